/*
 * Serves as a dialog button listener that copies a fixed result code into the owning
 * BaseDialogActivity's resultCode field and then finishes that activity, so the activity ends
 * holding the code of the pressed button.
 */
package com.sec.android.fotaclient.ui.dialog;

import android.content.DialogInterface;

import unnamed.AppLog;

/**
 * DialogActivity에서 버튼을 눌렀을 때 결과를 설정한다.
 *
 */
public class ResultClickListener implements DialogInterface.OnClickListener {

    private BaseDialogActivity activity ;
    private int resultCode ;

    public ResultClickListener(BaseDialogActivity activity, int resultCode) {

        this.activity = activity ;
        this.resultCode = resultCode ;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The code is stored before finish() so it is already in place when the activity closes;
        // exceptions from finish() are only logged.
        activity.resultCode = this.resultCode ;
        try {
            activity.finish();
        } catch (Exception e) {
            AppLog.logException(e) ;
        }
    }

}
