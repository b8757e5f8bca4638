/*
 * Closes the disclaimer screen when a broadcast with the disclaimer-finish action arrives. Before
 * closing, it sets the stored disclaimer state to 0 if it is not already 0, and then notifies
 * listeners of the change. A null intent or an empty action is only logged, and any other action
 * is ignored. The activity passed in supplies both the preference context and the screen to
 * finish.
 */
package com.sec.android.fotaclient.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sec.android.fotaclient.db.FotaPreference;

import unnamed.AppLog;
import unnamed.DisclaimerNotifier;

class DisclaimerFinishReceiver
    extends BroadcastReceiver
{
    final DisclaimerActivity disclaimerActivity;

    DisclaimerFinishReceiver(DisclaimerActivity activity)
    {
        super();
        this.disclaimerActivity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (intent == null)
        {
            AppLog.logger.error(
                    "Intent is null!!");
        }
        else
        {
            String intentAction = intent.getAction();
            if (TextUtils.isEmpty(intentAction))
            {
                AppLog.logger.error(
                        "Action is null!!");
            }
            else if ("sec.fota.action.DISCLAIMER_FINISH".equals(intentAction))
            {
                AppLog.logger.info(
                        "Receive Register Device Success..");
                // The write and the notification happen only when the stored state actually
                // changes, so a repeated broadcast does not send a second change notification.
                if (FotaPreference.getDisclaimerNotiState(disclaimerActivity) != 0)
                {
                    FotaPreference
                            .setDisclaimerNotiState(
                                    disclaimerActivity,
                                    0);
                    DisclaimerNotifier
                            .notifyChanged(disclaimerActivity);
                }
                // This runs for every disclaimer-finish broadcast, whatever the earlier state was.
                this.disclaimerActivity.finish();
            } // end if disclaimer finish action
        } // end if valid intent
    }
}
