/*
 * Shows the string dialog again after a system locale change, but only when PackageUtils reports
 * this app's package on top. A null intent or empty action is logged and ignored.
 */
package com.sec.android.fotaclient.ui.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import unnamed.AppLog;
import unnamed.PackageUtils;

class LocaleChangeReceiver extends BroadcastReceiver {
    final StringDialogActivity activity;

    LocaleChangeReceiver(StringDialogActivity stringDialogActivity) {
        this.activity = stringDialogActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            AppLog.instance.warn("Intent is null!!");
            return;
        }
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            AppLog.instance.warn("Action is null!!");
            return;
        }
        if (Intent.ACTION_LOCALE_CHANGED.equals(action)) {
            if (PackageUtils.isOwnPackageOnTop(context)) {
                // showDialog reloads the parameters through getDialogParams and replaces the
                // fragment that has the same tag, so the rebuilt dialog takes the old one's place.
                activity.showDialog();
            }
        }
    }

}
