// Stands in for Realm's Java API: Realm's native core is built for Android devices only, so it cannot run on the JVM.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.exceptions.RealmException;

import java.lang.invoke.MethodType;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One in-memory object store for the whole process. Objects are kept per model class in insertion
 * order and identified by their @PrimaryKey field (by identity when the class has none). Fields that
 * are static, transient or @Ignore are not stored; the others are read and written by reflection,
 * their names being the column names and the JSON keys.
 * A write transaction holds one global lock, which reads take too, so a transaction running on the
 * async worker and reads on the main thread do not interleave.
 */
public class Realm {
    static final ReentrantLock LOCK = new ReentrantLock();
    /** Bumped by every commit, so that RealmResults know to run their query again. */
    static volatile long version;
    /** The version that RealmResults read on the main looper show; it moves in the step that tells the adapters. */
    static volatile long shownVersion;
    private static final Map<Class<?>, List<Object>> STORE = new HashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "realm-async");
        t.setDaemon(true);
        return t;
    });
    private static final Realm INSTANCE = new Realm();
    /** getDefaultInstance calls not yet matched by close; the one instance is closed at 0. */
    private static final AtomicInteger OPEN = new AtomicInteger();
    /** The objects of each class when the running transaction began, restored if it fails. */
    private static Map<Class<?>, List<Object>> before;

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }

    private Realm() {
    }

    /** Nothing to set up: the store lives in memory. */
    public static void init(Context context) {
    }

    public static Realm getDefaultInstance() {
        OPEN.incrementAndGet();
        return INSTANCE;
    }

    public void close() {
        OPEN.updateAndGet(n -> Math.max(n - 1, 0));
    }

    public boolean isClosed() {
        return OPEN.get() == 0;
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    public void beginTransaction() {
        if (LOCK.isHeldByCurrentThread())
            throw new IllegalStateException("The Realm is already in a write transaction");
        LOCK.lock();
        before = new HashMap<>();
        for (Map.Entry<Class<?>, List<Object>> e : STORE.entrySet())
            before.put(e.getKey(), new ArrayList<>(e.getValue()));
    }

    public void commitTransaction() {
        checkWrite();
        version++;
        before = null;
        LOCK.unlock();
        RealmRecyclerViewAdapter.dataChanged();
    }

    /** Puts back the objects of each class as they were at beginTransaction (field values stay). */
    private void cancelTransaction() {
        STORE.clear();
        STORE.putAll(before);
        before = null;
        LOCK.unlock();
    }

    public boolean isInTransaction() {
        return LOCK.isHeldByCurrentThread();
    }

    /** Runs the transaction on this thread; it is cancelled when it throws. */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (Throwable e) {
            if (isInTransaction())
                cancelTransaction();
            throw e;
        }
        if (isInTransaction())
            commitTransaction();
    }

    /** Runs the transaction on the worker thread; a failure cancels it and is only logged. */
    public void executeTransactionAsync(final Transaction transaction) {
        WORKER.execute(() -> {
            try {
                executeTransaction(transaction);
            } catch (Throwable e) {
                Log.e("Realm", "Async transaction failed", e);
            }
        });
    }

    /** As above; the outcome is then told on the calling thread's looper, after the commit. */
    public void executeTransactionAsync(final Transaction transaction, final Transaction.OnSuccess onSuccess, final Transaction.OnError onError) {
        final Handler caller = new Handler(Looper.myLooper());
        WORKER.execute(() -> {
            try {
                executeTransaction(transaction);
            } catch (Throwable e) {
                caller.post(() -> onError.onError(e));
                return;
            }
            caller.post(onSuccess::onSuccess);
        });
    }

    public <E extends RealmModel> E createObject(Class<E> clazz) {
        if (primaryKey(clazz) != null)
            throw new RealmException("'" + clazz.getSimpleName() + "' has a primary key, use 'createObject(Class<E>, Object)' instead.");
        return add(newInstance(clazz));
    }

    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        Field pk = primaryKey(clazz);
        checkWrite();
        if (find(clazz, pk, primaryKeyValue) != null)
            throw new RealmException("Primary key value already exists: " + primaryKeyValue);
        E object = newInstance(clazz);
        set(object, pk, primaryKeyValue);
        return add(object);
    }

    /**
     * Stores a copy of the object, or copies its fields into the stored object with the same
     * primary key; returns the stored object.
     */
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkWrite();
        Field pk = primaryKey(object.getClass());
        E stored = null;
        if (pk != null)
            stored = (E) find(object.getClass(), pk, get(object, pk));
        else
            for (Object o : objects(object.getClass()))
                if (o == object)
                    stored = object;
        if (stored == null)
            return add(copy(object));
        if (stored != object)
            for (Field f : fields(object.getClass()))
                set(stored, f, get(object, f));
        return stored;
    }

    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> stored = new ArrayList<>();
        for (E object : objects)
            stored.add(copyToRealmOrUpdate(object));
        return stored;
    }

    public void insert(RealmModel object) {
        copyToRealmOrUpdate(object);
    }

    /** A detached copy: later changes to the stored object do not reach it. */
    public <E extends RealmModel> E copyFromRealm(E object) {
        return copy(object);
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E object : objects)
            copies.add(copy(object));
        return copies;
    }

    public void delete(Class<? extends RealmModel> clazz) {
        checkWrite();
        objects(clazz).clear();
    }

    /**
     * Updates the stored object whose primary key equals the JSON's (only the keys present), or
     * creates one. Values are converted as org.json's getters do; keys without a field are skipped.
     */
    public <E extends RealmModel> E createOrUpdateObjectFromJson(Class<E> clazz, JSONObject json) {
        checkWrite();
        try {
            Field pk = primaryKey(clazz);
            E object = null;
            if (pk != null) {
                if (!json.has(pk.getName()))
                    throw new IllegalArgumentException("JSON object doesn't have the primary key field '" + pk.getName() + "'.");
                object = clazz.cast(find(clazz, pk, fromJson(pk, json)));
            }
            boolean created = object == null;
            if (created)
                object = newInstance(clazz);
            for (Field f : fields(clazz))
                if (json.has(f.getName()))
                    set(object, f, fromJson(f, json));
            return created ? add(object) : object;
        } catch (JSONException e) {
            throw new RealmException("Could not map Json", e);
        }
    }

    private static Object fromJson(Field f, JSONObject json) throws JSONException {
        String key = f.getName();
        Class<?> t = f.getType();
        if (json.isNull(key)) {
            if (t.isPrimitive())
                throw new IllegalArgumentException("Trying to set non-nullable field '" + key + "' to null.");
            return null;
        }
        if (t == String.class)
            return json.getString(key);
        if (t == int.class || t == Integer.class)
            return json.getInt(key);
        if (t == long.class || t == Long.class)
            return json.getLong(key);
        if (t == boolean.class || t == Boolean.class)
            return json.getBoolean(key);
        if (t == double.class || t == Double.class)
            return json.getDouble(key);
        return json.get(key);
    }

    // ---- the store (callers hold LOCK) ----

    static void checkWrite() {
        if (!LOCK.isHeldByCurrentThread())
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
    }

    static List<Object> objects(Class<?> clazz) {
        return STORE.computeIfAbsent(clazz, k -> new ArrayList<>());
    }

    private static <E> E add(E object) {
        checkWrite();
        objects(object.getClass()).add(object);
        if (object instanceof RealmObject)
            ((RealmObject) object).managed = true;
        return object;
    }

    static void remove(Object object) {
        checkWrite();
        objects(object.getClass()).removeIf(o -> o == object);
    }

    private static Object find(Class<?> clazz, Field pk, Object value) {
        for (Object o : objects(clazz))
            if (Objects.equals(get(o, pk), value))
                return o;
        return null;
    }

    // ---- reflection ----

    /** The stored fields of a model class (its own and its superclasses' up to RealmObject). */
    static List<Field> fields(Class<?> clazz) {
        return FIELDS.computeIfAbsent(clazz, c -> {
            List<Field> fields = new ArrayList<>();
            for (; c != RealmObject.class && c != Object.class; c = c.getSuperclass())
                for (Field f : c.getDeclaredFields())
                    if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0 && !f.isAnnotationPresent(Ignore.class)) {
                        f.setAccessible(true);
                        fields.add(f);
                    }
            return fields;
        });
    }

    static Field field(Class<?> clazz, String name) {
        for (Field f : fields(clazz))
            if (f.getName().equals(name))
                return f;
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + clazz.getSimpleName());
    }

    static Class<?> boxed(Class<?> type) {
        return MethodType.methodType(type).wrap().returnType();
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field f : fields(clazz))
            if (f.isAnnotationPresent(PrimaryKey.class))
                return f;
        return null;
    }

    static Object get(Object object, Field f) {
        try {
            return f.get(object);
        } catch (IllegalAccessException e) {
            throw new RealmException(f.getName(), e);
        }
    }

    private static void set(Object object, Field f, Object value) {
        try {
            f.set(object, value);
        } catch (IllegalAccessException e) {
            throw new RealmException(f.getName(), e);
        }
    }

    private static <E> E newInstance(Class<E> clazz) {
        try {
            Constructor<E> c = clazz.getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RealmException("Could not create " + clazz.getName(), e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <E> E copy(E object) {
        E copy = newInstance((Class<E>) object.getClass());
        for (Field f : fields(object.getClass()))
            set(copy, f, get(object, f));
        return copy;
    }
}
