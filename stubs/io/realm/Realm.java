// Stand-in for Realm (io.realm:realm-android-library 5.x), whose native libraries do not load here.
// Keeps the stored objects in memory, one store per Realm file name, shared by every getInstance
// call for that name. As in Realm, writes need a write transaction, copies are stored (the caller's
// object stays unmanaged), copyToRealmOrUpdate needs an @PrimaryKey field, and cancelTransaction
// rolls the store back. Fields are found by reflection on the model classes' declared fields.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Realm {
    private static final Map<String, Realm> INSTANCES = new HashMap<>();
    /**
     * Only stored; unlike Realm, this stub has no getDefaultInstance that reads it.
     */
    private static RealmConfiguration defaultConfiguration;

    private final RealmConfiguration configuration;
    private Map<Class<?>, List<RealmModel>> tables = new HashMap<>();
    // Store contents and field values at beginTransaction, for cancelTransaction; null outside one.
    private Map<Class<?>, List<RealmModel>> tablesBefore;
    private Map<RealmModel, RealmModel> valuesBefore;

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        // A new app start (each Robolectric test) finds an empty store, as a fresh install does.
        INSTANCES.clear();
    }

    public static synchronized Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        // Keyed by file name alone, so a configuration with the same name but other settings gets
        // the same store, where Realm throws IllegalArgumentException.
        Realm realm = INSTANCES.get(configuration.getRealmFileName());
        if (realm == null) {
            realm = new Realm(configuration);
            INSTANCES.put(configuration.getRealmFileName(), realm);
        }
        return realm;
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public void beginTransaction() {
        if (tablesBefore != null) {
            throw new IllegalStateException("The Realm is already in a write transaction in " + configuration.getRealmFileName());
        }
        valuesBefore = new IdentityHashMap<>();
        tablesBefore = new HashMap<>();
        for (Map.Entry<Class<?>, List<RealmModel>> table : tables.entrySet()) {
            tablesBefore.put(table.getKey(), new ArrayList<>(table.getValue()));
            for (RealmModel object : table.getValue()) {
                valuesBefore.put(object, copyOf(object));
            }
        }
    }

    public void commitTransaction() {
        checkInTransaction();
        tablesBefore = null;
        valuesBefore = null;
    }

    public void cancelTransaction() {
        checkInTransaction();
        tables = tablesBefore;
        for (Map.Entry<RealmModel, RealmModel> values : valuesBefore.entrySet()) {
            copyFields(values.getValue(), values.getKey());
        }
        tablesBefore = null;
        valuesBefore = null;
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    public <E extends RealmModel> E copyToRealm(E object) {
        checkInTransaction();
        checkNotNull(object);
        List<RealmModel> table = table(object.getClass());
        if (contains(table, object)) {
            return object;
        }
        Field key = primaryKey(object.getClass());
        if (key != null && findByKey(table, key, get(key, object)) != null) {
            throw new IllegalStateException("Primary key value already exists: " + get(key, object));
        }
        E copy = copyOf(object);
        // The stored copy is a plain object: unlike a managed Realm object, its setters work
        // outside a transaction and take effect at once.
        table.add(copy);
        return copy;
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        checkNotNull(object);
        Field key = primaryKey(object.getClass());
        if (key == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
        }
        List<RealmModel> table = table(object.getClass());
        if (contains(table, object)) {
            return object;
        }
        @SuppressWarnings("unchecked")
        E existing = (E) findByKey(table, key, get(key, object));
        if (existing == null) {
            return copyToRealm(object);
        }
        copyFields(object, existing);
        return existing;
    }

    public void delete(Class<? extends RealmModel> clazz) {
        checkInTransaction();
        table(clazz).clear();
    }

    // ---- used by RealmQuery and RealmResults ----

    List<RealmModel> table(Class<?> clazz) {
        List<RealmModel> table = tables.get(clazz);
        if (table == null) {
            table = new ArrayList<>();
            tables.put(clazz, table);
        }
        return table;
    }

    void checkInTransaction() {
        if (tablesBefore == null) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Unlike Realm, fields marked @Ignore are still stored, copied and queried here.
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers)) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    static Field field(Class<?> clazz, String fieldName) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(fieldName)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + fieldName + "' not found in class '" + clazz.getSimpleName() + "'.");
    }

    static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    private static RealmModel findByKey(List<RealmModel> table, Field key, Object value) {
        for (RealmModel stored : table) {
            if (Objects.equals(get(key, stored), value)) {
                return stored;
            }
        }
        return null;
    }

    private static boolean contains(List<RealmModel> table, RealmModel object) {
        for (RealmModel stored : table) {
            if (stored == object) {
                return true;
            }
        }
        return false;
    }

    private static void checkNotNull(Object object) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
    }

    private static <E> E copyOf(E object) {
        try {
            @SuppressWarnings("unchecked")
            Constructor<E> constructor = (Constructor<E>) object.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            E copy = constructor.newInstance();
            copyFields(object, copy);
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot copy " + object.getClass() + " into Realm", e);
        }
    }

    private static void copyFields(Object from, Object to) {
        try {
            for (Field field : fields(from.getClass())) {
                // Copies references only, so linked objects and lists stay the caller's instances,
                // where Realm copies linked objects into the store too.
                field.set(to, field.get(from));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
