package io.vov.vitamio;

import android.content.Context;

/** Stand-in for Vitamio's library loader: the stand-in plays through Android's own player. */
public class Vitamio {

    public static boolean isInitialized(Context context) {
        return true;
    }
}
