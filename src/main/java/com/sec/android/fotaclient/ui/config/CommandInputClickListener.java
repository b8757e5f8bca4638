/*
 * Handles OK on the command dialog by comparing the typed text, ignoring case, with three fixed
 * commands. Two commands call methods on the hosting FotaAdminActivity. The third clears stored
 * settings, writes default preferences and refreshes the settings screen. Any other text,
 * including an empty string, does nothing.
 */
package com.sec.android.fotaclient.ui.config;

import android.content.DialogInterface;
import android.widget.EditText;

import com.sec.android.fotaclient.db.FotaPreference;
import com.sec.android.fotaclient.db.FotaSettings;

import unnamed.AppLog;

class CommandInputClickListener implements DialogInterface.OnClickListener {
    final CommandDialogFragment fragment;
    final EditText commandInput;

    CommandInputClickListener(CommandDialogFragment fragment, EditText commandInput) {
        this.fragment = fragment;
        this.commandInput = commandInput;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A missing field or missing text is logged and the click is ignored, so nothing is
        // thrown.
        if (commandInput == null) {
            AppLog.instance.error("Edit is null!!");
            return;
        }
        if (commandInput.getText() == null) {
            AppLog.instance.error("Edit Text is null!!");
            return;
        }
        final String key = commandInput.getText().toString();

        if ("fota0125".equalsIgnoreCase(key)) {
            ((FotaAdminActivity)fragment.getActivity()).launchSoftwareUpdate();
        } else if ("dm8736364".equalsIgnoreCase(key)) {
            ((FotaAdminActivity)fragment.getActivity()).openSecretCode();
        } else if ("fotaclear".equalsIgnoreCase(key)) {
            // The reset runs first and defaults are written after it. Summaries are refreshed last
            // so the visible settings match, and only once the settings fragment has been created.
            FotaSettings.resetAll(fragment.getActivity());
            FotaPreference.initDefaults(fragment.getActivity());
            FotaAdminActivity activity = (FotaAdminActivity)fragment.getActivity();
            if (activity.settingsFragment != null)
                activity.settingsFragment.refreshSummaries();
        }

    }

}
