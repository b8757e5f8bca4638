/*
 * Static helpers store a sell-out registration state and a call time in the preferences file
 * "SELLOUT_PREFERENCE", through one shared instance built on SharedPrefsBase.
 */
package com.sec.android.fotaclient.db;

import android.content.Context;

public class SelloutPrefs extends SharedPrefsBase {
	private static String callTimeKey = "SELLOUT_CALL_TIME";
	public static SelloutPrefs instance = new SelloutPrefs("SELLOUT_PREFERENCE");

	public SelloutPrefs(String prefsName) {
		super(prefsName);
	}

	public static boolean isRegistered(Context context) {
		// Only a stored value of exactly 10 counts as registered; a missing key or a null context
		// reads as 0 and returns false.
		return instance.getInt(context, "SELLOUT_REGISTER_STATE", 0) == 10;
	}

	public static boolean setRegisterState(Context context, int state) {
		return instance.putInt(context, "SELLOUT_REGISTER_STATE", state);
	}

	public static long getCallTime(Context context) {
		// Returns 0 when nothing has been stored yet or the context is null.
		return instance.getLong(context, callTimeKey, 0);
	}

	public static boolean setCallTime(Context context, long callTime) {
		return instance.putLong(context, callTimeKey, callTime);
	}
}
