/*
 * Dialog activity that takes its arguments straight from the launching intent's extras, which
 * MsgIdDialogWaiter fills with resource IDs. It shows them through ResourceDialogFragment and
 * needs no setup or teardown.
 */
package com.sec.android.fotaclient.ui.dialog;

import android.os.Bundle;

public class MsgIdDialogActivity extends BaseDialogActivity {

    @Override
    protected boolean initialize(Bundle savedInstanceState) {
        return true;
    }

    @Override
    protected boolean cleanup() {
        return true;
    }

    @Override
    protected Bundle loadDialogArgs() {
        return getIntent().getExtras();
    }

    @Override
    protected BaseAlertDialogFragment createFragment() {
        return new ResourceDialogFragment();
    }

}
