/*
 * Static accessors keep FOTA client state in Settings.System under fixed keys: registration state,
 * timestamps, a terms version, push flags, test mode and heartbeat data. Most methods return 0,
 * false or do nothing when the context is null, but the terms-version, heartbeat-period getter and
 * heartbeat-add getter use it directly. Push enablement is a bit mask in one integer, bit 2 for
 * "GCM" and bit 4 for "SPP", read according to SyncMlConfig.pushTypeToTrigger. The heartbeat-add
 * value is stored encrypted through CryptoUtils.
 */
package com.sec.android.fotaclient.db;

import android.content.Context;
import android.provider.Settings;

import unnamed.CryptoUtils;
import unnamed.SyncMlConfig;

public class FotaSettings {
	private static String registrationKey = "FOTA_CLIENT_REGISTRATION";
	private static String fotaTimeKey = "FOTA_CLIENT_FOTA_TIME";
	private static String termVersionKey = "FOTA_CLIENT_TERM_VER";
	private static String pushKey = "FOTA_CLIENT_PUSH";
	private static String testKey = "FOTA_CLIENT_TEST";
	private static String pollingTimeKey = "FOTA_CLIENT_POLLING_TIME";
	private static String heartbeatTimeKey = "FOTA_CLIENT_HEARTBEAT_TIME";
	private static String heartbeatPeriodKey = "FOTA_CLIENT_HEARTBEAT_PERIOD";
	private static String heartbeatAddKey = "FOTA_CLIENT_HEARTBEAT_ADD";

	/**
	 * Every key is reset in turn and the individual write results are discarded, so one failed
	 * write does not stop the rest.
	 */
	public static void resetAll(Context context) {
		setRegistrationState(context, 0);
		setFotaTime(context, 0);
		setTermVersion(context, "");
		clearPush(context);
		setPollingTime(context, 0);
		setTestMode(context, false);
		setHeartbeatTime(context, 0);
		setHeartbeatPeriod(context, 0);
		setHeartbeatAdd(context, "");
	}

	public static void resetHeartbeat(Context context) {
		setHeartbeatTime(context, 0);
		setHeartbeatPeriod(context, 0);
		setHeartbeatAdd(context, "");
	}

	/**
	 * Returns false when SyncMlConfig.disclaimerDisabledFlag is set, or when
	 * UpdateSettings.isEulaAgreed is true and SyncMlConfig.disclaimerEnabledFlag is false;
	 * otherwise it returns true.
	 */
	public static boolean isUpdateAllowed(Context context) {
		if(SyncMlConfig.disclaimerDisabledFlag)
			return false;
		if(UpdateSettings.isEulaAgreed(context) && !SyncMlConfig.disclaimerEnabledFlag)
			return false;
		return true;
	}

	public static int getRegistrationState(Context context) {
		if(context == null)
			return 0;

		int result = Settings.System.getInt(context.getContentResolver(), registrationKey, 0);
		// Stored values outside 0 to 4, such as 7 or -1, read as 0, so callers only ever see that
		// range.
		if(result < 0 || result > 4)
			return 0;
		return result;
	}

	public static boolean setRegistrationState(Context context, int value) {
		// Rejects the same range the getter enforces, so an out-of-range state is never written.
		if(context == null || value < 0 || value > 4)
			return false;
		return Settings.System.putInt(context.getContentResolver(), registrationKey, value);
	}

	public static long getFotaTime(Context context) {
		if(context == null)
			return 0;
		return Settings.System.getLong(context.getContentResolver(), fotaTimeKey, 0);
	}

	public static boolean setFotaTime(Context context, long value) {
		if(context == null)
			return false;
		return Settings.System.putLong(context.getContentResolver(), fotaTimeKey, value);
	}

	public static String getTermVersion(Context context) {
		return Settings.System.getString(context.getContentResolver(), termVersionKey);
	}

	public static boolean setTermVersion(Context context, String value) {
		return Settings.System.putString(context.getContentResolver(), termVersionKey, value);
	}

	public static boolean isPushEnabled(Context context) {
		if(context == null)
			return false;

		boolean result = false;
		int saved = Settings.System.getInt(context.getContentResolver(), pushKey, 0);
		// With "GCM", a saved 6 gives true because 6 & 2 is 2; with "GCM_SPP" the mask must equal
		// 6 exactly, so 7 gives false. Any other push type returns false.
		if("GCM".equals(SyncMlConfig.pushTypeToTrigger))
			result = (saved & 2) == 2;
		else if("SPP".equals(SyncMlConfig.pushTypeToTrigger))
			result = (saved & 4) == 4;
		else if("GCM_SPP".equals(SyncMlConfig.pushTypeToTrigger))
			result = saved == 6;
		return result;
	}

	public static boolean setGcmPush(Context context, boolean enabled) {
		if(context == null)
			return false;

		int saved = Settings.System.getInt(context.getContentResolver(), pushKey, 0);
		// Read-modify-write keeps the other bit: enabling from 4 stores 6, and disabling from 6
		// stores 4.
		if(enabled)
			saved |= 2;
		else
			saved &= ~2;
		return Settings.System.putInt(context.getContentResolver(), pushKey, saved);
	}

	public static boolean setSppPush(Context context, boolean enabled) {
		if(context == null)
			return false;

		int saved = Settings.System.getInt(context.getContentResolver(), pushKey, 0);
		// Same pattern as setGcmPush but on bit 4: enabling from 2 stores 6.
		if(enabled)
			saved |= 4;
		else
			saved &= ~4;
		return Settings.System.putInt(context.getContentResolver(), pushKey, saved);
	}

	public static boolean clearPush(Context context) {
		if(context == null)
			return false;
		return Settings.System.putInt(context.getContentResolver(), pushKey, 0);
	}

	public static long getPollingTime(Context context) {
		if(context == null)
			return 0;
		return Settings.System.getLong(context.getContentResolver(), pollingTimeKey, 0);
	}

	public static void setPollingTime(Context context, long value) {
		if(context == null)
			return;

		// Unlike the other setters, the write result is discarded and nothing is returned.
		Settings.System.putLong(context.getContentResolver(), pollingTimeKey, value);
	}

	public static boolean isTestMode(Context context) {
		if(context == null)
			return false;
		return Settings.System.getInt(context.getContentResolver(), testKey, 0) == 1;
	}

	public static boolean setTestMode(Context context, boolean enabled) {
		if(context == null)
			return false;
		return Settings.System.putInt(context.getContentResolver(), testKey, enabled ? 1 : 0);
	}

    public static long getHeartbeatTime(Context context) {
        if(context == null)
            return 0;
        return Settings.System.getLong(context.getContentResolver(), heartbeatTimeKey, 0);
    }

    public static boolean setHeartbeatTime(Context context, long value) {
        if(context == null)
            return false;
        return Settings.System.putLong(context.getContentResolver(), heartbeatTimeKey, value);
    }

    public static int getHeartbeatPeriod(Context context) {
        // No null-context check here, unlike setHeartbeatPeriod.
        return Settings.System.getInt(context.getContentResolver(), heartbeatPeriodKey, 0);
    }

    public static boolean setHeartbeatPeriod(Context context, int value) {
        if(context == null)
            return false;
        return Settings.System.putInt(context.getContentResolver(), heartbeatPeriodKey, value);
    }

    public static String getHeartbeatAdd(Context context) {
        // A missing key passes null to decrypt, and a null context throws before the read.
        return CryptoUtils.decrypt(Settings.System.getString(context.getContentResolver(), heartbeatAddKey));
    }

    public static boolean setHeartbeatAdd(Context context, String value) {
        if(context == null)
            return false;
        // Values pass through encryptSafe before being stored, so they must be read back through
        // getHeartbeatAdd.
        return Settings.System.putString(context.getContentResolver(), heartbeatAddKey, CryptoUtils.encryptSafe(value));
    }
}
