/*
 * Runs a push registration reporting state machine on the IntentService worker thread. For each
 * intent it builds a PushStateContext from the base context and intent, then calls advance
 * repeatedly until the state is FINISHED, so each intent is finished before the next queued one
 * starts.
 */
package com.sec.android.fotaclient;

import android.app.IntentService;
import android.content.Intent;

import unnamed.AppLog;
import unnamed.PushRegistrationState;
import unnamed.PushStateContext;

public class FotaReportIntentService extends IntentService {
    public FotaReportIntentService() {
        super("Service[FotaReportIntentService]");
    }

    @Override
    public void onDestroy() {
        AppLog.w("onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        AppLog.d("Report State: Start report");
        /* Create State Context for Push Registration */
        PushStateContext smContext = new PushStateContext(getBaseContext(), intent);

        /* Advance the state machine until it reaches the FINISHED state */
        while(smContext.getState() != PushRegistrationState.FINISHED) {
            /* This will change the current Push state */
            smContext.advance();
        }

        AppLog.d("Report State: Finish report");
    }
}
