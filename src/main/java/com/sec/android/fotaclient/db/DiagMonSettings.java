/*
 * Keeps a diagnostic agreement flag in system settings, where 1 means agreed and any other value,
 * including a missing key, means not agreed.
 */
package com.sec.android.fotaclient.db;

import android.content.Context;
import android.provider.Settings;

public class DiagMonSettings {
	public static int notAgreed = 0;
	public static int agreed = 1;
	private static String agreedKey = "FOTA_CLIENT_DIAGMON_AGREED";

	public static boolean isAgreed(Context context) {
		// When FotaSettings.isUpdateAllowed is false, agreement is reported without reading the
		// stored flag.
		if (!FotaSettings.isUpdateAllowed(context)) {
			return true;
		}

		return readAgreedFlag(context);
	}

	public static boolean readAgreedFlag(Context context) {
		return Settings.System.getInt(context.getContentResolver(), agreedKey, notAgreed) == agreed;
	}

	public static boolean setAgreed(Context context, int value) {
		return Settings.System.putInt(context.getContentResolver(), agreedKey, value);
	}
}
