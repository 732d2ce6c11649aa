package com.baidu.mobads;

/** Stand-in for the Baidu ad SDK's settings: it asks no ad server, so the keywords go nowhere. */
public class AdSettings {

    public static void setKey(String[] keys) {
    }
}
