/*
 * Completes the ResultHolder shared with a DialogLauncher when a dialog activity broadcasts the
 * finish action. It passes on the "result" extra, or 0 when that extra is missing. A null intent
 * or empty action is logged and ignored; any other action is ignored silently.
 */
package com.sec.android.fotaclient.ui.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import unnamed.AppLog;
import unnamed.ResultHolder;

class FinishBroadcastReceiver extends BroadcastReceiver {
    final DialogLauncher owner;
    final ResultHolder result;

    FinishBroadcastReceiver(DialogLauncher owner, ResultHolder result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            AppLog.instance.warn("Intent is null!!");
            return;
        }
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            AppLog.instance.warn("Action is null!!");
            return;
        }
        if ("sec.fota.action.DIALOG_FINISH".equals(action)) {
            AppLog.debug("alert dialog is destoryed");
            result.complete(intent.getIntExtra("result", 0));
            return;
        }
    }

}
