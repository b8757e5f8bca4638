/*
 * Stand-in for the SPP push service (package com.sec.spp.push) on the host: it takes the
 * registration request (com.sec.spp.action.SPP_REQUEST, reqType 1, appId) and answers the way the
 * service does, with the com.sec.spp.RegistrationChangedAction broadcast carrying the appId, a
 * registration id and the status. The id is made here (a random UUID) and kept per appId, so a
 * repeated request gets the same id back.
 */
package com.sec.spp.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

public class PushRequestReceiver extends BroadcastReceiver {
    public static final String ACTION_REQUEST = "com.sec.spp.action.SPP_REQUEST";
    public static final String ACTION_REGISTRATION_CHANGED = "com.sec.spp.RegistrationChangedAction";
    private static final int REQUEST_REGISTER = 1;
    private static final int STATUS_REGISTERED = 0;
    private static final int STATUS_FAILED = 1;
    private static final int ERROR_INVALID_APP_ID = 1000;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ACTION_REQUEST.equals(intent.getAction())
                || intent.getIntExtra("reqType", 0) != REQUEST_REGISTER) {
            return;
        }
        String appId = intent.getStringExtra("appId");
        Intent reply = new Intent(ACTION_REGISTRATION_CHANGED);
        reply.putExtra("appId", appId);
        if (TextUtils.isEmpty(appId)) {
            reply.putExtra("Status", STATUS_FAILED);
            reply.putExtra("Error", ERROR_INVALID_APP_ID);
        } else {
            SharedPreferences ids = context.getSharedPreferences("com.sec.spp.push.ids", Context.MODE_PRIVATE);
            String registrationId = ids.getString(appId, null);
            if (registrationId == null) {
                registrationId = UUID.randomUUID().toString().replace("-", "");
                ids.edit().putString(appId, registrationId).commit();
            }
            reply.putExtra("Status", STATUS_REGISTERED);
            reply.putExtra("RegistrationID", registrationId);
        }
        reply.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        context.sendBroadcast(reply);
    }
}
