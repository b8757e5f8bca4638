/*
 * Defines the template for the app's alert dialogs. onCreateDialog makes a builder, lets
 * subclasses fill in title, message and buttons, attaches the Back-key listener, and stores the
 * built dialog on the hosting BaseDialogActivity before returning it.
 */
package com.sec.android.fotaclient.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * DialogFragment 의 기능을 추가하기 위한 클래스
 *
 *
 */
public abstract class BaseAlertDialogFragment extends DialogFragment {

    protected BaseAlertDialogFragment() {
    }

    protected abstract void applyTitle(AlertDialog.Builder builder) ;

    protected abstract void applyButtons(AlertDialog.Builder builder) ;

    protected abstract void applyMessage(AlertDialog.Builder builder) ;

    /**
     * Protected and not final, so a subclass can replace the Back handling.
     */
    protected void configureKeyListener(AlertDialog.Builder builder) {

        builder.setOnKeyListener(new BackKeyListener(this)) ;

    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())  ;
        applyTitle(builder);
        applyMessage(builder);
        applyButtons(builder);
        configureKeyListener(builder) ;

        // The host must be a BaseDialogActivity or this cast throws; afterwards the activity's
        // dialog field and the fragment's dialog are the same instance.
        BaseDialogActivity activity = ((BaseDialogActivity)getActivity()) ;
        activity.dialog = builder.create();

        return activity.dialog ;
    }

    @Override
    public void onCancel(DialogInterface dialog) {

        // Cancelling also ends the host, but leaves its resultCode untouched, unlike the Back-key
        // path, which sets it to 2.
        getActivity().finish() ;
        super.onCancel(dialog);

    }

}
