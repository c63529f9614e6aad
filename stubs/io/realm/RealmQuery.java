// Stand-in for Realm (io.realm:realm-android-library 5.x): a query over one class of the in-memory
// store. As in Realm, each condition is added to this query, conditions are ANDed, field names are
// the model's field names, and an unknown field or a value of the wrong type throws.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmModel> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<Field> fields = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    /**
     * Names are matched only against the class's own fields, so a linked path such as
     * "owner.name", which Realm accepts, throws here.
     */
    public RealmQuery<E> equalTo(String fieldName, String value) {
        Field field = Realm.field(clazz, fieldName);
        if (field.getType() != String.class) {
            throw typeMismatch(field, "STRING");
        }
        return addCondition(field, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return addCondition(integerField(fieldName), value == null ? null : value.longValue());
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return addCondition(integerField(fieldName), value);
    }

    public RealmResults<E> findAll() {
        List<E> found = new ArrayList<>();
        for (RealmModel object : realm.table(clazz)) {
            if (matches(object)) {
                found.add(clazz.cast(object));
            }
        }
        return new RealmResults<>(realm, clazz, found);
    }

    public E findFirst() {
        for (RealmModel object : realm.table(clazz)) {
            if (matches(object)) {
                return clazz.cast(object);
            }
        }
        return null;
    }

    /**
     * Largest value of a numeric field among the matching objects (Long for integer fields, Double
     * for float/double fields), or null when there is none.
     */
    public Number max(String fieldName) {
        Field field = Realm.field(clazz, fieldName);
        boolean integer = isInteger(field.getType());
        if (!integer && !isDecimal(field.getType())) {
            throw typeMismatch(field, "INTEGER, FLOAT or DOUBLE");
        }
        Number max = null;
        for (E object : findAll()) {
            Number value = (Number) Realm.get(field, object);
            if (value == null) {
                continue;
            }
            if (integer && (max == null || value.longValue() > max.longValue())) {
                max = value.longValue();
            } else if (!integer && (max == null || value.doubleValue() > max.doubleValue())) {
                max = value.doubleValue();
            }
        }
        return max;
    }

    private RealmQuery<E> addCondition(Field field, Object value) {
        fields.add(field);
        values.add(value);
        return this;
    }

    private boolean matches(RealmModel object) {
        for (int i = 0; i < fields.size(); i++) {
            Object value = Realm.get(fields.get(i), object);
            if (value instanceof Number) {
                value = ((Number) value).longValue();
            }
            if (value == null ? values.get(i) != null : !value.equals(values.get(i))) {
                return false;
            }
        }
        return true;
    }

    private Field integerField(String fieldName) {
        Field field = Realm.field(clazz, fieldName);
        if (!isInteger(field.getType())) {
            throw typeMismatch(field, "INTEGER");
        }
        return field;
    }

    private static boolean isInteger(Class<?> type) {
        return type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class;
    }

    private static boolean isDecimal(Class<?> type) {
        return type == float.class || type == Float.class || type == double.class || type == Double.class;
    }

    private IllegalArgumentException typeMismatch(Field field, String expected) {
        return new IllegalArgumentException("Field '" + field.getName() + "' in class '" + clazz.getSimpleName()
                + "' is of type " + field.getType().getSimpleName() + ", expected " + expected + ".");
    }
}
