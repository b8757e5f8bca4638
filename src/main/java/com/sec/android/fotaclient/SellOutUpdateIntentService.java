/*
 * Runs the sell-out registration state machine on the IntentService worker thread. It builds a
 * fresh state holder from the base context and advances it until it reports the fifth state.
 */
package com.sec.android.fotaclient;

import android.app.IntentService;
import android.content.Intent;

import unnamed.SellOutState;
import unnamed.StateContextHolder;
import unnamed.AppLog;

public class SellOutUpdateIntentService extends IntentService {
    public SellOutUpdateIntentService() {
        super("Service[SellOutRegisterService]");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        AppLog.debug("SellOut State: Start register sellout");
        StateContextHolder stateContextHolder = new StateContextHolder(getBaseContext());
        // Run the sell-out state machine until it reaches its final state
        while(stateContextHolder.getState()!=SellOutState.REGISTERED_COMPLETE) {
            // Each intent gets its own holder, so no state carries over between requests; the loop
            // ends only when advance reaches that state.
            stateContextHolder.advance();
        }
        AppLog.debug("SellOut State: Finish register sellout");
    }
}
