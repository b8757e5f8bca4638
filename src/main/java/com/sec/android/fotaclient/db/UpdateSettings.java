/*
 * Reads and writes update flags in the device-wide system settings, and the provisioned flag in
 * global settings, through the ContentResolver instead of a private preference file. Every method
 * tolerates a null Context by returning false or 0, or by doing nothing. initDefaults fills in
 * only settings that are still absent, keeping any value already chosen.
 */
package com.sec.android.fotaclient.db;

import android.content.Context;

import unnamed.SyncMlConfig;
import unnamed.AppLog;

public class UpdateSettings {

    private static String eulaAgreeKey = "samsung_eula_agree";
    private static String errorLogAgreeKey = "samsung_errorlog_agree";
    private static String wifiOnlyKey = "SOFTWARE_UPDATE_WIFI_ONLY";
    private static String autoUpdateKey = "SOFTWARE_UPDATE_AUTO_UPDATE";
    private static String lastCheckedDateKey = "SOFTWARE_UPDATE_LAST_CHECKED_DATE";

    public static boolean isEulaAgreed(Context context){
        return context != null && android.provider.Settings.System.getInt(context.getContentResolver(), eulaAgreeKey, 0) == 1;
    }

    public static boolean isErrorLogAgreed(Context context){
        return context != null && android.provider.Settings.System.getInt(context.getContentResolver(), errorLogAgreeKey, 0) == 1;
    }

    public static boolean isAutoUpdate(Context context) {
        // The fallback for an absent key comes from the same flag initDefaults writes, so the
        // result is the same before and after initialization.
        return context != null && android.provider.Settings.System.getInt(context.getContentResolver(), autoUpdateKey, SyncMlConfig.wifiDedicatedFlag ? 1 : 0) == 1;
    }

    public static void initDefaults(Context context) {

        if (context == null) {
            return;
        }

        // -1 serves as the absent marker because this class only writes 0 or 1; an existing 0
        // counts as a set value and is not overwritten.
        if (android.provider.Settings.System.getInt(
                context.getContentResolver(), wifiOnlyKey, -1) == -1) {

            AppLog.logger.log("Need to set default Wifi Only");
            android.provider.Settings.System.putInt(
                    context.getContentResolver(),
                    wifiOnlyKey,
                    SyncMlConfig.wifiOnlyDeltaDownloadFlag ? 1 : 0
            );
        }

        if (android.provider.Settings.System.getInt(
                context.getContentResolver(), autoUpdateKey, -1) == -1) {

            AppLog.logger.log("Need to set default Auto Update");
            android.provider.Settings.System.putInt(
                    context.getContentResolver(),
                    autoUpdateKey,
                    SyncMlConfig.wifiDedicatedFlag ? 1 : 0
            );
        }
    }

    public static long getLastCheckedDate(Context context) {
        // Returns 0 both for a null Context and for a date never stored.
        return context != null ? android.provider.Settings.System.getLong(context.getContentResolver(), lastCheckedDateKey, 0) : 0;
    }

    public static void setLastCheckedDate(Context context, long lastDate) {
        if (context != null) {
            android.provider.Settings.System.putLong(context.getContentResolver(), lastCheckedDateKey, lastDate);
        }
    }

    public static boolean isDeviceProvisioned(Context context){
        return context != null && android.provider.Settings.Global.getInt(context.getContentResolver(), android.provider.Settings.Global.DEVICE_PROVISIONED, 0) == 1;
    }
}
