package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Realm's RealmResults (see Realm): the rows a query found, which can be deleted from
 * their table.
 */
public class RealmResults<E> extends AbstractList<E> {

    private final List<E> table;
    private final List<E> rows;

    RealmResults(List<E> table, List<E> rows) {
        this.table = table;
        this.rows = new ArrayList<>(rows);
    }

    @Override
    public E get(int index) {
        return rows.get(index);
    }

    @Override
    public int size() {
        return rows.size();
    }

    /**
     * Deletes without a write transaction and changes only memory until a commit; Realm throws
     * outside a transaction.
     */
    public boolean deleteAllFromRealm() {
        boolean deleted = false;
        for (E row : rows) {
            for (int i = table.size() - 1; i >= 0; i--) {
                if (table.get(i) == row) {
                    table.remove(i);
                    deleted = true;
                }
            }
        }
        rows.clear();
        return deleted;
    }
}
