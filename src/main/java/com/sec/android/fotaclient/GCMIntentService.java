/*
 * Receives push callbacks from the GCM base service and routes them by kind. Registration and
 * error results go to the campaign manager's pair task. Each incoming message is dispatched by its
 * code text to the update launcher, the campaign notifier, the heartbeat handler, or a broadcast
 * to another package. Push messages are ignored unless the register manager reports GCM mode, and
 * unregistering, or registering without a campaign manager, clears the GCM push setting.
 */
package com.sec.android.fotaclient;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sec.android.fotaclient.db.FotaSettings;

import unnamed.XmlUtils;
import unnamed.RegisterManager;
import unnamed.HeartbeatManager;
import unnamed.CampaignNotifier;
import unnamed.StringSlicer;
import unnamed.HeartBeatReporter;
import unnamed.FotaServiceLauncher;
import unnamed.CampaignManager;
import unnamed.AppLog;

public class GCMIntentService extends com.google.android.gcm.GCMBaseIntentService {

    public GCMIntentService() {
        super("GCMIntentService");
    }

    @Override
    protected void onError(Context context, String errorId) {
        AppLog.logger.verbose("GCM error:" + errorId);
        // When no manager instance exists, the error is only logged.
        CampaignManager manager = CampaignManager.getInstance();
        if (manager!=null) {
            // The received value goes in the second argument with an empty first one; onRegistered
            // puts its id in the first slot instead.
            manager.deliverGcmResult("", errorId);
        }
    }

    @Override
    protected void onMessage(Context context, Intent intent) {
        AppLog.debug("GCM message received");

        if(RegisterManager.INSTANCE.isGcmMode()==false) {
            AppLog.logger.warn("No action is available before GCM is not Push type");
            return;
        }

        String message = intent.getStringExtra("msg");
        if(TextUtils.isEmpty(message)) {
            AppLog.warn("Push message is null!!");
            return;
        }

        // The code text picks the branch below; an unrecognised code is only logged and nothing is
        // acted on.
        String messageType = StringSlicer.getCodeText(message);
        AppLog.info("message:" + message);
        if("DM".equals(messageType)) {
            AppLog.debug("Start server init");
            FotaServiceLauncher.instance.startUpdateWithMessage(context, message);
        } else if("CM".equals(messageType)) {
            AppLog.debug("Receive campaign message");
            if(CampaignNotifier.instance.saveMessage(context, message)) {
                CampaignNotifier.instance.showNotification(context);
            }
        } else if("CU".equals(messageType)) {
            AppLog.debug("Receive campaign message URL");
            // The head text becomes the key for the rebuilt message, while the URL is pulled from
            // the whole message; without a URL nothing is saved.
            String key = StringSlicer.getHeadText(message);
            String value = CampaignNotifier.instance.getUrl(message);
            if(TextUtils.isEmpty(value)) {
                AppLog.error("CU url is null!!");
                return;
            }
            // The URL is replaced by what readMessage returns for it, and formatKey joins that
            // with the key, so the result follows the same save-and-notify path as a CM message.
            value = CampaignNotifier.instance.readMessage(context, value);
            message = CampaignNotifier.instance.formatKey(key, value);
            if(TextUtils.isEmpty(message)) {
                AppLog.error("CU message is null!!");
                return;
            }
            if(CampaignNotifier.instance.saveMessage(context, message)) {
                CampaignNotifier.instance.showNotification(context);
            }
        } else if("AD".equals(messageType)) {
            AppLog.debug("Report activation result");
            // Only the tail text is handed on as server XML, and a push heartbeat is sent only
            // when handling reports success.
            message = StringSlicer.getTailText(message);
            if(HeartbeatManager.handleServerXml(context, message)) {
                HeartBeatReporter.instance.sendPushHeartBeat(context);
            }
        } else if("EX".equals(messageType)) {
            AppLog.debug("Receive extension message");
            message = StringSlicer.getTailText(message);

            String packageName = XmlUtils.getAppId(message);
            // The app id names both the target package and part of the action, e.g. an id of p
            // gives sec.fota.intent.p.PUSH.
            String action = String.format("sec.fota.intent.%s.PUSH", packageName);
            if ((TextUtils.isEmpty(packageName)) || (TextUtils.isEmpty(action))) {
                return;
            }

            Intent sendIntent = new Intent(action);
            // Setting the package limits delivery to the app named in the message.
            sendIntent.setPackage(packageName);
            sendIntent.putExtra("msg", XmlUtils.getEncodedArgs(message));
            // FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach the package even when it is
            // in the stopped state.
            sendIntent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            context.sendBroadcast(sendIntent);
        } else {
            AppLog.error("Do not support push type:" + messageType);
        }
    }

    @Override
    protected void onRegistered(Context context, String registrationId) {
        AppLog.logger.debug("GCM registered");
        CampaignManager manager = CampaignManager.getInstance();
        if(manager!=null) {
            manager.deliverGcmResult(registrationId, "");
        } else {
            // With no manager the id cannot be paired, so an enabled push setting is cleared and
            // logged as needing re-registration.
            if(FotaSettings.isPushEnabled(context)) {
                AppLog.logger.error("GCM needs re-register");
                FotaSettings.setGcmPush(context, false);
            }
        }
    }

    @Override
    protected void onUnregistered(Context context, String registrationId) {
        AppLog.logger.debug("GCM unregistered");
        // Clearing the push setting here matches the no-manager case in onRegistered.
        FotaSettings.setGcmPush(context, false);
    }
}
