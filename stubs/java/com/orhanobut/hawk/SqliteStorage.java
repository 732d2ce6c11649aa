package com.orhanobut.hawk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Stand-in for Hawk 1.x's SQLite storage: one row a key, holding the value as text and the name of
 * its type (Integer or String, the types the app puts), so get returns what was put. A null value
 * is kept as a row with a null value.
 */
public class SqliteStorage extends SQLiteOpenHelper {

    private static final String TABLE = "hawk";

    SqliteStorage(Context context) {
        super(context, "Hawk", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (key TEXT PRIMARY KEY, type TEXT, value TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    void put(String key, Object value) {
        ContentValues row = new ContentValues();
        row.put("key", key);
        row.put("type", value instanceof Integer ? "Integer" : "String");
        row.put("value", value == null ? null : value.toString());
        getWritableDatabase().insertWithOnConflict(TABLE, null, row, SQLiteDatabase.CONFLICT_REPLACE);
    }

    Object get(String key) {
        Cursor cursor = getReadableDatabase().query(TABLE, new String[] {"type", "value"}, "key = ?",
                new String[] {key}, null, null, null);
        try {
            if (!cursor.moveToFirst() || cursor.isNull(1)) {
                return null;
            }
            String value = cursor.getString(1);
            return "Integer".equals(cursor.getString(0)) ? (Object) Integer.valueOf(value) : value;
        } finally {
            cursor.close();
        }
    }

    boolean contains(String key) {
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE, "key = ?", new String[] {key}) > 0;
    }
}
