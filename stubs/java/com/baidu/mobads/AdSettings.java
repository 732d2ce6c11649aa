package com.baidu.mobads;

/** Stand-in for the Baidu ad SDK's settings: it keeps the keywords and asks no ad server. */
public class AdSettings {

    static String[] keywords;

    public static void setKey(String[] keys) {
        keywords = keys;
    }
}
