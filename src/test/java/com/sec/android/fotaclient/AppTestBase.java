/*
 * Before each test, resets the host, starts the update server, configures the client JVM for it
 * and sets the serial number and sales code properties; after each test the server is stopped.
 */
package com.sec.android.fotaclient;

import android.os.SystemProperties;

import com.example.updateserver.UpdateServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starts the update-server stand-in, points the app at it and gives the device its identity. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected UpdateServer server;

    @Before
    public void startServer() throws Exception {
        Host.reset();
        server = new UpdateServer();
        server.start(0);
        server.configureClientJvm();
        // ErrorReportTest checks that this serial never shows in plain text in the exception log.
        SystemProperties.set("ro.serialno", "R58N00TEST01");
        SystemProperties.set("ro.csc.sales_code", "XAR");
    }

    @After
    public void stopServer() {
        server.stop();
    }
}
