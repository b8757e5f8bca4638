/*
 * Stand-in for the GCM client library's registrar (com.google.android.gcm.GCMRegistrar). There is
 * no push service on the host, so register() makes the registration id itself (a random UUID) and
 * answers the way the push service does: a REGISTRATION broadcast with registration_id to the
 * app's package, which GCMBroadcastReceiver hands to the app's GCMIntentService (onRegistered).
 * The id is kept in this registrar's preferences, as the library keeps it.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Build;

import java.util.List;
import java.util.UUID;

public final class GCMRegistrar {
    static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
    static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    static final String EXTRA_REGISTRATION_ID = "registration_id";
    static final String EXTRA_UNREGISTERED = "unregistered";
    static final String EXTRA_ERROR = "error";

    private static final String PREFERENCES = "com.google.android.gcm";
    private static final String PROPERTY_REG_ID = "regId";
    private static final String PROPERTY_SENDER = "sender";

    private GCMRegistrar() {
    }

    /** Fails when the platform is older than the push library supports (API 8). */
    public static void checkDevice(Context context) {
        if (Build.VERSION.SDK_INT < 8) {
            throw new UnsupportedOperationException("Device must be at least API Level 8 (instead of " + Build.VERSION.SDK_INT + ")");
        }
    }

    /** Fails when the app declares no receiver for the registration reply. */
    public static void checkManifest(Context context) {
        Intent intent = new Intent(ACTION_REGISTRATION);
        intent.setPackage(context.getPackageName());
        List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(intent, 0);
        if (receivers == null || receivers.isEmpty()) {
            throw new IllegalStateException("No receiver allowed to receive " + ACTION_REGISTRATION);
        }
    }

    /** The stored registration id, or "" when the app is not registered. */
    public static String getRegistrationId(Context context) {
        return getPreferences(context).getString(PROPERTY_REG_ID, "");
    }

    public static void register(Context context, String... senderIds) {
        String senders = senderIds == null ? "" : String.join(",", senderIds);
        getPreferences(context).edit().putString(PROPERTY_SENDER, senders).commit();
        Intent reply = new Intent(ACTION_REGISTRATION);
        reply.setPackage(context.getPackageName());
        reply.addCategory(context.getPackageName());
        reply.putExtra(EXTRA_REGISTRATION_ID, UUID.randomUUID().toString());
        context.sendBroadcast(reply);
    }

    /** Tears the registration down: the stored id is dropped and the app is told it is unregistered. */
    public static void unregister(Context context) {
        if (getRegistrationId(context).isEmpty()) {
            return;
        }
        Intent reply = new Intent(ACTION_REGISTRATION);
        reply.setPackage(context.getPackageName());
        reply.addCategory(context.getPackageName());
        reply.putExtra(EXTRA_UNREGISTERED, context.getPackageName());
        context.sendBroadcast(reply);
    }

    static void setRegistrationId(Context context, String registrationId) {
        getPreferences(context).edit().putString(PROPERTY_REG_ID, registrationId).commit();
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
