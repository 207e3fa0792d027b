package com.cyrelin.app.feed;

/** Whether a screen's class is in this build (the Feed and resource list tests wait for the knot B merge this way). */
public final class Built {
    private Built() {}

    public static boolean has(String className) {
        try {
            Class.forName(className, false, Built.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException absent) {
            return false;
        }
    }
}
