/*
 * Builds the dialog where a command is typed: an input field inflated from a layout, a title, the
 * BACK/MENU key listener, and an OK button whose listener reads that field. The built dialog is
 * also stored in the host activity's masterKeyDialog field. The host must therefore be a
 * FotaAdminActivity, or the cast fails.
 */
package com.sec.android.fotaclient.ui.config;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.sec.android.fotaclient.R;

public class CommandDialogFragment extends DialogFragment {

    public static CommandDialogFragment newInstance() {
        CommandDialogFragment dialog = new CommandDialogFragment();
        Bundle args = new Bundle();
        // An empty argument bundle is attached; this class never reads anything from it.
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View layout = LayoutInflater.from(getActivity())
                .inflate(R.layout.inputcmd_dialog, null);
        EditText commandInput = (EditText)layout.findViewById(R.id.wssdmUicInput_edit);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.STR_SWUpdate_Title);
        builder.setView(layout);
        builder.setOnKeyListener(new CommandBackKeyListener(this));
        builder.setPositiveButton(R.string.STR_Btn_OK, new CommandInputClickListener(this,
                commandInput));
        FotaAdminActivity activity = (FotaAdminActivity)getActivity();
        activity.masterKeyDialog = builder.create();
        return activity.masterKeyDialog;
    }

}
