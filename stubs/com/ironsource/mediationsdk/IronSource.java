// Stand-in for ironSource's IronSource (ironSource is not served): keeps the meta data the app sets.
package com.ironsource.mediationsdk;

import java.util.concurrent.ConcurrentHashMap;

public final class IronSource {
    private static final ConcurrentHashMap<String, String> metaData = new ConcurrentHashMap<>();

    private IronSource() {
    }

    public static void setMetaData(String key, String value) {
        // Only stored; nothing reads it.
        metaData.put(key, value);
    }
}
