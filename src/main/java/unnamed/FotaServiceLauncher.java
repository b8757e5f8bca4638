/*
 * Starts the update services, sends the push, pull, NFC, polling and checked-date broadcasts, and
 * runs the version polling request. Each service start carries an updateType extra, which
 * getUpdateType reads back and isRoamingBlocked uses to decide whether roaming stops the update.
 * Polling keeps a retry counter in FotaPreference: resetPollingRetryCount sets it to 5, each
 * requestPolling that reaches the network lowers it by one, and isPollingCountZero reports when it
 * is at zero or below. Every intent carries FLAG_INCLUDE_STOPPED_PACKAGES, so components in
 * packages in the stopped state are matched too.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sec.android.fotaclient.FotaUpdateIntentService;
import com.sec.android.fotaclient.FotaUserInstantService;
import com.sec.android.fotaclient.db.FotaPreference;
import com.sec.android.fotaclient.db.PollingInfoStore;
import com.sec.android.fotaclient.db.UpdateSettings;

public class FotaServiceLauncher {
    /**
     * Created eagerly when the class loads; the class has no fields, so calls made through this
     * shared instance share no state.
     */
    public static FotaServiceLauncher instance = new FotaServiceLauncher();
    
    public void startUpdateService(Context context, int updateType){
        Intent intent = new Intent(context, FotaUpdateIntentService.class);
        intent.putExtra("updateType", updateType);
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        context.startService(intent);
    }
    
    public void startUserInstantService(Context context){
        Intent intent = new Intent(context, FotaUserInstantService.class);
        // Type 1 is one of the two types that isRoamingBlocked never blocks.
        intent.putExtra("updateType", 1);
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        context.startService(intent);
    }
    
    public void startUpdateWithMessage(Context context, String pushMessage){
        Intent intent = new Intent(context, FotaUpdateIntentService.class);
        // Type 2 travels with the msg extra, which is the extra handlePushMessage reads.
        intent.putExtra("updateType", 2);
        intent.putExtra("msg", pushMessage);
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        context.startService(intent);
    }
    
    protected int getUpdateType(Intent intent){
        // An intent without the extra yields 0, a type that isRoamingBlocked does not exempt.
        return intent.getIntExtra("updateType", 0);
    }
    
    protected boolean isRoamingBlocked(Context context, int updateType){
        // With onlyWifiPullFlag off, no type is ever blocked. Example: flag on, type 2, and
        // isRoamingDataUsable returns true gives a warning and true; type 4 gives false whatever
        // the network state.
        if(SyncMlConfig.onlyWifiPullFlag){
            // update types 1 and 4 are exempt from the roaming check
            switch(updateType){
                case 1:
                case 4:
                    break;
                default:
                    if(NetworkChecks.isRoamingDataUsable(context)){
                        AppLog.warn("Background update does not allow on Roaming: "+updateType);
                        return true;
                    }
            }
        }
        return false;
    }
    
    protected void sendPullBroadcast(Context context){
        AppLog.info("request Pull");
        Intent intent = new Intent("sec.fota.pull.intent.RECEIVE");
        // Pull and NFC requests use the same action and differ only in NFC_MODE, which is 0 here
        // and 1 in sendNfcBroadcast.
        intent.putExtra("NFC_MODE", 0);
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        context.sendBroadcast(intent);
    }
    
    protected void sendNfcBroadcast(Context context){
        AppLog.info("request NFC");
        Intent intent = new Intent("sec.fota.pull.intent.RECEIVE");
        intent.putExtra("NFC_MODE", 1);
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        context.sendBroadcast(intent);
    }
    
    protected void handlePushMessage(Context context, Intent intent){
        String msg = intent.getStringExtra("msg");
        // TextUtils.isEmpty also covers null, so a missing extra is logged instead of throwing.
        // Any message shorter than 34 characters, such as one of 33, is rejected and nothing is
        // broadcast.
        if (TextUtils.isEmpty(msg) || msg.length() < 34) {
            AppLog.warn("Push Message format is wrong!!");
        } else {
            AppLog.info("request Push");
            Intent pushIntent = new Intent("sec.fota.push.intent.RECEIVE");
            // The pdus extra holds whatever StringSlicer.getTailBytes returns for a message of at
            // least 34 characters.
            pushIntent.putExtra("pdus", StringSlicer.getTailBytes(msg));
            pushIntent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            context.sendBroadcast(pushIntent);
        }
    }
    
    public ErrorInfo getNetworkError(Context context){
        return ConfigProvider.getErrorInfo(context);
    }
    
    public ResponseData requestPolling(Context context){
        ResponseData responseData = new ResponseData(context);
        ErrorInfo error = getNetworkError(context);
        // A stored error ends the call early: the new ResponseData carries that error, no request
        // is sent and the retry counter stays unchanged.
        if(null != error){
            AppLog.warn("Network is disconnected");
            responseData.setResult(error);
        }else{
        DeviceInfo2 info = new DeviceInfo2();
        info.setCustomerCode(SyncMlConfig.customerCode);
        info.setDeviceModel(DeviceInfo.getDeviceModel());
        
            VersionPollingRequest request = new VersionPollingRequest(context, PollingInfoStore.instance.getPollingInfo(context),info);
        NetworkRequestExecutor executor = new NetworkRequestExecutor(context);
            // The executor's result replaces the empty ResponseData built above, so the caller
            // receives what the executor produced.
            responseData = executor.execute(request);
            // The counter drops after every executed request, whatever its outcome, so failed
            // attempts also use up a retry.
            decrementPollingCount(context);
            AppLog.info("Request NetActionGetPolling");
        }
        return responseData;
    }
    
    protected boolean resetPollingRetryCount(Context context){
        // Sets the retry budget to 5 and returns the setter's boolean. After that, five
        // requestPolling calls that reach the network make isPollingCountZero true.
        return FotaPreference.setPollingRetryRemainedCount(context, 5);
    }
    
    protected boolean decrementPollingCount(Context context){
        int countleft = FotaPreference.getPollingRetryRemainedCount(context);
        // There is no lower bound: a count of 0 becomes -1, which isPollingCountZero still treats
        // as used up because it tests <= 0.
        return FotaPreference.setPollingRetryRemainedCount(context, countleft -1);
    }
    
    protected boolean isPollingCountZero(Context context){
        return FotaPreference.getPollingRetryRemainedCount(context) <= 0;
    }
    
    protected void updateLastCheckedDate(Context context){
        AppLog.info("update Last Checked Date");
        // The date is stored before the broadcast is sent, so any receiver that reads it gets the
        // new value.
        UpdateSettings.setLastCheckedDate(context, System.currentTimeMillis());
        
        Intent intent = new Intent("sec.fota.intent.CHECKED_DATE_UPDATED");
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        context.sendBroadcast(intent);
    }
    
    protected void resetPollingData(Context context){
        PollingTimer.scheduleNextPolling(context);
        PollingTimer.startPollingTimer(context);
    }
    
    protected void sendErrorReport(Context context, ErrorInfo errorInfo){
        // errorInfo must not be null. An empty or null error code means nothing is reported.
        if(!TextUtils.isEmpty(errorInfo.getErrorCode())) {
            AppLog.info("Send Error Report");
            AppLogger.log(errorInfo.getErrorCode());
        }
    }
    
    protected void sendPollingBroadcast(Context context){
        AppLog.info("request Polling");
        Intent intent = new Intent("sec.fota.polling.intent.RECEIVE");
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        context.sendBroadcast(intent);
    }


}
