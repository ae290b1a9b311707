// Stands in for Realm's Java API: Realm's native core is built for Android devices only, so it cannot run on the JVM.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

/**
 * A query over the stored objects of one class. Conditions in a row are AND-ed; or() joins them
 * with OR, which binds looser than AND; beginGroup()/endGroup() bracket a sub-expression.
 */
public class RealmQuery<E extends RealmModel> {
    private static final Object OR = new Object();
    private static final Object BEGIN = new Object();
    private static final Object END = new Object();
    private final Class<E> clazz;
    /** Conditions (Predicate of a stored object) and the OR, BEGIN and END markers, in order. */
    private final List<Object> ops;

    RealmQuery(Class<E> clazz) {
        this(clazz, new ArrayList<>());
    }

    private RealmQuery(Class<E> clazz, List<Object> ops) {
        this.clazz = clazz;
        this.ops = ops;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return test(fieldName, String.class, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, String value, Case casing) {
        return test(fieldName, String.class, v -> v == null ? value == null : ((String) v).equalsIgnoreCase(value));
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return test(fieldName, Number.class, v -> sameNumber(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return test(fieldName, Number.class, v -> sameNumber(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return test(fieldName, Boolean.class, v -> Objects.equals(v, value));
    }

    public RealmQuery<E> contains(String fieldName, String value) {
        return test(fieldName, String.class, v -> v != null && ((String) v).contains(value));
    }

    public RealmQuery<E> endsWith(String fieldName, String value) {
        return test(fieldName, String.class, v -> v != null && ((String) v).endsWith(value));
    }

    public RealmQuery<E> isNull(String fieldName) {
        return test(fieldName, Object.class, Objects::isNull);
    }

    public RealmQuery<E> isNotNull(String fieldName) {
        return test(fieldName, Object.class, Objects::nonNull);
    }

    public RealmQuery<E> or() {
        ops.add(OR);
        return this;
    }

    public RealmQuery<E> beginGroup() {
        ops.add(BEGIN);
        return this;
    }

    public RealmQuery<E> endGroup() {
        ops.add(END);
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(snapshot(), null, null);
    }

    public RealmResults<E> findAllSorted(String fieldName) {
        return findAllSorted(fieldName, Sort.ASCENDING);
    }

    public RealmResults<E> findAllSorted(String fieldName, Sort sortOrder) {
        Realm.field(clazz, fieldName);
        return new RealmResults<>(snapshot(), fieldName, sortOrder);
    }

    /** The first matching object in store order, or null. */
    public E findFirst() {
        List<E> found = run(null, null);
        return found.isEmpty() ? null : found.get(0);
    }

    public long count() {
        return run(null, null).size();
    }

    /** A copy, so that conditions added to this query later don't change results already made. */
    private RealmQuery<E> snapshot() {
        return new RealmQuery<>(clazz, new ArrayList<>(ops));
    }

    private RealmQuery<E> test(String fieldName, Class<?> kind, Predicate<Object> condition) {
        Field f = Realm.field(clazz, fieldName);
        if (!kind.isAssignableFrom(Realm.boxed(f.getType())))
            throw new IllegalArgumentException("Field '" + fieldName + "': type mismatch, it is " + f.getType().getSimpleName());
        ops.add((Predicate<Object>) o -> condition.test(Realm.get(o, f)));
        return this;
    }

    private static boolean sameNumber(Object v, Number value) {
        return v == null || value == null ? v == value : ((Number) v).doubleValue() == value.doubleValue();
    }

    /** The matching objects in store order, or sorted by the field (nulls first when ascending). */
    List<E> run(String sortField, Sort sort) {
        Realm.LOCK.lock();
        try {
            List<E> found = new ArrayList<>();
            for (Object o : Realm.objects(clazz))
                if (or(o, new int[1]))
                    found.add(clazz.cast(o));
            if (sortField != null) {
                Field f = Realm.field(clazz, sortField);
                Comparator<E> c = Comparator.comparing(o -> Realm.get(o, f), Comparator.nullsFirst(RealmQuery::compare));
                found.sort(sort == Sort.DESCENDING ? c.reversed() : c);
            }
            return found;
        } finally {
            Realm.LOCK.unlock();
        }
    }

    @SuppressWarnings("unchecked")
    private static int compare(Object a, Object b) {
        if (a instanceof Number && b instanceof Number)
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        return ((Comparable<Object>) a).compareTo(b);
    }

    /** OR of AND-terms, from ops[pos[0]] up to the end or an unmatched END. */
    private boolean or(Object o, int[] pos) {
        boolean result = and(o, pos);
        while (pos[0] < ops.size() && ops.get(pos[0]) == OR) {
            pos[0]++;
            result |= and(o, pos);
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    private boolean and(Object o, int[] pos) {
        boolean result = true;
        while (pos[0] < ops.size() && ops.get(pos[0]) != OR && ops.get(pos[0]) != END) {
            Object op = ops.get(pos[0]++);
            if (op == BEGIN) {
                result &= or(o, pos);
                pos[0]++;
            } else {
                result &= ((Predicate<Object>) op).test(o);
            }
        }
        return result;
    }
}
