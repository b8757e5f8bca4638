package com.sec.android.fotaclient;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemProperties;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.example.updateserver.UpdateServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTelephonyManager;

/**
 * The app's start under its host. Robolectric runs only under its JUnit runner, so this is run as
 * `mvn test -Dtest=Launcher` with system properties saying what the device does:
 *   launch.broadcasts  comma-separated actions sent in order (default BOOT_COMPLETED)
 *   launch.screen      an activity class name to open afterwards (optional)
 *   launch.alarms      how many rounds of the app's alarms to fire (default 0)
 *   launch.settings    comma-separated Settings.System name=value pairs set before boot (optional)
 *   launch.googleServices  whether the device has Google services (default true)
 *   launch.serial, launch.salesCode, launch.simCountry   the device's serial number, sales code and
 *                      SIM/network country (ISO code, default us)
 * It starts the update-server stand-in, points the app at it, and prints what happened.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        UpdateServer server = new UpdateServer();
        server.start(0);
        server.configureClientJvm();
        try {
            SystemProperties.set("ro.serialno", System.getProperty("launch.serial", "R58N00LAUNCH"));
            SystemProperties.set("ro.csc.sales_code", System.getProperty("launch.salesCode", "XAR"));
            Settings.Global.putInt(Host.app().getContentResolver(), Settings.Global.DEVICE_PROVISIONED, 1);
            if (Boolean.parseBoolean(System.getProperty("launch.googleServices", "true"))) {
                Host.installGoogleServices(unnamed.PackageUtils.class);
            }
            String country = System.getProperty("launch.simCountry", "us");
            ShadowTelephonyManager phone = Shadows.shadowOf((TelephonyManager) Host.app().getSystemService(Context.TELEPHONY_SERVICE));
            phone.setSimCountryIso(country);
            phone.setNetworkCountryIso(country);
            for (String pair : System.getProperty("launch.settings", "").split(",")) {
                if (pair.contains("=")) {
                    String[] kv = pair.split("=", 2);
                    Settings.System.putString(Host.app().getContentResolver(), kv[0].trim(), kv[1].trim());
                }
            }
            for (String action : System.getProperty("launch.broadcasts", Intent.ACTION_BOOT_COMPLETED).split(",")) {
                if (!action.trim().isEmpty()) {
                    Host.broadcast(systemIntent(action.trim()));
                }
            }
            int rounds = Integer.getInteger("launch.alarms", 0);
            for (int i = 0; i < rounds; i++) {
                Host.fireAlarms();
            }
            String screen = System.getProperty("launch.screen", "");
            if (!screen.isEmpty()) {
                String cls = screen.contains(".") ? screen : findActivity(screen);
                Host.open(new Intent().setComponent(new ComponentName(Host.app(), cls)));
            }
            System.out.println("== what happened ==");
            System.out.print(Host.report());
            System.out.println("== update-server stand-in ==");
            System.out.println("devices " + server.getDevices());
            System.out.println("push ids " + server.getPushIds());
            System.out.println("heartbeats " + server.getHeartbeats());
        } finally {
            server.stop();
        }
    }

    /** A broadcast as the system sends it: connectivity changes carry a connected network. */
    static Intent systemIntent(String action) {
        Intent intent = new Intent(action);
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
            intent.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info);
        } else if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(action)) {
            intent.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE);
        }
        return intent;
    }

    private static String findActivity(String simpleName) {
        for (String pkg : new String[] {"com.sec.android.fotaclient.ui.", "com.sec.android.fotaclient.ui.config.",
                "com.sec.android.fotaclient.ui.dialog.", "com.sec.android.fotaclient."}) {
            try {
                return Class.forName(pkg + simpleName).getName();
            } catch (ClassNotFoundException e) {
                // try the next package
            }
        }
        throw new IllegalArgumentException("no screen " + simpleName);
    }
}
