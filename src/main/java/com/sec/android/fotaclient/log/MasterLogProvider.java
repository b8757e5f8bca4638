/*
 * Configures the shared log provider for the update client. It chooses which log packages to
 * gather and which files to collect, and supplies the title, the version, and the device and
 * DiagMon bundles attached to an upload. Collection is allowed once the DiagMon agreement is set
 * or test mode is on. call adapts a few requests before passing them to BaseLogProvider and
 * answers the test-mode query itself.
 */
package com.sec.android.fotaclient.log;

import android.content.Context;
import android.os.Bundle;

import com.sec.android.fotaclient.R;
import com.sec.android.fotaclient.db.FotaSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.BaseLogProvider;
import unnamed.ExceptionLogger;
import unnamed.DeviceInfo;
import unnamed.RotatingLogFile;

public class MasterLogProvider extends BaseLogProvider{

    @Override
    protected String getMainLogPackage() {
        return "com.sec.android.log.x6g1q14r75";
    }

    @Override
    protected List getLogPackages() {

        List list = new ArrayList();

        list.add("com.sec.android.log.x6g1q14r75");
        list.add("com.sec.android.log.x6g1q14r75.wssyncmldm");
        list.add("com.sec.android.log.diagmonagent");

        return list;
    }

    @Override
    protected List getLogFilePaths() {

        List list = new ArrayList();

        // Collects fotaclient0.log and fotaclient1.log from the app's private "log" directory,
        // followed by two rotated exception log files.
        for (int i=0;i<2;i++) {
            list.add(new File(getContext().getDir("log", Context.MODE_PRIVATE), "fotaclient" + i + ".log").getAbsolutePath());
        }

        list.addAll(getDiagLogFiles());

        return list;
    }

    private List getDiagLogFiles() {

        return RotatingLogFile.createFilePaths(getContext(),
                "log",
                ExceptionLogger.getLogFileName(getContext()),
                2);
    }

    @Override
    protected List getExtraLogFiles() {
        return new ArrayList();
    }

    @Override
    protected String getTitle() {
        return getContext().getString(R.string.STR_SWUpdate_Title);
    }

    @Override
    protected String getVersionInfo() {
        return DeviceInfo.getVersionInfo(getContext(), true);
    }

    @Override
    protected Bundle getDeviceInfoBundle() {
        return new DeviceInfoBundle(getContext()).build();
    }

    @Override
    protected Bundle getDiagMonBundle() {
        return new DiagMonBundleBuilder(getContext()).build();
    }

    @Override
    protected boolean isLogCollectionAllowed() {
        return isEulaAgreed() || isTestPollingMode();
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {

        // Runs before any branch, so even the locally answered testPollingMode query sees an
        // initialized provider.
        ensureInitialized();

        Bundle res = null;

        if ("get".equals(method) && ("agreed".equals(arg) || "registered".equals(arg))) {

            res = super.call(method, arg, extras);
            // Copies the answer under the requested key into "result". For example, a base result
            // with registered=true also gets result=true, and a missing key gives false.
            if (res != null)
                res.putBoolean("result", res.getBoolean(arg));

        } else if ("set".equals(method) && "registered".equals(arg)) {

            // Callers pass the new value as "value"; it is copied to the key named by arg, so
            // {value=true} becomes registered=true before the base class stores it.
            if (extras != null && extras.containsKey("value"))
                extras.putBoolean(arg, extras.getBoolean("value"));

            res = super.call(method, arg, extras);

        } else if ("get".equals(method) && "testPollingMode".equals(arg)) {

            res = new Bundle();
            res.putBoolean("testPollingMode", isTestPollingMode());
            
        } else {

            res = super.call(method, arg, extras);
        }

        return res;
    }

    protected boolean isTestPollingMode() {
        return FotaSettings.isTestMode(getContext());
    }

    protected boolean isEulaAgreed() {
        return com.sec.android.fotaclient.db.DiagMonSettings.isAgreed(getContext());
    }
}
