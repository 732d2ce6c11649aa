package com.orhanobut.hawk;

import android.content.Context;

/**
 * Stand-in for Hawk 1.x, the key-value store, at the API that the app calls. Values live in SQLite
 * (see SqliteStorage) and keep the type they were put with.
 */
public final class Hawk {

    static SqliteStorage storage;

    private Hawk() {
    }

    public static HawkBuilder init(Context context) {
        return new HawkBuilder();
    }

    public static <T> boolean put(String key, T value) {
        storage.put(key, value);
        return true;
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(String key) {
        return (T) storage.get(key);
    }

    public static boolean contains(String key) {
        return storage.contains(key);
    }
}
