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
  
  protected void decrementRetryCount(Context context)
  {
    // Read-modify-write with no lower bound, so the count can drop below zero; isRetryExhausted
    // treats any value ≤0 as exhausted.
    FotaPreference.setHeartbeatRetryRemainedCount(context, FotaPreference.getHeartbeatRetryRemainedCount(context) - 1);
  }
  
  public ErrorInfo checkNetworkError(Context context)
  {
    return ConfigProvider.getErrorInfo(context);
  }
  
  protected int getHeartBeatType(Intent intent)
  {
    // Returns 0 when the extra is missing, which matches neither heartbeat type.
    return intent.getIntExtra("heartbeatType", 0);
  }
  
  protected void handleError(Context context, ErrorInfo errorInfo)
  {
    if (!TextUtils.isEmpty(errorInfo.getMessage()))
    {
      AppLog.info("Send Error Report");
      AppLogger.log(errorInfo.getMessage());
    }
    // Exhaustion is checked first. Both branches reset the same state, and any other error code
    // with retries left changes nothing.
    if (isRetryExhausted(context))
    {
      AppLog.debug("Fail to max HeartBeat retry count");
      resetRetryCount(context);
      FotaSettings.resetHeartbeat(context);
    }
    else if ((errorInfo.getCode() == 440) || (errorInfo.getCode() == 100))
    {
      AppLog.debug("Device doesn't exist in server!!");
      resetRetryCount(context);
      FotaSettings.resetHeartbeat(context);
    }
  }
  
  public boolean isRetryExhausted(Context context)
  {
    return FotaPreference.getHeartbeatRetryRemainedCount(context) <= 0;
  }
  
  public ResponseData requestPollingReport(Context context)
  {
    ResponseData responseData = new ResponseData(context);
    // A non-null result means the network is unusable. It is returned at once, with no request
    // sent and no retry used.
    ErrorInfo networkError = checkNetworkError(context);
    DeviceInfo2 deviceInfo;
    NetworkRequestExecutor executor;
    if (networkError != null)
    {
      AppLog.debug("Network is disconnected");
      responseData.setResult(networkError);
      return responseData;
    }
    // A missing URL is reported as code 100, which handleError treats like a missing device and
    // resets the heartbeat state.
    if (TextUtils.isEmpty(FotaSettings.getHeartbeatAdd(context)))
    {
      AppLog.debug("URL is invalid");
      responseData.setResult(new ErrorInfo(100));
      return responseData;
    }
    deviceInfo = new DeviceInfo2();
    deviceInfo.setDeviceId(DeviceInfo.getDeviceIdWithRetry(context, true));
    deviceInfo.setCountryCode(DeviceInfo.getCountryCode());
    deviceInfo.setCustomerCode(SyncMlConfig.customerCode);
    deviceInfo.setDeviceModel(DeviceInfo.getDeviceModel());
    deviceInfo.setFirmwareVersion(DeviceVersion.create().toString());
    executor = new NetworkRequestExecutor(context);
    // The executor's response replaces the placeholder created at the top.
    responseData = executor.execute(new FotaHttpRequest(context, deviceInfo, 20));
    // One retry is used per request actually sent, whatever its outcome. Starting from 5, five
    // polling requests bring the count to 0.
    decrementRetryCount(context);
    AppLog.info("Request NetActionReportHeartBeat Polling");
    return responseData;
  }
  
  public ResponseData requestPushReport(Context context)
  {
    ResponseData responseData = new ResponseData(context);
    ErrorInfo networkError = checkNetworkError(context);
    DeviceInfo2 deviceInfo;
    NetworkRequestExecutor executor;
    if (networkError != null)
    {
      AppLog.debug("Network is disconnected");
      responseData.setResult(networkError);
      return responseData;
    }
    // Push checks its own URL in FotaPreference rather than the polling URL in FotaSettings.
    if (TextUtils.isEmpty(FotaPreference.getClientHeartbeatPushAdd(context)))
    {
      AppLog.debug("URL is invalid");
      responseData.setResult(new ErrorInfo(100));
      return responseData;
    }
    deviceInfo = new DeviceInfo2();
    deviceInfo.setDeviceId(DeviceInfo.getDeviceIdWithRetry(context, true));
    deviceInfo.setCountryCode(DeviceInfo.getCountryCode());
    deviceInfo.setCustomerCode(SyncMlConfig.customerCode);
    deviceInfo.setDeviceModel(DeviceInfo.getDeviceModel());
    deviceInfo.setFirmwareVersion(DeviceVersion.create().toString());
    executor = new NetworkRequestExecutor(context);
    // Unlike polling, the push request does not use up a retry.
    responseData = executor.execute(new FotaHttpRequest(context, deviceInfo, 10));
    AppLog.info("Request NetActionReportHeartBeat Push");
    return responseData;
  }
  
  public void resetRetryCount(Context context)
  {
    FotaPreference.setHeartbeatRetryRemainedCount(context, 5);
  }
  
  public void sendPollingHeartBeat(Context context)
  {
    Intent intent = new Intent(context, FotaReportIntentService.class);
    intent.putExtra("heartbeatType", 20);
    intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
    context.startService(intent);
  }
  
  public void sendPushHeartBeat(Context context)
  {
    Intent intent = new Intent(context, FotaReportIntentService.class);
    intent.putExtra("heartbeatType", 10);
    intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
    context.startService(intent);
  }
}
