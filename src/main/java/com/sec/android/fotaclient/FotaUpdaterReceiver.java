/*
 * Reacts to system broadcasts and to the app's own update, polling and heartbeat actions once the
 * user, network and registration gates pass. The manual SOFTWARE_UPDATE action starts the
 * user-initiated service and nothing else. Every other action runs through up to three steps in
 * order: auto-update polling, heartbeat, then campaign notifications. In the first two steps,
 * BOOT_COMPLETED restarts a timer that is still valid. If the time has already passed, either a
 * connectivity change or the matching timer action starts the work. The timer action then returns,
 * which skips the steps after it.
 */
package com.sec.android.fotaclient;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.sec.android.fotaclient.db.UpdateSettings;

import unnamed.AppLog;
import unnamed.CampaignNotifier;
import unnamed.FotaServiceLauncher;
import unnamed.HeartBeatReporter;
import unnamed.HeartbeatManager;
import unnamed.PackageUtils;
import unnamed.PollingTimer;
import unnamed.RegisterManager;

public class FotaUpdaterReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action;

        if (context == null) {
            AppLog.logger.warn("Content is null!!");
            return ;
        }
        if (intent == null) {
            AppLog.logger.warn("Intent is null!!");
            return ;
        }
        action = intent.getAction();

        // Returning here on an empty action keeps the later action.equals calls from running on
        // null.
        if (TextUtils.isEmpty(action)) {
            AppLog.logger.warn("Action is null!!");
            return ;
        }
        AppLog.logger.debug("Receive broadcast meassage:" + action);
        if (!PackageUtils.isPrimaryUser()) {
            AppLog.logger.error("No action is available when User is not owner");
            PackageUtils.disableApplication(context, "com.sec.android.fotaclient");
            return ;
        }
        // The network check applies only to CONNECTIVITY_CHANGE; other actions skip it.
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
            NetworkInfo info = intent.getParcelableExtra("networkInfo");

            // A missing "networkInfo" extra, or any detailed state other than CONNECTED, such as
            // CONNECTING, stops handling.
            if (info == null || !NetworkInfo.DetailedState.CONNECTED.equals(info.getDetailedState())) {
                AppLog.logger.error("No action is available when Network is not available");
                return ;
            }
        }
        if (!RegisterManager.INSTANCE.isRegistered(context)) {
            AppLog.logger.error("No action is available before device registered");
            return ;
        }

        if ("sec.fota.action.SOFTWARE_UPDATE".equals(action)) {
            AppLog.logger.info("Press update button. Start user init");
            FotaServiceLauncher.instance.startUserInstantService(context);
        } else {
            if (UpdateSettings.isAutoUpdate(context)) {
                AppLog.logger.info("Auto update settings is activated");
                // While the polling time is still valid, only BOOT_COMPLETED acts, by starting the
                // polling timer; other actions fall through to the heartbeat step.
                if (PollingTimer.isPollingTimeValid(context)) {
                    if ("android.intent.action.BOOT_COMPLETED".equals(action)) {
                        PollingTimer.startPollingTimer(context);
                    }
                } else {
                    // The connectivity path does not return, so after starting the update it still
                    // goes through the heartbeat and campaign steps.
                    if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                        AppLog.info("Polling time is already passed. Start device init Immediately");
                        FotaServiceLauncher.instance.startUpdateService(context, 3);
                    } else if ("sec.fota.action.POLLING_TIME".equals(action)) {
                        AppLog.info("Polling time is done. Start device init");
                        FotaServiceLauncher.instance.startUpdateService(context, 3);
                        // Returning here means a POLLING_TIME broadcast never reaches the
                        // heartbeat or campaign steps.
                        return ;
                    }
                }
            }

            if (HeartbeatManager.isHeartbeatEnabled(context)) {
                AppLog.logger.info("Heartbeat settings is activated.");
                // Same pattern as polling: with a valid heartbeat time, only boot restarts the
                // heartbeat timer.
                if (HeartbeatManager.isHeartbeatTimeValid(context)) {
                    if ("android.intent.action.BOOT_COMPLETED".equals(action)) {
                        HeartbeatManager.startHeartbeatTimer(context);
                    }
                } else {
                    if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                        AppLog.info("Heartbeat time is already passed. Start Heartbeat report Immediately");
                        HeartBeatReporter.instance.sendPollingHeartBeat(context);
                    } else if ("sec.fota.action.HEARTBEAT_TIME".equals(action)) {
                        AppLog.info("Heartbeat time is done. Start Heartbeat report");
                        HeartBeatReporter.instance.sendPollingHeartBeat(context);
                        // A HEARTBEAT_TIME broadcast ends here, skipping the campaign step.
                        return ;
                    }
                }
            }
            
            // Stored campaign messages are shown only with push registered and at least one entry
            // present: shown again after boot, and redrawn on a locale change.
            if (RegisterManager.INSTANCE.isPushRegistered(context)) {
                String[] messages = CampaignNotifier.instance.listMessages(context);
    
                if (CampaignNotifier.instance.hasEntries(messages)) {
                    AppLog.logger.info("Campaign message is available");
                    if ("android.intent.action.BOOT_COMPLETED".equals(action)) {
                        AppLog.logger.info("Show Campaign Notification");
                        CampaignNotifier.instance.showNotification(context);
                    } else if ("android.intent.action.LOCALE_CHANGED".equals(action)) {
                        AppLog.logger.info("Change Campaign Notification");
                        CampaignNotifier.instance.showNotification(context);
                    }
                }
            }
        }
    }
}
