/*
 * Keeps FOTA client state in one preference file, "FOTA_PREFERENCE", reached through the shared
 * static instance. That state is the disclaimer notification state, the disclaimer country code
 * and retry time, the polling and heartbeat retry counters, and a client heartbeat push value.
 * Every accessor is static and delegates to that instance's typed get and put methods.
 * initDefaults writes every value unconditionally, so calling it resets stored progress, not only
 * missing entries. Only the push value is kept encrypted: it is encrypted on write and decrypted
 * on read, so both directions must go through its two accessors.
 */
package com.sec.android.fotaclient.db;

import android.content.Context;

import unnamed.CryptoUtils;

public class FotaPreference extends SharedPrefsBase {

    /**
     * These key names match values already on disk, so renaming one leaves existing data
     * unreadable under the new name. The notification state key is written inline in its getter
     * and setter instead of being held here.
     */
    private static String disclaimerCountryCodeKey = "FOTA_DISCLAIMER_COUNTRY_CODE";
    private static String disclaimerRetryTimeKey = "FOTA_DISCLAIMER_RETRY_TIME";
    private static String pollingRetryRemainedCountKey = "FOTA_POLLING_RETRY_REMAINED_COUNT";
    private static String heartbeatRetryRemainedCountKey = "FOTA_HEARTBEAT_RETRY_REMAINED_COUNT";
    private static String clientHeartbeatPushAddKey = "FOTA_CLIENT_HEARTBEAT_PUSH_ADD";

    /**
     * Single instance behind all static accessors, bound to the file name handed to
     * SharedPrefsBase.
     */
    public static FotaPreference instance = new FotaPreference("FOTA_PREFERENCE");

    public FotaPreference (String file) {
        super(file);
    }

    /**
     * Both retry counters go back to 5, the same value their getters return when nothing is
     * stored, so a reset and a fresh install read alike.
     */
    public static void initDefaults(Context context) {
        setDisclaimerNotiState(context, 0);
        setDisclaimerCountryCode(context, "");
        setDisclaimerRetryTime(context, 0L);
        setPollingRetryRemainedCount(context, 5);
        setHeartbeatRetryRemainedCount(context, 5);
        setClientHeartbeatPushAdd(context, "");
    }

    /**
     * Get disclaimer notification state
     * @param context
     * @return state
     */
    public static int getDisclaimerNotiState(Context context) {
        return instance.getInt(context, "FOTA_DISCLAIMER_NOTI_STATE", 0);
    }

    /**
     * Set disclaimer notification state
     * @param context
     * @param state state
     */
    public static boolean setDisclaimerNotiState(Context context, int state) {
        return instance.putInt(context, "FOTA_DISCLAIMER_NOTI_STATE", state);
    }

    /**
     * Get disclaimer country code
     * @param context
     * @return country code
     */
    public static String getDisclaimerCountryCode(Context context) {
        return instance.getString(context, disclaimerCountryCodeKey);
    }

    /**
     * Set disclaimer country code
     * @param context
     * @param countrycode country code
     */
    public static boolean setDisclaimerCountryCode(Context context, String countrycode) {
        return instance.putString(context, disclaimerCountryCodeKey, countrycode);
    }

    /**
     * Get disclaimer retry time
     * @param context
     * @return retry time
     */
    public static long getDisclaimerRetryTime(Context context) {
        return instance.getLong(context, disclaimerRetryTimeKey, 0);
    }

    /**
     * Set disclaimer retry time
     * @param context
     * @param retryTime retry time
     */
    public static boolean setDisclaimerRetryTime(Context context, long retryTime) {
        return instance.putLong(context, disclaimerRetryTimeKey, retryTime);
    }

    /**
     * Get polling retry remained count
     * @param context
     * @return polling retry remained count
     */
    public static int getPollingRetryRemainedCount(Context context) {
        // Returns 5 when no value is stored, matching what initDefaults writes.
        return instance.getInt(context, pollingRetryRemainedCountKey, 5);
    }

    /**
     * Set polling retry remained count
     * @param context
     * @param count polling retry count
     */
    public static boolean setPollingRetryRemainedCount(Context context, int count) {
        return instance.putInt(context, pollingRetryRemainedCountKey, count);
    }

    /**
     * Get heartbeat retry remained count
     * @param context
     * @return heartbeat retry remained count
     */
    public static int getHeartbeatRetryRemainedCount(Context context) {
        return instance.getInt(context, heartbeatRetryRemainedCountKey, 5);
    }

    /**
     * Set heartbeat retry remained count
     * @param context
     * @param count heartbeat retry count
     */
    public static boolean setHeartbeatRetryRemainedCount(Context context, int count) {
        return instance.putInt(context, heartbeatRetryRemainedCountKey, count);
    }

    /**
     * Get client heartbeat push add
     * @param context
     * @return client heartbeat push add
     */
    public static String getClientHeartbeatPushAdd(Context context) {
        // Whatever is stored under this key is passed through CryptoUtils.decrypt, so the key
        // should only be written through the setter below.
        return CryptoUtils.decrypt(instance.getString(context, clientHeartbeatPushAddKey));
    }

    /**
     * Set client heartbeat push add
     * @param context
     * @param clientHeartbeatPushAdd client heartbeat push add
     */
    public static boolean setClientHeartbeatPushAdd(Context context, String clientHeartbeatPushAdd) {
        return instance.putString(context, clientHeartbeatPushAddKey, CryptoUtils.encryptSafe(clientHeartbeatPushAdd));
    }
}
