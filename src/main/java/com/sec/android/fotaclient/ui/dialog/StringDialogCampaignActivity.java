/*
 * Campaign dialog activity: it takes its DialogInfo from CampaignNotifier and shows it through
 * CampaignMsgDialog, which renders the message as HTML.
 */
package com.sec.android.fotaclient.ui.dialog;

import unnamed.CampaignNotifier;

public class StringDialogCampaignActivity extends StringDialogActivity {

    @Override
    protected DialogInfo getDialogParams() {
        return CampaignNotifier.instance.buildDialog(this);
    }

    @Override
    protected BaseAlertDialogFragment createFragment() {
        return new CampaignMsgDialog();
    }
}
