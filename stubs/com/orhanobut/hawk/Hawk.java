// Stand-in for Hawk (com.orhanobut:hawk 2.0.x), which is not available here: a typed key-value store.
// Values go to SharedPreferences "Hawk2" as JSON made by Gson, together with the value's class (and,
// for a non-empty List, its element class), so get returns an object of the type that was put.
package com.orhanobut.hawk;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public final class Hawk {

    private static final String STORAGE_NAME = "Hawk2";
    private static final String DELIMITER = "##";

    private static SharedPreferences storage;
    private static final Gson gson = new Gson();

    private Hawk() {
    }

    public static HawkBuilder init(Context context) {
        return new HawkBuilder(context);
    }

    static void build(Context context) {
        storage = context.getApplicationContext().getSharedPreferences(STORAGE_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences storage() {
        if (storage == null) {
            throw new IllegalStateException("Hawk is not built. Please call build() and wait the initialisation finishes.");
        }
        return storage;
    }

    /** Stores the value under the key; a null value deletes the key. */
    public static <T> boolean put(String key, T value) {
        if (value == null) {
            return delete(key);
        }
        String typeInfo = value.getClass().getName();
        if (value instanceof List && !((List<?>) value).isEmpty() && ((List<?>) value).get(0) != null) {
            typeInfo = typeInfo + ":" + ((List<?>) value).get(0).getClass().getName();
        }
        return storage().edit().putString(key, typeInfo + DELIMITER + gson.toJson(value)).commit();
    }

    /** Returns the stored value, or null when the key is absent. */
    @SuppressWarnings("unchecked")
    public static <T> T get(String key) {
        String stored = storage().getString(key, null);
        if (stored == null) {
            return null;
        }
        int split = stored.indexOf(DELIMITER);
        String typeInfo = stored.substring(0, split);
        String json = stored.substring(split + DELIMITER.length());
        try {
            String[] names = typeInfo.split(":");
            Type type = Class.forName(names[0]);
            if (names.length > 1) {
                type = TypeToken.getParameterized(ArrayList.class, Class.forName(names[1])).getType();
            }
            return (T) gson.fromJson(json, type);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** Returns the stored value, or defaultValue when the key is absent. */
    public static <T> T get(String key, T defaultValue) {
        T value = get(key);
        return value == null ? defaultValue : value;
    }

    public static boolean delete(String key) {
        return storage().edit().remove(key).commit();
    }

    public static boolean contains(String key) {
        return storage().contains(key);
    }

    public static boolean deleteAll() {
        return storage().edit().clear().commit();
    }
}
