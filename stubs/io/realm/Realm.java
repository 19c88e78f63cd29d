package io.realm;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Realm database, whose native engine runs on Android only. It keeps the rows of
 * each class in memory and in a JSON file in the app's files folder, which init(Context) tells it,
 * so that they survive a restart. A transaction's changes are written when it is committed. As in
 * Realm, a closed instance can't be used. Only the members that the app calls are here.
 */
public class Realm {

    private static final Gson GSON = new Gson();
    private static final Map<Class<?>, List<Object>> TABLES = new HashMap<>();
    private static File folder;

    private boolean closed = false;

    public interface Transaction {
        void execute(Realm realm);
    }

    public static synchronized void init(Context context) {
        folder = context.getFilesDir();
        TABLES.clear();
    }

    public static Realm getDefaultInstance() {
        if (folder == null) {
            throw new IllegalStateException("Call Realm.init(Context) first");
        }
        return new Realm();
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(clazz, table(clazz));
    }

    public <E extends RealmObject> E copyToRealm(E object) {
        checkOpen();
        rows(object.getClass()).add(object);
        return object;
    }

    public void beginTransaction() {
        checkOpen();
    }

    public synchronized void commitTransaction() {
        for (Map.Entry<Class<?>, List<Object>> table : TABLES.entrySet()) {
            try (Writer out = new FileWriter(file(table.getKey()))) {
                GSON.toJson(table.getValue(), out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        transaction.execute(this);
        commitTransaction();
    }

    public boolean isClosed() {
        return closed;
    }

    public void close() {
        closed = true;
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed");
        }
    }

    private static File file(Class<?> clazz) {
        return new File(folder, clazz.getName() + ".json");
    }

    @SuppressWarnings("unchecked")
    static <E> List<E> table(Class<E> clazz) {
        return (List<E>) rows(clazz);
    }

    @SuppressWarnings("unchecked")
    private static synchronized List<Object> rows(Class<?> clazz) {
        List<Object> table = TABLES.get(clazz);
        if (table == null) {
            table = new ArrayList<>();
            if (file(clazz).exists()) {
                try (Reader in = new FileReader(file(clazz))) {
                    table.addAll((List<Object>) GSON.fromJson(in, TypeToken.getParameterized(List.class, clazz).getType()));
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
            TABLES.put(clazz, table);
        }
        return table;
    }
}
