/*
 * Intercepts key presses on the alert dialog. Back sets result 2 on the host activity (the same
 * value ErrorDialog gives its Cancel button) and finishes it, while Menu is swallowed.
 */
package com.sec.android.fotaclient.ui.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 백 키를 누르면 결과를 취소로 설정하고 Activity 를 종료한다.
 *
 */
class BackKeyListener implements DialogInterface.OnKeyListener {

    final BaseAlertDialogFragment dialog ;

    BackKeyListener(BaseAlertDialogFragment fragment) {
        this.dialog = fragment ;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

        boolean retVal = false ;
        // Only key-down is acted on; returning true marks the key as consumed so the dialog does
        // not handle it itself.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK: {
                    ((BaseDialogActivity)this.dialog.getActivity()).resultCode = 2 ;
                    this.dialog.getActivity().finish() ;
                    retVal = true ;
                    break ;
                }
                case KeyEvent.KEYCODE_MENU: {
                    retVal = true ;
                    break ;
                }
            }
        }
        return retVal ;
    }

}
