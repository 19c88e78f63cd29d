package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Realm's RealmQuery (see Realm): the rows of one class whose fields equal the given
 * values.
 */
public class RealmQuery<E extends RealmObject> {

    private final Class<E> clazz;
    private final List<E> table;
    private final List<E> rows;

    /**
     * The table is copied when the query is made, so matching and findAll see that snapshot; Realm
     * itself evaluates a query when findAll runs.
     */
    RealmQuery(Class<E> clazz, List<E> table) {
        this.clazz = clazz;
        this.table = table;
        this.rows = new ArrayList<>(table);
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        try {
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            List<E> matches = new ArrayList<>();
            for (E row : rows) {
                if (value == null ? field.get(row) == null : value.equals(field.get(row))) {
                    matches.add(row);
                }
            }
            rows.retainAll(matches);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No field " + fieldName + " in " + clazz.getName(), e);
        }
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(table, rows);
    }
}
