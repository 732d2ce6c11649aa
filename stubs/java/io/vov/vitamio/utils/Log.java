package io.vov.vitamio.utils;

/** Stand-in for Vitamio's logger: writes to Android's log. */
public class Log {

    public static void e(String msg) {
        android.util.Log.e("Vitamio", msg);
    }
}
