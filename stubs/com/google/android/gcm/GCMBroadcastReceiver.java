/*
 * Stand-in for the GCM client library's receiver (com.google.android.gcm.GCMBroadcastReceiver):
 * the push service's REGISTRATION and RECEIVE broadcasts are handed to the app's
 * <package>.GCMIntentService, as the library does.
 */
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        Intent service = new Intent(intent);
        service.setClassName(context, context.getPackageName() + ".GCMIntentService");
        context.startService(service);
    }
}
