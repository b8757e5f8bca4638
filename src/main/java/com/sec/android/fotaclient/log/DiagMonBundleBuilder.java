/*
 * Builds the nested DiagMon, CFailLogUpload, Ext bundle that carries the client version, the
 * com.wssyncmldm package version and a fixed result code.
 */
package com.sec.android.fotaclient.log;

import android.content.Context;
import android.os.Bundle;

import unnamed.DeviceInfo;
import unnamed.AppLog;

public class DiagMonBundleBuilder {

    private Context context;

    public DiagMonBundleBuilder(Context context) {
        this.context = context;
    }

    public Bundle build() {

        Bundle bundle = new Bundle();

        // Each step sits in its own try block so one failure does not stop the rest. If a parent
        // bundle is missing, getBundle returns null and the deeper put throws; that is logged, and
        // build still returns the partly filled bundle.
        try {
            bundle.putBundle("DiagMon", new Bundle());
        } catch (Exception ex) {
            AppLog.logger.logException(ex);
        }

        try {
            bundle.getBundle("DiagMon").putBundle("CFailLogUpload", new Bundle());
        } catch (Exception ex) {
            AppLog.logger.logException(ex);
        }

        try {
            bundle.getBundle("DiagMon").getBundle("CFailLogUpload").putBundle("Ext", new Bundle());
        } catch (Exception ex) {
            AppLog.logger.logException(ex);
        }

        try {
            bundle.getBundle("DiagMon").getBundle("CFailLogUpload").getBundle("Ext").putString("ClientV",  DeviceInfo.getClientVersion(context));
        } catch (Exception ex) {
            AppLog.logger.logException(ex);
        }

        try {
            bundle.getBundle("DiagMon").getBundle("CFailLogUpload").getBundle("Ext").putString("DMClientV", DeviceInfo.getPackageVersion(context, "com.wssyncmldm"));
        } catch (Exception ex) {
            AppLog.logger.logException(ex);
        }

        try {
            // Always "200"; nothing in build sets another result code.
            bundle.getBundle("DiagMon").getBundle("CFailLogUpload").getBundle("Ext").putString("ResultCode", "200");
        } catch (Exception ex) {
            AppLog.logger.logException(ex);
        }

        return bundle;
    }
}
