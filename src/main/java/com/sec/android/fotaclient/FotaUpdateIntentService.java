/*
 * Runs each update request on the IntentService worker thread. It builds an UpdateContext from the
 * intent and steps its state machine until the state reaches FINISHED.
 */
package com.sec.android.fotaclient;

import android.app.IntentService;
import android.content.Intent;

import unnamed.AppLog;
import unnamed.RegistrationState;
import unnamed.UpdateContext;

public class FotaUpdateIntentService extends IntentService {

    public FotaUpdateIntentService() {
        super("Service[FotaUpdateIntentService]");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        AppLog.trace("onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        UpdateContext context;

        AppLog.info("Update State: Start update request");
        context = new UpdateContext(getBaseContext(), intent);
        // The loop's only exit is the FINISHED state, so each request blocks the single worker
        // until processState reaches it, and later intents wait their turn.
        while (context.getState() != RegistrationState.FINISHED) {
            context.processState();
        }
        AppLog.info("Update State: Finish update request");
    }
}
