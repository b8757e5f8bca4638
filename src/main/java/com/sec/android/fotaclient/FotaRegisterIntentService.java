/*
 * Runs the registration state machine on the IntentService worker thread for each register type
 * its callers send (1 background device registration, 3 push registration, 4 NFC, 6 after a user
 * registration, ...). Background runs have no dialog handler, so no UI step is posted. Each intent
 * runs until the machine reaches ReportType.FINISHED before the next queued one starts.
 */
package com.sec.android.fotaclient;

import android.app.IntentService;
import android.content.Intent;

import unnamed.AppLog;
import unnamed.RegisterRequestContext;
import unnamed.ReportType;

public class FotaRegisterIntentService extends IntentService {

    public FotaRegisterIntentService() {
        super("Service[FotaRegisterIntentService]");
    }

    @Override
    public void onDestroy() {
        AppLog.trace("onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        AppLog.Register.d("Register State: Start registration");
        RegisterRequestContext contextHolder = new RegisterRequestContext(getBaseContext(), intent, null);
        while (contextHolder.getState() != ReportType.FINISHED) {
            contextHolder.advance();
        }
        AppLog.Register.d("Register State: Finish registration");
    }
}
