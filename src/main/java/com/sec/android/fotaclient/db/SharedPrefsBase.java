/*
 * Base class for named preference stores: each getter and setter opens the SharedPreferences file
 * named by prefsName in private mode (0) on every call. Getters return the caller's default, or an
 * empty string, when the context or the preferences are null. Setters return false in those cases
 * and otherwise return the result of a synchronous commit.
 */
package com.sec.android.fotaclient.db;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsBase {

    /**
     * Public and non-final, so reassigning it after construction sends later reads and writes to a
     * different file.
     */
    public String prefsName;

    public SharedPrefsBase(String prefsName) {
        this.prefsName = prefsName;
    }

    protected int getInt(Context context, String key, int defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        SharedPreferences prefs = context.getSharedPreferences(this.prefsName, Context.MODE_PRIVATE);
        if (prefs == null) {
            return defaultValue;
        }
        return prefs.getInt(key, defaultValue);
    }

    /**
     * The int default is widened to long; a value of another type already stored under the key
     * makes getLong throw ClassCastException.
     */
    protected long getLong(Context context, String key, int defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        SharedPreferences prefs = context.getSharedPreferences(this.prefsName, Context.MODE_PRIVATE);
        if (prefs == null) {
            return defaultValue;
        }
        return prefs.getLong(key, defaultValue);
    }

    protected String getString(Context context, String key) {
        if (context == null) {
            return "";
        }
        SharedPreferences prefs = context.getSharedPreferences(this.prefsName, Context.MODE_PRIVATE);
        if (prefs == null) {
            return "";
        }
        // A missing key yields "", so callers cannot tell an absent value from a stored empty one.
        return prefs.getString(key, "");
    }

    protected boolean putInt(Context context, String key, int value) {
        boolean ret = false;
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences(this.prefsName, Context.MODE_PRIVATE);
            if (prefs != null) {
                SharedPreferences.Editor editor = prefs.edit();
                // Removing the key in the same edit drops any earlier value of another type before
                // the new one is put; commit writes synchronously and reports success.
                editor.remove(key);
                editor.putInt(key, value);
                ret = editor.commit();
            }
        }
        return ret;
    }

    protected boolean putLong(Context context, String key, long value) {
        boolean ret = false;
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences(this.prefsName, Context.MODE_PRIVATE);
            if (prefs != null) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.remove(key);
                editor.putLong(key, value);
                ret = editor.commit();
            }
        }
        return ret;
    }

    protected boolean putString(Context context, String key, String value) {
        boolean ret = false;
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences(this.prefsName, Context.MODE_PRIVATE);
            if (prefs != null) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.remove(key);
                editor.putString(key, value);
                ret = editor.commit();
            }
        }
        return ret;
    }
}
