/*
 * Click handler that asks the disclaimer activity to show its "later" dialog. The clicked view is
 * not used.
 */
package com.sec.android.fotaclient.ui;

import android.view.View;

class DisclaimerButtonListener
    implements View.OnClickListener
{
    final DisclaimerActivity disclaimerActivity;

    DisclaimerButtonListener(DisclaimerActivity activity)
    {
        this.disclaimerActivity = activity;
    }

    @Override
    public void onClick(View v)
    {
        this.disclaimerActivity.showLaterDialog();
    }
}
