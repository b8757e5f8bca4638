/*
 * Fills the alert dialog from string arguments: the title, the message and up to three button
 * labels, mapped in order to the positive, negative and neutral buttons. Each button's listener
 * carries the same-index "buttonEvent" value for the host BaseDialogActivity. For example, with
 * three labels and events {1, 2, 3}, the neutral button reports 3. "buttonId" must be present, and
 * "buttonEvent" must be at least as long as the labels used.
 */
package com.sec.android.fotaclient.ui.dialog;

import android.app.AlertDialog;

public class StringDialogFragment extends BaseAlertDialogFragment {

    @Override
    protected void applyTitle(AlertDialog.Builder builder) {
        builder.setTitle(getArguments().getString("title"));
    }

    @Override
    protected void applyMessage(AlertDialog.Builder builder) {
        builder.setMessage(getArguments().getString("message"));
    }

    @Override
    protected void applyButtons(AlertDialog.Builder builder) {
        String[] buttonIds = getArguments().getStringArray("buttonId");
        int[] buttonEvents = getArguments().getIntArray("buttonEvent");
        if (buttonIds.length > 0)
            builder.setPositiveButton(buttonIds[0], new ResultClickListener(
                    (BaseDialogActivity)this.getActivity(), buttonEvents[0]));
        if (buttonIds.length > 1)
            builder.setNegativeButton(buttonIds[1], new ResultClickListener(
                    (BaseDialogActivity)this.getActivity(), buttonEvents[1]));
        if (buttonIds.length > 2)
            builder.setNeutralButton(buttonIds[2], new ResultClickListener(
                    (BaseDialogActivity)this.getActivity(), buttonEvents[2]));
    }

}
