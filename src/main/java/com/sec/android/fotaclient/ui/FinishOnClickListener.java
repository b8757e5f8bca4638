/*
 * Dialog button handler that finishes the activity hosting the dialog fragment, whichever button
 * was pressed.
 */
package com.sec.android.fotaclient.ui;

import android.content.DialogInterface;

class FinishOnClickListener
    implements DialogInterface.OnClickListener
{
    final AlertDialogFragment dialogFragment;

    FinishOnClickListener(AlertDialogFragment fragment)
    {
        this.dialogFragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        this.dialogFragment.getActivity().finish();
    }
}
