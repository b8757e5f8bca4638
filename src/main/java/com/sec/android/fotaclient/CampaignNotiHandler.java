/*
 * Processes a campaign intent on a worker Looper. Each message carries the Intent in obj, which
 * drives a new campaign state machine to its finish state, and then the owning service is stopped.
 */
package com.sec.android.fotaclient;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import unnamed.CampaignContext;
import unnamed.CampaignState;

class CampaignNotiHandler extends Handler {
    final CampaignNotiInstantService service;

    public CampaignNotiHandler(CampaignNotiInstantService service, Looper looper) {
        super(looper);
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        processIntent(service.getBaseContext(), (Intent)msg.obj);
        // stopSelf is called only after the state machine has finished, so the service stays up
        // while the work runs.
        service.stopSelf();

        super.handleMessage(msg);
    }

    private void processIntent(Context context, Intent intent) {
        CampaignContext contextHolder = new CampaignContext(context, intent);
        // Run the campaign state machine until it finishes
        while(contextHolder.getState()!= CampaignState.finish) {
            contextHolder.advanceState();
        }
    }
}
