/*
 * Base for dialog activities whose text comes from a DialogInfo built at show time, not from the
 * intent. It listens for locale changes while alive, registering in initialize and unregistering
 * in cleanup. It packs the title, message, button labels and results under the keys that
 * StringDialogFragment reads.
 */
package com.sec.android.fotaclient.ui.dialog;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

public abstract class StringDialogActivity extends BaseDialogActivity {

    private BroadcastReceiver localeReceiver = new LocaleChangeReceiver(this);

    @Override
    protected boolean initialize(Bundle savedInstanceState) {
        registerReceiver(localeReceiver, new IntentFilter(
                Intent.ACTION_LOCALE_CHANGED));
        return true;
    }

    @Override
    protected boolean cleanup() {
        unregisterReceiver(localeReceiver);
        return true;
    }

    @Override
    protected Bundle loadDialogArgs() {
        Bundle args = new Bundle();
        DialogInfo info = getDialogParams();
        // Returning null here makes showDialog log the problem and finish the activity.
        if (info == null)
            return null;
        args.putString("title", info.getTitle());
        args.putString("message", info.getMessage());
        args.putStringArray("buttonId", info.getButtonIds());
        args.putIntArray("buttonEvent", info.getButtonEvents());
        return args;
    }

    @Override
    protected BaseAlertDialogFragment createFragment() {
        return new StringDialogFragment();
    }

    protected abstract DialogInfo getDialogParams();

}
