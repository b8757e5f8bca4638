/*
 * The app's start: sends error reports (AppLogger.log) through the log provider's service id, and
 * reports uncaught exceptions the same way.
 */
package com.sec.android.fotaclient;

import android.app.Application;

import unnamed.AppLogger;

public class FotaApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppLogger.init(this, "x6g1q14r75");
        AppLogger.installCrashHandler();
    }
}
