// Stands in for Realm's Java API: Realm's native core is built for Android devices only, so it cannot run on the JVM.
package io.realm;

import android.os.Looper;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * The objects that a query found. The list is live: after any commit it runs its query again on
 * the next access, so it shows the committed data. On the main looper a commit of another thread
 * is taken in only by the step that tells the adapters of it, so an adapter never sees its data
 * change before it is notified.
 */
public class RealmResults<E extends RealmModel> extends AbstractList<E> implements OrderedRealmCollection<E> {
    private final RealmQuery<E> query;
    private final String sortField;
    private final Sort sort;
    private List<E> items;
    /** Realm.version when items were found. */
    private long seen;

    RealmResults(RealmQuery<E> query, String sortField, Sort sort) {
        this.query = query;
        this.sortField = sortField;
        this.sort = sort;
        items();
    }

    private List<E> items() {
        Realm.LOCK.lock();
        try {
            long current = Looper.myLooper() == Looper.getMainLooper() ? Realm.shownVersion : Realm.version;
            if (items == null || seen != current) {
                seen = current;
                items = query.run(sortField, sort);
            }
            return items;
        } finally {
            Realm.LOCK.unlock();
        }
    }

    @Override
    public E get(int location) {
        return items().get(location);
    }

    @Override
    public int size() {
        return items().size();
    }

    /** The last object; IndexOutOfBoundsException when there is none. */
    public E last() {
        List<E> list = items();
        return list.get(list.size() - 1);
    }

    /** Deletes every object of this list from the store; only inside a write transaction. */
    public boolean deleteAllFromRealm() {
        Realm.checkWrite();
        List<E> list = items();
        for (E object : list)
            Realm.remove(object);
        items = new ArrayList<>();
        return !list.isEmpty();
    }
}
