/*
 * Handles device registration with the update server. It builds request parameters from device and
 * configuration data, sends registration, push and polling requests through
 * NetworkRequestExecutor, and records outcomes in FotaSettings and FotaPreference. Each request
 * method first checks the network and, if there is an error, returns a ResponseData carrying it
 * without sending anything. Push registration gets a token through SPP or GCM, waiting on a
 * ResultHolder that a callback completes, then sends the token to the server. Callers share
 * INSTANCE, which onPushRegistered also reads for the push mode.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.sec.android.fotaclient.FotaRegisterIntentService;
import com.sec.android.fotaclient.FotaUserInstantService;
import com.sec.android.fotaclient.db.FotaPreference;
import com.sec.android.fotaclient.db.FotaSettings;
import com.sec.android.fotaclient.db.PollingInfoStore;
import com.sec.android.fotaclient.db.UpdateSettings;
import com.sec.android.fotaclient.ui.dialog.ErrorDialog;

public class RegisterManager {

	/**
	 * Public, static and not final, so it can be reassigned.
	 */
	public static RegisterManager INSTANCE = new RegisterManager();

	/**
	 * The type travels in the "registerType" extra, which getRegisterType reads back with 0 as its
	 * default.
	 */
	public void startRegisterService(Context context, int registerType) {
		Intent i = new Intent(context, FotaRegisterIntentService.class);
		i.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		i.putExtra("registerType", registerType);
		context.startService(i);
	}

	public void startUserInstantService(Context context) {
		Intent i = new Intent(context, FotaUserInstantService.class);
		i.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		// Type 6 is the value isUserInstantType checks for.
		i.putExtra("registerType", 6);
		context.startService(i);
	}

	public boolean isRegistered(Context context) {
		// State 1 is written by saveRegisterParams, and handleRegisterError writes state 4 for an
		// invalid device.
		return (1 == FotaSettings.getRegistrationState(context));
	}

	protected int getRegisterType(Intent i) {
		return i.getIntExtra("registerType", 0);
	}

	protected DeviceInfo2 fillTermParams(Intent i, DeviceInfo2 param) {
		// The term extras go into these fields: "term_cc" to termsCountryCode, "term_mcc" to
		// idType, "term_ver" to termsVersion. saveRegisterParams later stores termsVersion as the
		// term version and termsCountryCode as the disclaimer country code.
		param.setTermsCountryCode(i.getStringExtra("term_cc"));
		param.setIdType(i.getStringExtra("term_mcc"));
		param.setTermsVersion(i.getStringExtra("term_ver"));
		return param;
	}

	public ErrorInfo getNetworkError(Context context) {
		return ConfigProvider.getErrorInfo(context);
	}

	public boolean isUserInstantType(int registerType) {
		return (registerType == 6);
	}

	protected void sendMessage(FotaDialogHandler dialog, int whatMsg) {
		// Posts a message whose obj is a fresh ResultHolder to the handler, then calls awaitResult
		// on it with no timeout argument.
		ResultHolder memo = new ResultHolder(null);
		Message msg = dialog.obtainMessage(whatMsg, memo);
		msg.sendToTarget();
		memo.awaitResult();
	}

	public DeviceInfo2 fillRegisterParams(Context context, DeviceInfo2 reqData, boolean useBackup) {
		reqData.setCountryCode(DeviceInfo.getCountryCode());
		reqData.setCustomerCode(SyncMlConfig.customerCode);
		// useBackup is negated here, whereas registerPush always passes true.
		reqData.setDeviceId(DeviceInfo.getDeviceIdWithRetry(context, !useBackup));
		// idType is filled only when no country code was found: the SIM country first, otherwise
		// the configured country code.
		if (TextUtils.isEmpty(reqData.getCountryCode())) {
			String simCode = DeviceInfo.getSimCountry(context);
			reqData.setIdType(TextUtils.isEmpty(simCode) ? SyncMlConfig.mobileCountryCode : simCode);
		}
		reqData.setNetworkMcc(DeviceInfo.getNetworkMcc(context));
		reqData.setNetworkMnc(DeviceInfo.getNetworkMnc(context));
		reqData.setDeviceModel(DeviceInfo.getDeviceModel());
		reqData.setFirmwareVersion(DeviceVersion.create().toString());
		reqData.setNetworkOperator(DeviceInfo.getNetworkOperator(context));
		// If fillTermParams left the term version empty, it gets "3.0".
		if(TextUtils.isEmpty(reqData.getTermsVersion())){
			reqData.setTermsVersion("3.0");
		}
		reqData.setUniqueNumber(DeviceInfo.getUniqueNumber());
		reqData.setHardwareVersion(DeviceInfo.getHwVersion());
		// cellIdParams is added only when eulaVersion is at least 1.0.
		if (SyncMlConfig.eulaVersion >= 1.0F) {
			reqData.setCellIdParams(DeviceInfo.getCellIdParams());
		}
		return reqData;
	}

	public ResponseData requestDeviceRegistration(Context context, DeviceInfo2 reqData) {
		ResponseData response = new ResponseData(context);
		ErrorInfo error = getNetworkError(context);
		if (error != null) {
			AppLog.warn("Network is disconnected");
			response.setResult(error);
			return response;
		}
		// deviceId must already be filled, for example by fillRegisterParams. An empty ID returns
		// error 100 without a network call.
		if (TextUtils.isEmpty(reqData.getDeviceId())) {
			AppLog.warn("DeviceID is Empty");
			response.setResult(new ErrorInfo(100));
			return response;
		}
		DeviceRequest request = new DeviceRequest(0, reqData);
		response = new NetworkRequestExecutor(context).execute(request);
		AppLog.info("Request NetActionRegisterDevice");
		return response;
	}

	private ResponseData registerPush(Context context, String pushId) {
		// In SPP mode the push ID goes in the second field; otherwise it goes in the first. The
		// unused field gets an empty string.
		IpPushRegisterRequest request = new IpPushRegisterRequest(
				isSppMode() ? "" : pushId, isSppMode() ? pushId : "",
				DeviceInfo.getDeviceIdWithRetry(context, true));
		ResponseData response = new NetworkRequestExecutor(context)
				.execute(request);
		AppLog.info("Request NetActionRegisterPush");
		return response;
	}

	public void sendDisclaimerFinish(Context context) {
		Intent intent = new Intent("sec.fota.action.DISCLAIMER_FINISH");
		// The same flag startRegisterService adds.
		intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		context.sendBroadcast(intent);
	}

	public void sendRegistrationIntent(Context context, int registerType) {
		Intent intent = new Intent("sec.fota.terms.intent.REGISTRATION");
		// Type 5 gives mode 2, and type 4 gives NFC_MODE 1; any other type sends 0 for both. For
		// example, type 4 sends mode 0 and NFC_MODE 1.
		intent.putExtra("mode", 5 == registerType ? 2 : 0);
		intent.putExtra("NFC_MODE", 4 == registerType ? 1 : 0);
		intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		context.sendBroadcast(intent);
	}

	public void saveRegisterParams(Context context, DeviceInfo2 reqData) {
		// Marks the device registered and stores the term fields that fillTermParams copied in.
		FotaSettings.setRegistrationState(context, 1);
		FotaSettings.setTermVersion(context, reqData.getTermsVersion());
		FotaPreference.setDisclaimerCountryCode(context, reqData.getTermsCountryCode());
	}

	public void handleRegisterError(Context context, ErrorInfo error) {
		if (!TextUtils.isEmpty(error.getMessage())) {
			AppLog.info("Send Error Report");
			AppLogger.log(error.getMessage());
		}
		// Codes 440 and 100 set state 4 and schedule no retry. Any other code schedules a retry,
		// but only if none is already pending.
		if (440 != error.getCode() && 100 != error.getCode()) {
			// schedule a retry unless one is already pending
			if (!DisclaimerAlarm.isRetryDisclaimerValid(context)) {
				DisclaimerAlarm.startRetryDisclaimerTimer(context);
			}
		} else {
			AppLog.warn("Device is not valid!!");
			FotaSettings.setRegistrationState(context, 4);
		}
	}

	public void showErrorDialog(Context context, ErrorInfo error) {
		ErrorDialog dialog = new ErrorDialog(context, error);
		dialog.waitForResult();
	}

	public boolean isPushRegistered(Context context) {
		return (FotaSettings.isPushEnabled(context));
	}


	public boolean isSppMode() {
		// Both mode checks compare the same config string, so at most one is true. If it matches
		// neither, both are false and requestPushRegistration takes the fetchGcmToken path.
		return "SPP".equals(SyncMlConfig.pushTypeToTrigger);
	}

	public boolean isGcmMode() {
		return "GCM".equals(SyncMlConfig.pushTypeToTrigger);
	}

	public ResponseData requestPushRegistration(Context context) {
		ResponseData responseData = new ResponseData(context);
		ErrorInfo networkError = ConfigProvider.getErrorInfo(context);
		if (networkError != null) {
			AppLog.warn("Network is disconnected");
			responseData.setResult(networkError);
		} else {
			RegistrationResult tokenResult = null;
			// requestSppToken performs SPP server registration, and fetchGcmToken handles every
			// other mode.
			if (isSppMode()) {
				tokenResult = requestSppToken(context);
			} else {
				tokenResult = fetchGcmToken(context);
			}
			// A failed token result becomes error 100 without contacting the server. On success,
			// the token taken from the result message is registered.
			if(!tokenResult.isSuccess()){
				responseData.setResult(new ErrorInfo(100));
			} else {
				responseData = registerPush(context, tokenResult.getMessage());
			}
		}
		return responseData;
	}

	public RegistrationResult requestSppToken(Context context) {
		RegistrationResult errResult = new RegistrationResult(false);
		// The holder starts with a failed result. The callback is installed before SPP
		// registration begins, so a fast reply still reaches the holder. The wait is bounded by
		// getTimeoutSeconds.
		ResultHolder memo = new ResultHolder(errResult);
		CampaignManager.getInstance().setFlow(new SppResultCallback(this, memo));
		SppServerRegistrar.registerSppServer(context);
		return (RegistrationResult) memo.awaitResult(getTimeoutSeconds());
	}

	protected int getTimeoutSeconds() {
		// Timeout in seconds for both token waits; a subclass may override it.
		return 180;
	}

	public RegistrationResult fetchGcmToken(Context context) {
		// Without a Google signature this returns failure immediately, and no task is installed.
		if (!PackageUtils.hasGoogleSignature(context)) {
			AppLog.warn("GCM is not supported!");
			return new RegistrationResult(false);
		}
		CampaignManager manager = CampaignManager.getInstance();
		RegistrationResult errResult = new RegistrationResult(false);
		ResultHolder memo = new ResultHolder(errResult);
		// The task is installed before register() is called so a later result can complete the
		// holder. If register() returns a key right away, the holder is completed here with that
		// key.
		manager.setFlow(new GcmRegisterTask(this, memo, context));
		String registrationKey = GcmRegistrationHelper.INSTANCE.register(context);
		if (!TextUtils.isEmpty(registrationKey)) {
			AppLog.debug("gcm already registered");
			RegistrationResult result = new RegistrationResult(true);
			result.setMessage(registrationKey);
			memo.complete(result);
		}
		return (RegistrationResult) memo.awaitResult(getTimeoutSeconds());
	}

	protected void onPushRegistered(Context context) {
		// Reads INSTANCE's mode rather than this object's; both read the same static config.
		if (INSTANCE.isSppMode()) {
			AppLog.info("Receive result: success SPP in NetActionRegisterPush");
			FotaSettings.setSppPush(context, true);
		} else {
			AppLog.info("Receive result: success GCM in NetActionRegisterPush");
			FotaSettings.setGcmPush(context, true);
		}
	}

	protected void handleDeviceMissing(Context context, ErrorInfo error) {
		if (!TextUtils.isEmpty(error.getMessage())) {
			AppLog.info("Send Error Report");
			AppLogger.log(error.getMessage());
		}
		// Only code 440 clears all settings and restores preference defaults. For other codes this
		// method only sends the error report, and only when a message exists.
		if (440 == error.getCode()) {
			AppLog.warn("Device doesn't exist in server!!");
			FotaSettings.resetAll(context);
			FotaPreference.initDefaults(context);
		}
	}

	public boolean isPollingSet(Context context) {
		// Polling counts as set when auto-update is enabled.
		return (UpdateSettings.isAutoUpdate(context));
	}

	public boolean isPollingTimeSet(Context context) {
		return PollingTimer.isPollingTimeValid(context);
	}

	public ResponseData requestPolling(Context context) {
		ResponseData response = new ResponseData(context);
		ErrorInfo error = ConfigProvider.getErrorInfo(context);
		if (error != null) {
			AppLog.warn("Network is disconnected");
			response.setResult(error);
			return response;
		}
		DeviceInfo2 reqData = new DeviceInfo2();
		// Unlike fillRegisterParams, only customerCode, deviceModel and countryCode are filled here. The
		// stored polling info goes with them.
		reqData.setCustomerCode(SyncMlConfig.customerCode);
		reqData.setDeviceModel(DeviceInfo.getDeviceModel());
		reqData.setCountryCode(DeviceInfo.getCountryCode());
		VersionPollingRequest request = new VersionPollingRequest(context,
				PollingInfoStore.instance.getPollingInfo(context), reqData);
		response = new NetworkRequestExecutor(context).execute(request);
		AppLog.info("Request NetActionGetPolling");
		return response;
	}

	public void registerPollingTime(Context context) {
		// Scheduling and starting happen only without a valid polling time, so repeated calls
		// don't reschedule.
		if (!PollingTimer.isPollingTimeValid(context)) {
			AppLog.logger.info("Register polling time");
			PollingTimer.scheduleNextPolling(context);
			PollingTimer.startPollingTimer(context);
		}
	}

	public void unregisterPollingTime(Context context) {
		// A stored time of 0 means polling is unregistered, so the timer is stopped only if a
		// non-zero time was set. The time is reset to 0 first.
		if (0L != FotaSettings.getPollingTime(context)) {
			AppLog.logger.info("Unregister polling time");
			FotaSettings.setPollingTime(context, 0L);
			PollingTimer.stopPollingTimer(context);
		}
	}
}
