// Stand-in for Tencent's MMKV key-value store (the real one needs its native library): values are
// kept per id for the life of the process.
package com.tencent.mmkv;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MMKV {

    private static final Map<String, MMKV> INSTANCES = new ConcurrentHashMap<>();

    private final Map<String, Object> values = Collections.synchronizedMap(new HashMap<>());

    /**
     * Unlike MMKV, this works without MMKV.initialize() having been called first.
     */
    public static MMKV mmkvWithID(String mmapID) {
        return INSTANCES.computeIfAbsent(mmapID, id -> new MMKV());
    }

    public String decodeString(String key) {
        return decodeString(key, null);
    }

    public String decodeString(String key, String defaultValue) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : defaultValue;
    }

    public long decodeLong(String key) {
        Object value = values.get(key);
        return value instanceof Long ? (Long) value : 0L;
    }

    public int getInt(String key, int defaultValue) {
        Object value = values.get(key);
        return value instanceof Integer ? (Integer) value : defaultValue;
    }

    public boolean encode(String key, String value) {
        return put(key, value);
    }

    public boolean encode(String key, int value) {
        return put(key, value);
    }

    public boolean encode(String key, long value) {
        return put(key, value);
    }

    private boolean put(String key, Object value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
        // Always true here, while MMKV returns whether its native write succeeded.
        return true;
    }
}
