/*
 * Sends heartbeat reports of two kinds: polling (type 20) and push (type 10). The send methods
 * start FotaReportIntentService with the type in the "heartbeatType" extra. The request methods
 * check the network and a stored URL, then execute a FotaHttpRequest carrying device details and
 * the type. Only polling requests use up the retry count kept in FotaPreference, and resetRetryCount
 * refills it to 5. handleError resets both the count and FotaSettings' heartbeat state when retries
 * run out or the error code is 440 or 100.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sec.android.fotaclient.FotaReportIntentService;
import com.sec.android.fotaclient.db.FotaPreference;
import com.sec.android.fotaclient.db.FotaSettings;

public class HeartBeatReporter
{
  /**
   * A single shared instance, exposed as a mutable public static field.
   */
  public static HeartBeatReporter instance = new HeartBeatReporter();
  
  protected void decrementRetryCount(Context paramContext)
  {
    // Read-modify-write with no lower bound, so the count can drop below zero; isRetryExhausted
    // treats any value ≤0 as exhausted.
    FotaPreference.setHeartbeatRetryRemainedCount(paramContext, FotaPreference.getHeartbeatRetryRemainedCount(paramContext) - 1);
  }
  
  public ErrorInfo checkNetworkError(Context paramContext)
  {
    return ConfigProvider.getErrorInfo(paramContext);
  }
  
  protected int getHeartBeatType(Intent paramIntent)
  {
    // Returns 0 when the extra is missing, which matches neither heartbeat type.
    return paramIntent.getIntExtra("heartbeatType", 0);
  }
  
  protected void handleError(Context paramContext, ErrorInfo paramErrorInfo)
  {
    if (!TextUtils.isEmpty(paramErrorInfo.getMessage()))
    {
      AppLog.info("Send Error Report");
      AppLogger.log(paramErrorInfo.getMessage());
    }
    // Exhaustion is checked first. Both branches reset the same state, and any other error code
    // with retries left changes nothing.
    if (isRetryExhausted(paramContext))
    {
      AppLog.debug("Fail to max HeartBeat retry count");
      resetRetryCount(paramContext);
      FotaSettings.resetHeartbeat(paramContext);
    }
    else if ((paramErrorInfo.getCode() == 440) || (paramErrorInfo.getCode() == 100))
    {
      AppLog.debug("Device doesn't exist in server!!");
      resetRetryCount(paramContext);
      FotaSettings.resetHeartbeat(paramContext);
    }
  }
  
  public boolean isRetryExhausted(Context paramContext)
  {
    return FotaPreference.getHeartbeatRetryRemainedCount(paramContext) <= 0;
  }
  
  public ResponseData requestPollingReport(Context paramContext)
  {
    ResponseData localResponseData = new ResponseData(paramContext);
    // A non-null result means the network is unusable. It is returned at once, with no request
    // sent and no retry used.
    ErrorInfo localErrorInfo = checkNetworkError(paramContext);
    DeviceInfo2 localDeviceInfo2;
    NetworkRequestExecutor localNetworkRequestExecutor;
    if (localErrorInfo != null)
    {
      AppLog.debug("Network is disconnected");
      localResponseData.setResult(localErrorInfo);
      return localResponseData;
    }
    // A missing URL is reported as code 100, which handleError treats like a missing device and
    // resets the heartbeat state.
    if (TextUtils.isEmpty(FotaSettings.getHeartbeatAdd(paramContext)))
    {
      AppLog.debug("URL is invalid");
      localResponseData.setResult(new ErrorInfo(100));
      return localResponseData;
    }
    localDeviceInfo2 = new DeviceInfo2();
    localDeviceInfo2.setDeviceId(DeviceInfo.getDeviceIdWithRetry(paramContext, true));
    localDeviceInfo2.setCountryCode(DeviceInfo.getCountryCode());
    localDeviceInfo2.setCustomerCode(SyncMlConfig.customerCode);
    localDeviceInfo2.setDeviceModel(DeviceInfo.getDeviceModel());
    localDeviceInfo2.setFirmwareVersion(DeviceVersion.create().toString());
    localNetworkRequestExecutor = new NetworkRequestExecutor(paramContext);
    // The executor's response replaces the placeholder created at the top.
    localResponseData = localNetworkRequestExecutor.execute(new FotaHttpRequest(paramContext, localDeviceInfo2, 20));
    // One retry is used per request actually sent, whatever its outcome. Starting from 5, five
    // polling requests bring the count to 0.
    decrementRetryCount(paramContext);
    AppLog.info("Request NetActionReportHeartBeat Polling");
    return localResponseData;
  }
  
  public ResponseData requestPushReport(Context paramContext)
  {
    ResponseData localResponseData = new ResponseData(paramContext);
    ErrorInfo localErrorInfo = checkNetworkError(paramContext);
    DeviceInfo2 localDeviceInfo2;
    NetworkRequestExecutor localNetworkRequestExecutor;
    if (localErrorInfo != null)
    {
      AppLog.debug("Network is disconnected");
      localResponseData.setResult(localErrorInfo);
      return localResponseData;
    }
    // Push checks its own URL in FotaPreference rather than the polling URL in FotaSettings.
    if (TextUtils.isEmpty(FotaPreference.getClientHeartbeatPushAdd(paramContext)))
    {
      AppLog.debug("URL is invalid");
      localResponseData.setResult(new ErrorInfo(100));
      return localResponseData;
    }
    localDeviceInfo2 = new DeviceInfo2();
    localDeviceInfo2.setDeviceId(DeviceInfo.getDeviceIdWithRetry(paramContext, true));
    localDeviceInfo2.setCountryCode(DeviceInfo.getCountryCode());
    localDeviceInfo2.setCustomerCode(SyncMlConfig.customerCode);
    localDeviceInfo2.setDeviceModel(DeviceInfo.getDeviceModel());
    localDeviceInfo2.setFirmwareVersion(DeviceVersion.create().toString());
    localNetworkRequestExecutor = new NetworkRequestExecutor(paramContext);
    // Unlike polling, the push request does not use up a retry.
    localResponseData = localNetworkRequestExecutor.execute(new FotaHttpRequest(paramContext, localDeviceInfo2, 10));
    AppLog.info("Request NetActionReportHeartBeat Push");
    return localResponseData;
  }
  
  public void resetRetryCount(Context paramContext)
  {
    FotaPreference.setHeartbeatRetryRemainedCount(paramContext, 5);
  }
  
  public void sendPollingHeartBeat(Context paramContext)
  {
    Intent localIntent = new Intent(paramContext, FotaReportIntentService.class);
    localIntent.putExtra("heartbeatType", 20);
    // 32 is Intent.FLAG_INCLUDE_STOPPED_PACKAGES.
    localIntent.addFlags(32);
    paramContext.startService(localIntent);
  }
  
  public void sendPushHeartBeat(Context paramContext)
  {
    Intent localIntent = new Intent(paramContext, FotaReportIntentService.class);
    localIntent.putExtra("heartbeatType", 10);
    localIntent.addFlags(32);
    paramContext.startService(localIntent);
  }
}
