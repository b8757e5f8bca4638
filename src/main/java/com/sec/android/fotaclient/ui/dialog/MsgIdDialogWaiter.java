/*
 * Shows a resource-ID dialog in its own activity and waits until that activity reports a result.
 * waitForResult registers the finish receiver before starting MsgIdDialogActivity, so a result
 * cannot arrive unheard. It then waits on the shared ResultHolder and unregisters the receiver
 * afterwards.
 */
package com.sec.android.fotaclient.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import unnamed.ResultHolder;

public class MsgIdDialogWaiter {
    private Context context;
    private DialogConfig config;

    public MsgIdDialogWaiter(Context context, DialogConfig config) {
        this.context = context;
        this.config = config;
    }

    /**
     * Must not run on the main thread: the receiver is registered without a handler, so its
     * onReceive runs on the main thread and could not complete the holder while that thread waits.
     */
    public int waitForResult() {
        ResultHolder result = new ResultHolder(null);
        MsgIdFinishReceiver receiver = new MsgIdFinishReceiver(this, result);
        context.registerReceiver(receiver, new IntentFilter(FINISH_ACTION));
        launchActivity();
        // The value is the one passed to complete, which is the button's result or 0 when the
        // broadcast had no extra.
        int ret = (Integer) result.awaitResult();
        context.unregisterReceiver(receiver);
        return ret;
    }

    static final public String FINISH_ACTION = "sec.fota.action.DIALOG_FINISH";

    private void launchActivity() {
        Intent intent = new Intent(context, MsgIdDialogActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("title", config.getTitleResId());
        bundle.putInt("message", config.getMessageResId());
        bundle.putIntArray("buttonId", config.getButtonResIds());
        bundle.putIntArray("buttonEvent", config.getButtonResults());
        intent.putExtras(bundle);
        // NEW_TASK allows starting from a context that is not an activity. CLEAR_TOP clears any
        // activities above an existing instance of the dialog activity in its task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        context.startActivity(intent);
    }

}
