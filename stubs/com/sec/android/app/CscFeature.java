/*
 * Stand-in for the device's customer-specific feature store (outside code the platform of the
 * device carries). A feature is a key such as "CscFeature_SyncML_PushTypeToTriggerSwUpdate" with a
 * text value. A run sets features as JVM system properties under the key's own name
 * (e.g. -DCscFeature_SyncML_PushTypeToTriggerSwUpdate=SPP) or through the static set/clear
 * methods, which take precedence. An unset feature answers the caller's default, or "", false
 * and 0 when no default is passed. Note that SyncMlConfig reads its features once, when it is
 * first loaded, so they must be set before that.
 */
package com.sec.android.app;

import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

public class CscFeature {
    private static final CscFeature INSTANCE = new CscFeature();
    private static final ConcurrentHashMap<String, String> values = new ConcurrentHashMap<String, String>();

    private CscFeature() {
    }

    public static CscFeature getInstance() {
        return INSTANCE;
    }

    /** Sets a feature for this run; a null value removes it. */
    public static void set(String key, String value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    /** Removes every feature set through {@link #set}. */
    public static void clear() {
        values.clear();
    }

    private static String lookup(String key) {
        String value = values.get(key);
        return value != null ? value : System.getProperty(key);
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        String value = lookup(key);
        return value != null ? value : defaultValue;
    }

    public boolean getEnableStatus(String key) {
        return getEnableStatus(key, false);
    }

    /** "true" (any case) enables a feature; any other set value disables it. */
    public boolean getEnableStatus(String key, boolean defaultValue) {
        String value = lookup(key);
        return value != null ? "true".equals(value.trim().toLowerCase(Locale.US)) : defaultValue;
    }

    public int getInteger(String key) {
        return getInteger(key, 0);
    }

    /** A set value that is not a whole number answers the default. */
    public int getInteger(String key, int defaultValue) {
        String value = lookup(key);
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
