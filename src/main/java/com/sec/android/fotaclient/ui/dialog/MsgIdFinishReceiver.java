/*
 * Completes the ResultHolder shared with MsgIdDialogWaiter when the finish broadcast arrives,
 * using the "result" extra or 0 if it is missing. Any dialog activity's finish broadcast matches,
 * since they all send the same action. A null intent or empty action is logged and ignored.
 */
package com.sec.android.fotaclient.ui.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import unnamed.AppLog;
import unnamed.ResultHolder;

class MsgIdFinishReceiver extends BroadcastReceiver {
    final MsgIdDialogWaiter owner;
    final ResultHolder result;

    MsgIdFinishReceiver(MsgIdDialogWaiter owner, ResultHolder result) {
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
        if (MsgIdDialogWaiter.FINISH_ACTION.equals(action)) {
            AppLog.debug("alert dialog is destoryed");
            result.complete(intent.getIntExtra("result", 0));
            return;
        }
    }

}
