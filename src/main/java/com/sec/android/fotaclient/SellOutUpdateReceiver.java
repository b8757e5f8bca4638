/*
 * Listens for broadcasts and starts the sell-out update service when the phone returns to idle. It
 * acts only for the primary user on a device that is registered but not yet device-registered, and
 * the checks run in that order before the action is looked at.
 */
package com.sec.android.fotaclient;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import unnamed.PackageUtils;
import unnamed.RegisterManager;
import unnamed.DeviceRegistrationManager;
import unnamed.AppLog;

public class SellOutUpdateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Null context, null intent or empty action each end the call with only a log line.
        if(context==null) {
            AppLog.logger.error("Content is null!!");
            return;
        }
        if(intent==null) {
            AppLog.logger.error("Intent is null!!");
            return;
        }
        String action = intent.getAction();
        if(TextUtils.isEmpty(action)) {
            AppLog.logger.error("Action is null!!");
            return;
        }

        AppLog.logger.verbose("Receive broadcast meassage:" + action);
        // For a secondary user the receiver does more than skip: it also disables the FOTA client
        // package.
        if(PackageUtils.isPrimaryUser()==false) {
            AppLog.logger.warn("No action is available when User is not owner");
            PackageUtils.disableApplication(context, "com.sec.android.fotaclient");
            return;
        }
        if(RegisterManager.INSTANCE.isRegistered(context)==false) {
            AppLog.logger.warn("No action is available before device registered");
            return;
        }
        // Once device registration is recorded, later broadcasts do nothing, so the update service
        // is not started again.
        if(DeviceRegistrationManager.INSTANCE.isDeviceRegistered(context)==true) {
            AppLog.logger.warn("Already updated. No action is available");
            return;
        }

        // Any other action passes all the checks but does nothing; for phone state changes only
        // the idle state starts the update.
        if(TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(action)) {
            if(intent.getStringExtra(TelephonyManager.EXTRA_STATE).equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                DeviceRegistrationManager.INSTANCE.startSellOutUpdateService(context);
            }
        }
    }
}
