/*
 * Shows a dialog activity and blocks the caller until a result arrives. A FinishBroadcastReceiver
 * holding a shared ResultHolder is registered for the dialog-finish action, the activity is
 * started, and the caller then waits on that holder.
 */
package com.sec.android.fotaclient.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import unnamed.ResultHolder;

/**
 * dialog 를 여는 클래스
 *
 * 사용방법
 * DialogLauncher launcher = new DialogLauncher(context) ;
 * 만약 다른 종류의 activity를 띄우고 싶다면 launcher를 상속받고, getDialogActivityClass()를 override 하면됨.
 * int result = launcher.showAndAwaitResult() ;
 *
 *
 */
public class DialogLauncher {

    private Context context ;

    public DialogLauncher(Context context) {

        this.context = context ;
    }

    /** dialog를 보여주고 결과를 받기를 기다린다. */
    public int showAndAwaitResult() {
        ResultHolder resultHolder = new ResultHolder(null) ;
        FinishBroadcastReceiver receiver = new FinishBroadcastReceiver(this, resultHolder) ;
        // Registering before the activity starts means a finish broadcast cannot arrive before
        // anyone is listening.
        context.registerReceiver(receiver, new IntentFilter("sec.fota.action.DIALOG_FINISH")) ;
        startDialogActivity() ;
        // Registered without a Handler, the receiver runs on the main thread, so waiting here on
        // the main thread would hold up that delivery.
        int result = (Integer)resultHolder.awaitResult() ;
        context.unregisterReceiver(receiver);
        return result ;
    }

    private void startDialogActivity() {

        Intent intent = new Intent(context, getDialogActivityClass());
        // NEW_TASK lets a non-activity context start it, and CLEAR_TOP reuses a running instance
        // of the dialog activity instead of stacking another.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        context.startActivity(intent);
    }

    /**
     * Subclasses override this to launch another dialog activity; StringDialogActivity is the
     * default.
     */
    protected Class getDialogActivityClass() {
        return StringDialogActivity.class ;
    }

}
