/*
 * Filters broadcasts tied to the SPP push channel and routes each one to the matching update,
 * campaign, heartbeat or extension handler. Three gates come first: the primary user, a registered
 * device, and SPP push being in use. SPP registration-change results go to the running campaign
 * flow when there is one. Changes to the SPP push package clear the stored SPP push setting. A
 * push message whose action equals the app's SPP id is dispatched on a two-letter code sliced from
 * its text.
 */
package com.sec.android.fotaclient;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.sec.android.fotaclient.db.FotaSettings;

import unnamed.AppLog;
import unnamed.CampaignManager;
import unnamed.CampaignNotifier;
import unnamed.FotaServiceLauncher;
import unnamed.HeartBeatReporter;
import unnamed.HeartbeatManager;
import unnamed.PackageUtils;
import unnamed.RegisterManager;
import unnamed.StringSlicer;
import unnamed.SyncMlConfig;
import unnamed.XmlUtils;

public class FotaSPPReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String message;
        String code;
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
        AppLog.logger.debug("Receive broadcast meassage:" + action);

        // For any user other than the primary one, the whole app package is disabled before
        // returning, so nothing below runs for that user.
        if (!PackageUtils.isPrimaryUser()) {
            AppLog.logger.error("No action is available when User is not owner");
            PackageUtils.disableApplication(context, "com.sec.android.fotaclient");
            return ;
        }
        if (!RegisterManager.INSTANCE.isRegistered(context)) {
            AppLog.logger.error("No action is available before device registered");
            return ;
        }
        // Either condition is enough to continue: the register manager reports SPP mode, or the
        // configured push trigger type is "GCM_SPP".
        if (!RegisterManager.INSTANCE.isSppMode() &&
                !"GCM_SPP".equals(SyncMlConfig.pushTypeToTrigger)) {
            AppLog.logger.error("No action is available before SPP is not Push type");
            return ;
        }
        if ("com.sec.spp.RegistrationChangedAction".equals(action)) {
            String appId = intent.getStringExtra("appId");

            // Only registration changes for this app's SPP id are handled; results for other app
            // ids are ignored.
            if ("YOUR_SPP_APP_ID".equals(appId)) {
                CampaignManager manager = CampaignManager.getInstance();
                // A running campaign flow takes the registration result itself; with no flow, an
                // enabled push setting is turned off instead.
                if (manager.getFlow() != null) {
                    manager.deliverSppResult(intent);
                } else if (FotaSettings.isPushEnabled(context)) {
                    AppLog.logger.warn("SPP needs re-register");
                    FotaSettings.setSppPush(context, false);
                }
            }
        } else if ("android.intent.action.PACKAGE_ADDED".equals(action) ||
                "com.sec.spp.ServiceDataDeletedAction".equals(action)) {
            Uri data = intent.getData();

            // For a package URI such as package:com.sec.spp.push, the scheme-specific part is the
            // bare package name, so only that package clears the setting.
            if ("com.sec.spp.push".equals(data.getSchemeSpecificPart()) &&
                    FotaSettings.isPushEnabled(context)) {
                AppLog.logger.warn("SPP needs re-register");
                FotaSettings.setSppPush(context, false);
            }
        } else if ("YOUR_SPP_APP_ID".equals(action)) {
            AppLog.info("SPP message received");
            message = intent.getStringExtra("msg");
            // An empty or absent "msg" extra is only logged; no handler is reached.
            if (TextUtils.isEmpty(message)) {
                AppLog.warn("Push message is null!!");
            } else {
                // DM passes the whole message on, while AD and EX first cut it to its tail text
                // with getTailText.
                code = StringSlicer.getCodeText(message);
                AppLog.verbose("message:" + message);
                if ("DM".equals(code)) {
                    AppLog.info("Start server init");
                    FotaServiceLauncher.instance.startUpdateWithMessage(context, message);
                } else if ("CM".equals(code)) {
                    AppLog.info("Receive campaign message");
                    // The notification is shown only when saving the campaign message reports
                    // success.
                    if (CampaignNotifier.instance.saveMessage(context, message)) {
                        CampaignNotifier.instance.showNotification(context);
                    }
                } else if ("AD".equals(code)) {
                    AppLog.info("Report activation result");
                    message = StringSlicer.getTailText(message);

                    // A heartbeat is pushed back only when the server XML in the tail text was
                    // handled successfully.
                    if (HeartbeatManager.handleServerXml(context, message)) {
                        HeartBeatReporter.instance.sendPushHeartBeat(context);
                    }
                } else if ("EX".equals(code)) {
                    AppLog.info("Receive extension message");
                    message = StringSlicer.getTailText(message);
                    String extId = XmlUtils.getAppId(message);

                    // The extension id becomes part of the action, so extension id "abc" yields
                    // "sec.fota.intent.abc.PUSH".
                    action = String.format("sec.fota.intent.%s.PUSH", extId);
                    if (!TextUtils.isEmpty(extId) && !TextUtils.isEmpty(action)) {
                        Intent extIntent = new Intent(action);
                        extIntent.putExtra("msg",
                                XmlUtils.getEncodedArgs(message));
                        // setFlags replaces any earlier flags; this flag lets receivers in stopped
                        // packages get the broadcast too.
                        extIntent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                        context.sendBroadcast(extIntent);
                    }
                } else {
                    AppLog.warn("Do not support push type:" + code);
                }
            }
        }
    }
}
