/*
 * Checks sell-out registration, which phone-state broadcasts start and which sends the registered
 * device's first call time and network codes to the server. Each test sets the network operator
 * and the server's failures, broadcasts a phone state, then reads the server's requests and stored
 * devices and the SelloutPrefs flags. SelloutPrefs keeps the first call time across runs, so a
 * later successful run reports that time.
 */
package com.sec.android.fotaclient;

import static com.sec.android.fotaclient.UpdateCheckTest.errorReports;
import static com.sec.android.fotaclient.UpdateCheckTest.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.example.updateserver.UpdateServer;
import com.sec.android.fotaclient.db.FotaSettings;
import com.sec.android.fotaclient.db.SelloutPrefs;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;

import unnamed.DeviceInfo;

/** Sell-out registration: the first idle call of a registered device PUTs it to the stand-in once. */
public class SellOutTest extends AppTestBase {

    private static Context app() {
        return Host.app();
    }

    /**
     * The first three digits are read as the country code and the rest as the network code, as the
     * device record below shows.
     */
    private static void operator(String mccMnc) {
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperator(mccMnc);
    }

    private static Intent phoneState(String state) {
        return new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state);
    }

    /**
     * Counts only PUTs to the device path, so POSTs and other requests leave the count unchanged.
     */
    private long puts() {
        return server.getRequests().stream().filter(r -> r.startsWith("PUT ") && r.contains(UpdateServer.DEVICE_PATH)).count();
    }

    @Test
    public void firstIdleCallRegistersSellOutOnce() {
        String id = register(server);
        operator("310260");
        Host.broadcast(Launcher.systemIntent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));

        assertEquals(1, puts());
        assertTrue(SelloutPrefs.isRegistered(app()));
        long callTime = SelloutPrefs.getCallTime(app());
        assertTrue(callTime > 0);
        Map<String, String> device = server.getDevices().get(id);
        assertEquals(String.valueOf(callTime), device.get("firstCallDate"));
        // "310260" splits into "310" and "260".
        assertEquals("310", device.get("mobileCountryCodeByTelephony"));
        assertEquals("260", device.get("mobileNetworkCodeByTelephony"));

        // The registered flag stops a second run, so the PUT count stays at one.
        Host.broadcast(Launcher.systemIntent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        assertEquals("no second run", 1, puts());
    }

    @Test
    public void failedSellOutIsRetriedOnTheNextIdleCallWithTheFirstCallTime() {
        String id = register(server);
        // With no network operator set, nothing is sent, yet the call time is still stored for a
        // later attempt.
        Host.broadcast(phoneState(TelephonyManager.EXTRA_STATE_IDLE));
        assertEquals("no network operator: nothing sent", 0, puts());
        assertFalse(SelloutPrefs.isRegistered(app()));
        long first = SelloutPrefs.getCallTime(app());
        assertTrue(first > 0);

        operator("310260");
        server.setFailure(UpdateServer.DEVICE_PATH, 400, "FUD_1000", "bad request");
        Host.broadcast(phoneState(TelephonyManager.EXTRA_STATE_IDLE));
        // One attempt means a 400 is not retried within the same run, and its message goes to the
        // error reports.
        assertEquals("a 400 is not retried", 1, puts());
        assertFalse(SelloutPrefs.isRegistered(app()));
        assertEquals(Arrays.asList("bad request"), errorReports());

        server.clearFailure();
        Host.broadcast(phoneState(TelephonyManager.EXTRA_STATE_IDLE));
        assertTrue(SelloutPrefs.isRegistered(app()));
        // The retried run sends the first call's time, not the time of the latest call.
        assertEquals(String.valueOf(first), server.getDevices().get(id).get("firstCallDate"));
    }

    /** The stand-in refuses a PUT for a device it does not hold (440 FUD_3000); the request turns into a POST. */
    @Test
    public void deviceUnknownToTheServerIsRegisteredAnew() {
        // State 1 is set locally only, so the server holds no record of this device.
        FotaSettings.setRegistrationState(app(), 1);
        operator("310260");
        Host.broadcast(phoneState(TelephonyManager.EXTRA_STATE_IDLE));
        assertTrue(server.getRequests().stream().anyMatch(r -> r.startsWith("PUT ") && r.endsWith("440")));
        assertTrue(server.getDevices().containsKey(DeviceInfo.getDeviceIdWithRetry(app(), false)));
        assertTrue(SelloutPrefs.isRegistered(app()));
    }

    @Test
    public void onlyAnIdleCallOnARegisteredDeviceStartsIt() {
        operator("310260");
        Host.broadcast(phoneState(TelephonyManager.EXTRA_STATE_IDLE));
        // A call time of 0 shows that the run never started.
        assertEquals("unregistered device", 0, SelloutPrefs.getCallTime(app()));

        register(server);
        Host.broadcast(phoneState(TelephonyManager.EXTRA_STATE_RINGING));
        assertEquals("ringing", 0, SelloutPrefs.getCallTime(app()));
        assertEquals(0, puts());
    }
}
