/*
 * Keeps every model object in static maps shared by all instances, and applies each write to them
 * at once, inside a transaction or not, where Realm throws IllegalStateException for a write
 * outside one.
 */
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.io.Closeable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

// Stand-in for io.realm.Realm (Realm Java, whose native library runs on Android devices only).
// One in-memory store for the process, shared by every instance: the stored objects of each model
// class, kept by reference. A stored object is the row itself, its links are plain references, and
// its fields are read and written by reflection. A @PrimaryKey field makes copyToRealmOrUpdate an
// upsert, linked objects and lists included; copyFromRealm gives detached deep copies;
// cancelTransaction puts back what beginTransaction saw. Instances are not confined to a thread;
// each operation on the store holds the class lock.
public class Realm implements Closeable {

    private static RealmConfiguration defaultConfiguration;

    private static final Map<Class<?>, List<RealmObject>> tables = new HashMap<>();
    private static final Set<RealmObject> stored = Collections.newSetFromMap(new IdentityHashMap<>());
    private static final Map<Class<?>, List<Field>> fieldsByClass = new HashMap<>();

    // The state at beginTransaction, or null outside a transaction.
    private static Snapshot snapshot;

    private Realm() {
    }

    public static void init(Context context) {
        // Nothing to load or open: the store is made of the model objects themselves.
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call Realm.init(Context) and setDefaultConfiguration first");
        }
        return new Realm();
    }

    @Override
    public void close() {
        // The store lives for the process; an instance holds nothing of its own.
    }

    /**
     * A second call while a transaction is open keeps the first snapshot and returns, where Realm
     * throws IllegalStateException for a nested write transaction.
     */
    public void beginTransaction() {
        synchronized (Realm.class) {
            if (snapshot == null) {
                snapshot = new Snapshot();
            }
        }
    }

    /**
     * Outside a transaction this does nothing here, where Realm throws IllegalStateException for
     * committing a transaction that does not exist.
     */
    public void commitTransaction() {
        snapshot = null;
    }

    /**
     * Outside a transaction snapshot is null, so this throws NullPointerException here, where
     * Realm throws IllegalStateException.
     */
    public void cancelTransaction() {
        synchronized (Realm.class) {
            snapshot.restore();
            snapshot = null;
        }
    }

    public boolean isInTransaction() {
        return snapshot != null;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    public <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKeyValue) {
        synchronized (Realm.class) {
            Field key = primaryKey(clazz);
            // Ids arrive as String for int keys; the key field's type decides.
            Object value = primaryKeyValue instanceof String && key.getType() == int.class
                    ? Integer.valueOf((String) primaryKeyValue) : primaryKeyValue;
            if (find(clazz, value) != null) {
                throw new IllegalArgumentException("Primary key value already exists: " + value);
            }
            E object = newInstance(clazz);
            write(key, object, value);
            store(object);
            return object;
        }
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        synchronized (Realm.class) {
            return (E) upsert(object, new IdentityHashMap<>());
        }
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyFromRealm(E object) {
        synchronized (Realm.class) {
            return (E) copy(object, new IdentityHashMap<>());
        }
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        synchronized (Realm.class) {
            Map<RealmObject, RealmObject> copies = new IdentityHashMap<>();
            List<E> list = new ArrayList<>();
            for (E object : objects) {
                list.add((E) copy(object, copies));
            }
            return list;
        }
    }

    public void delete(Class<? extends RealmObject> clazz) {
        synchronized (Realm.class) {
            remove(table(clazz));
        }
    }

    public void deleteAll() {
        synchronized (Realm.class) {
            tables.clear();
            stored.clear();
        }
    }

    static List<RealmObject> table(Class<?> clazz) {
        return tables.computeIfAbsent(clazz, c -> new ArrayList<>());
    }

    // Removes stored objects; links to them then read null and lists drop them, as in Realm.
    static synchronized void remove(Collection<? extends RealmObject> objects) {
        Set<RealmObject> gone = Collections.newSetFromMap(new IdentityHashMap<>());
        gone.addAll(objects);
        gone.retainAll(stored);
        for (List<RealmObject> table : tables.values()) {
            table.removeIf(gone::contains);
        }
        stored.removeAll(gone);
        for (RealmObject object : stored) {
            for (Field field : fields(object.getClass())) {
                Object value = read(field, object);
                if (value instanceof RealmObject && gone.contains(value)) {
                    write(field, object, null);
                } else if (value instanceof RealmList) {
                    ((RealmList<?>) value).removeIf(gone::contains);
                }
            }
        }
    }

    // Reads a model field by name, for queries.
    static Object read(Object object, String fieldName) {
        for (Field field : fields(object.getClass())) {
            if (field.getName().equals(fieldName)) {
                return read(field, object);
            }
        }
        throw new IllegalArgumentException("No field '" + fieldName + "' in " + object.getClass().getSimpleName());
    }

    private static RealmObject upsert(RealmObject source, Map<RealmObject, RealmObject> done) {
        RealmObject target = done.get(source);
        if (target != null) {
            return target;
        }
        if (stored.contains(source)) {
            target = source;
        } else {
            Field key = primaryKey(source.getClass());
            target = key != null ? find(source.getClass(), read(key, source)) : null;
            if (target == null) {
                target = newInstance(source.getClass());
                store(target);
            }
        }
        done.put(source, target);
        for (Field field : fields(source.getClass())) {
            Object value = read(field, source);
            if (value instanceof RealmObject) {
                value = upsert((RealmObject) value, done);
            } else if (field.getType() == RealmList.class) {
                List<Object> elements = new ArrayList<>();
                if (value != null) {
                    for (Object element : (List<?>) value) {
                        elements.add(element instanceof RealmObject ? upsert((RealmObject) element, done) : element);
                    }
                }
                @SuppressWarnings("unchecked")
                RealmList<Object> list = (RealmList<Object>) read(field, target);
                if (list == null) {
                    list = new RealmList<>();
                }
                list.clear();
                list.addAll(elements);
                value = list;
            }
            write(field, target, value);
        }
        return target;
    }

    private static RealmObject copy(RealmObject source, Map<RealmObject, RealmObject> done) {
        RealmObject copy = done.get(source);
        if (copy != null) {
            return copy;
        }
        copy = newInstance(source.getClass());
        done.put(source, copy);
        for (Field field : fields(source.getClass())) {
            Object value = read(field, source);
            if (value instanceof RealmObject) {
                value = copy((RealmObject) value, done);
            } else if (field.getType() == RealmList.class) {
                RealmList<Object> list = new RealmList<>();
                if (value != null) {
                    for (Object element : (List<?>) value) {
                        list.add(element instanceof RealmObject ? copy((RealmObject) element, done) : element);
                    }
                }
                value = list;
            }
            write(field, copy, value);
        }
        return copy;
    }

    // A stored object always has its lists, as a Realm row does.
    private static void store(RealmObject object) {
        for (Field field : fields(object.getClass())) {
            if (field.getType() == RealmList.class && read(field, object) == null) {
                write(field, object, new RealmList<>());
            }
        }
        table(object.getClass()).add(object);
        stored.add(object);
    }

    private static RealmObject find(Class<?> clazz, Object primaryKeyValue) {
        Field key = primaryKey(clazz);
        for (RealmObject object : table(clazz)) {
            if (Objects.equals(read(key, object), primaryKeyValue)) {
                return object;
            }
        }
        return null;
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    // The persisted fields of a model: its instance fields and those of its superclasses.
    private static List<Field> fields(Class<?> clazz) {
        return fieldsByClass.computeIfAbsent(clazz, c -> {
            List<Field> fields = new ArrayList<>();
            for (Class<?> k = c; k != RealmObject.class; k = k.getSuperclass()) {
                for (Field field : k.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
                        field.setAccessible(true);
                        fields.add(field);
                    }
                }
            }
            return fields;
        });
    }

    private static <E> E newInstance(Class<E> clazz) {
        try {
            return clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + clazz.getName(), e);
        }
    }

    private static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void write(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    // The stored objects, their field values and the contents of their lists, to put back on
    // cancelTransaction.
    private static final class Snapshot {

        private final Map<Class<?>, List<RealmObject>> savedTables = new HashMap<>();
        private final Map<RealmObject, Object[]> values = new IdentityHashMap<>();
        private final Map<RealmList<?>, List<?>> lists = new IdentityHashMap<>();

        Snapshot() {
            for (Map.Entry<Class<?>, List<RealmObject>> table : tables.entrySet()) {
                savedTables.put(table.getKey(), new ArrayList<>(table.getValue()));
            }
            for (RealmObject object : stored) {
                List<Field> fields = fields(object.getClass());
                Object[] saved = new Object[fields.size()];
                for (int i = 0; i < saved.length; i++) {
                    saved[i] = read(fields.get(i), object);
                    if (saved[i] instanceof RealmList) {
                        lists.put((RealmList<?>) saved[i], new ArrayList<>((RealmList<?>) saved[i]));
                    }
                }
                values.put(object, saved);
            }
        }

        @SuppressWarnings("unchecked")
        void restore() {
            tables.clear();
            stored.clear();
            for (Map.Entry<Class<?>, List<RealmObject>> table : savedTables.entrySet()) {
                tables.put(table.getKey(), table.getValue());
                stored.addAll(table.getValue());
            }
            for (Map.Entry<RealmObject, Object[]> object : values.entrySet()) {
                List<Field> fields = fields(object.getKey().getClass());
                for (int i = 0; i < fields.size(); i++) {
                    write(fields.get(i), object.getKey(), object.getValue()[i]);
                }
            }
            for (Map.Entry<RealmList<?>, List<?>> list : lists.entrySet()) {
                ((RealmList<Object>) list.getKey()).clear();
                ((RealmList<Object>) list.getKey()).addAll(list.getValue());
            }
        }
    }
}
