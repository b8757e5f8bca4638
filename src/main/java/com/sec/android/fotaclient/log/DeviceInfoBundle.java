/*
 * Builds the "deviceInfo" bundle attached to log uploads, holding the serial number, the client
 * and com.wssyncmldm versions, and the MCC and MNC codes. Each put is guarded separately, so one
 * failing lookup leaves the others in place.
 */
package com.sec.android.fotaclient.log;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import unnamed.DeviceInfo;
import unnamed.SyncMlConfig;
import unnamed.AppLog;

public class DeviceInfoBundle {

	private Context context;

    public DeviceInfoBundle(Context context) {
	      this.context = context;
	}
	
    public Bundle build() {

        Bundle bundle = new Bundle();

        try {
            // If this put fails, every later getBundle("deviceInfo") returns null and each put
            // below throws and is logged, leaving an empty bundle.
            bundle.putBundle("deviceInfo", new Bundle());
        } catch (Exception ex) {
            AppLog.logger.logException(ex);
        }

        try {
            bundle.getBundle("deviceInfo").putString("serialNumber", DeviceInfo.getSerialNumber());
        } catch (Exception ex) {
            AppLog.logger.logException(ex);
        }

        try {
            bundle.getBundle("deviceInfo").putString("serviceClientVer", DeviceInfo.getClientVersion(context));
        } catch (Exception ex) {
            AppLog.logger.logException(ex);
        }

        try {
            bundle.getBundle("deviceInfo").putString("serviceDmClientVer", DeviceInfo.getPackageVersion(context, "com.wssyncmldm"));
        } catch (Exception ex) {
            AppLog.logger.logException(ex);
        }

        try {
            // Goes through the fallback below, unlike mncCode, which is stored exactly as
            // DeviceInfo returns it.
            bundle.getBundle("deviceInfo").putString("mccCode", getMccCode());
        } catch (Exception ex) {
            AppLog.logger.logException(ex);
        }

        try {
            bundle.getBundle("deviceInfo").putString("mncCode", DeviceInfo.getSimMnc(context));
        } catch (Exception ex) {
            AppLog.logger.logException(ex);
        }

        return bundle;
    }

    private String getMccCode() {

        // When DeviceInfo reports a null or empty MCC, SyncMlConfig.mobileCountryCode is used
        // instead; otherwise the lookup runs a second time to return the non-empty value.
        return TextUtils.isEmpty(DeviceInfo.getSimMcc(context)) ?
                SyncMlConfig.mobileCountryCode :
                    DeviceInfo.getSimMcc(context);
    }
}
