/*
 * Hosts one alert dialog fragment for an activity's lifetime and reports the outcome by broadcast.
 * onCreate calls the subclass's initialize; if that returns true, it calls showDialog. showDialog
 * gets a bundle from loadDialogArgs and shows the fragment from createFragment under a fixed tag.
 * The activity finishes as soon as it is paused. onDestroy then calls cleanup, dismisses the
 * dialog and broadcasts the finish action with resultCode, even if dismissing throws; waiting
 * callers stop blocking on that broadcast.
 */
package com.sec.android.fotaclient.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;

import unnamed.AppLog;

public abstract class BaseDialogActivity extends Activity {

    /**
     * resultCode is the value sent in the finish broadcast; it stays 0 unless assigned before
     * destruction.
     */
    protected AlertDialog dialog;
    protected int resultCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() == null) {
            AppLog.error("intent is null!");
            finish();
        } else if (initialize(savedInstanceState)) {
            showDialog();
        }
    }

    @Override
    protected void onPause() {
        // Finishing on pause means that leaving the screen ends the dialog and leads to the finish
        // broadcast in onDestroy.
        finish();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        cleanup();
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (RuntimeException e) {
            AppLog.logException(e);
        } finally {
            sendBroadcast(new Intent("sec.fota.action.DIALOG_FINISH")
                    .putExtra("result", resultCode));
            dialog = null;
        }
        super.onDestroy();
    }

    protected void showDialog() {
        Bundle bundle = loadDialogArgs();
        if (bundle == null) {
            AppLog.error("bundle is null!");
            finish();
            return;
        }
        try {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            Fragment prev = getFragmentManager().findFragmentByTag(
                    "fota_dialog");
            // Removing an earlier fragment with the same tag means a repeated call, such as after
            // a locale change, replaces the dialog instead of stacking a second one.
            if (prev != null) {
                ft.remove(prev);
            }
            ft.addToBackStack(null);
            buildFragment(bundle).show(ft, "fota_dialog");
        } catch (RuntimeException e) {
            AppLog.logException(e);
        }
    }

    protected abstract Bundle loadDialogArgs();

    protected abstract boolean initialize(Bundle savedInstanceState);

    protected abstract BaseAlertDialogFragment createFragment();

    private BaseAlertDialogFragment buildFragment(Bundle args) {
        BaseAlertDialogFragment fragment = createFragment();
        fragment.setArguments(args);
        return fragment;
    }

    protected abstract boolean cleanup();

}
