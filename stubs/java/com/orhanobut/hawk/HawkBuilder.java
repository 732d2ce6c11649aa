package com.orhanobut.hawk;

import android.content.Context;

/**
 * Stand-in for Hawk 1.x's builder. build() makes the storage the one that Hawk uses. The stand-in
 * encrypts nothing and logs nothing: the encryption method and log level are accepted as given.
 */
public class HawkBuilder {

    public enum EncryptionMethod { MEDIUM }

    private SqliteStorage storage;

    public static SqliteStorage newSqliteStorage(Context context) {
        return new SqliteStorage(context);
    }

    public HawkBuilder setEncryptionMethod(EncryptionMethod method) {
        return this;
    }

    public HawkBuilder setStorage(SqliteStorage storage) {
        this.storage = storage;
        return this;
    }

    public HawkBuilder setLogLevel(LogLevel logLevel) {
        return this;
    }

    public void build() {
        Hawk.storage = storage;
    }
}
