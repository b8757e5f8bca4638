/*
 * Collects device identity into a DeviceInfo2, checks the required fields, and sends it as a
 * DeviceRequest through NetworkRequestExecutor. It also reads and writes registration state in
 * SelloutPrefs, starts SellOutUpdateIntentService, and logs error messages. The serial number sent
 * is the stored call time, so recordFirstRegistrationTime must run before registerDevice for that
 * field to be non-zero.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sec.android.fotaclient.SellOutUpdateIntentService;
import com.sec.android.fotaclient.db.SelloutPrefs;

public class DeviceRegistrationManager {

    public static DeviceRegistrationManager INSTANCE = new DeviceRegistrationManager();

    public void startSellOutUpdateService(Context context) {
        Intent intent = new Intent(context, SellOutUpdateIntentService.class);
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        context.startService(intent);
    }

    public boolean isDeviceRegistered(Context context) {
        return SelloutPrefs.isRegistered(context);
    }

    /**
     * Repeated calls keep the first timestamp, because it is written only while the stored value
     * is 0.
     */
    public static void recordFirstRegistrationTime(Context context) {
        // Record the registration time only once, while it is still zero
        if(SelloutPrefs.getCallTime(context)==0){
        	SelloutPrefs.setCallTime(context, System.currentTimeMillis());
        }
    }

    /**
     * Returns the current network error from ConfigProvider, or null when there is none. Nothing
     * stored by this class is read.
     */
    public ErrorInfo getNetworkError(Context context) {
        return  ConfigProvider.getErrorInfo(context);
    }

    public ResponseData registerDevice(Context context) {
        ResponseData response = new ResponseData(context);
        
		ErrorInfo error = getNetworkError(context);
		// With a network error present, no device info is built and no request is sent.
		if (error != null) {
        
   		    AppLog.fatal("Network is disconnected");
		    response.setResult(error);
		    
		} else {

                DeviceInfo2 deviceInfo = buildRegistrationRequest(context);

                // The checks stop at the first empty value among device id, network type and model
                // code. All three give the same ErrorInfo(100), so only the log line tells them
                // apart.
                if( TextUtils.isEmpty( deviceInfo.getDeviceId() ) )
                {
        		     AppLog.fatal("DeviceID is Empty");
        		     response.setResult( new ErrorInfo(100) );
                    
                }else if ( TextUtils.isEmpty( deviceInfo.getNetworkMcc() ) ) {
                    AppLog.fatal("Telephony MCC is Empty");
                    response.setResult( new ErrorInfo(100) );
                    
                } else if (TextUtils.isEmpty(deviceInfo.getNetworkMnc())) {
                    AppLog.fatal("Telephony MNC is Empty");
                    response.setResult( new ErrorInfo(100) );
                    
                } else {
    		    DeviceRequest request = new DeviceRequest(1, deviceInfo );
    		    NetworkRequestExecutor executor = new NetworkRequestExecutor(context);
    		    // The executor's response replaces the local one, so its result comes from the
    		    // request rather than from this method.
    		    response = executor.execute(request);
    		    AppLog.error("Request NetActionRegisterDevice");
                }
        }

        return response;
    }

    public void scheduleRegistrationRetry(Context context) {
        // This only records state in SelloutPrefs; no request is sent here.
        SelloutPrefs.setRegisterState(context, 10);
    }
    
    public void sendErrorReport(Context context, ErrorInfo response) {
        // response must be non-null. An empty or null message is skipped without logging.
        if (!TextUtils.isEmpty(response.getMessage())) {
            AppLog.error("Send Error Report");
            AppLogger.log(response.getMessage());  
        }
    }

    protected DeviceInfo2 buildRegistrationRequest(Context context) {
        DeviceInfo2 deviceInfo = new DeviceInfo2();
        
        deviceInfo.setCountryCode(DeviceInfo.getCountryCode());
        deviceInfo.setCustomerCode(SyncMlConfig.customerCode);
        deviceInfo.setDeviceId(DeviceInfo.getDeviceIdWithRetry(context , true));
        
        String idType = DeviceInfo.getIdType(context);
        // A null or empty id type falls back to SyncMlConfig.mobileCountryCode.
        deviceInfo.setIdType(TextUtils.isEmpty(idType) ? SyncMlConfig.mobileCountryCode : idType);
        deviceInfo.setNetworkMcc(DeviceInfo.getNetworkMcc(context));
        
        deviceInfo.setNetworkMnc(DeviceInfo.getNetworkMnc(context));
        deviceInfo.setDeviceModel(DeviceInfo.getDeviceModel());

        deviceInfo.setFirmwareVersion(DeviceVersion.create().toString());
        deviceInfo.setNetworkOperator(DeviceInfo.getNetworkOperator(context));
        // The value is the stored call time written as a decimal string, which is "0" if
        // recordFirstRegistrationTime never ran.
        deviceInfo.setFirstCallDate(String.valueOf(SelloutPrefs.getCallTime(context)));
        deviceInfo.setUniqueNumber(DeviceInfo.getUniqueNumber());
        deviceInfo.setHardwareVersion(DeviceInfo.getHwVersion());
        // When eulaVersion is below 1, the cell id parameters are left unset.
        if (SyncMlConfig.eulaVersion >= 1) {
            deviceInfo.setCellIdParams(DeviceInfo.getCellIdParams());
        }   
        return deviceInfo;
    }

}
