/*
 * Tells the DialogLauncher base to start StringDialogCampaignActivity for campaign dialogs.
 */
package com.sec.android.fotaclient.ui.dialog;

import android.content.Context;

public class CampaignDialogLauncher extends DialogLauncher {

    public CampaignDialogLauncher(Context context) {
        super(context);
    }

    @Override
    protected Class getDialogActivityClass() {
        return StringDialogCampaignActivity.class;
    }

}
