package com.sec.android.fotaclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.example.updateserver.UpdateServer;
import com.sec.android.fotaclient.db.FotaPreference;
import com.sec.android.fotaclient.db.FotaSettings;
import com.sec.android.fotaclient.ui.DisclaimerActivity;
import com.sec.android.fotaclient.ui.dialog.MsgIdDialogActivity;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import unnamed.PackageUtils;

/** Registration: the user's Confirm on the disclaimer screen, its error paths, and the background registration. */
public class RegistrationTest extends AppTestBase {

    private static Context app() {
        return Host.app();
    }

    /** The disclaimer screen as the software-update broadcast opens it for an unregistered device (SIM in the US). */
    private static Activity openByUser() {
        TelephonyManager tm = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimCountryIso("us");
        Host.broadcast(new Intent("sec.fota.action.SOFTWARE_UPDATE"));
        Activity screen = Host.top();
        assertTrue("disclaimer screen opened\n" + Host.report(), screen instanceof DisclaimerActivity);
        return screen;
    }

    private static void agreeAndConfirm(Activity screen) {
        screen.findViewById(R.id.check_desclaimer_agree).performClick();
        screen.findViewById(R.id.btn_Confirm).performClick();
        Host.settle();
    }

    /** The error dialog the failed run waits on: checks its message, presses OK and lets the run finish. */
    private static void answerErrorDialog(int message) {
        assertTrue("error dialog open\n" + Host.report(), Host.top() instanceof MsgIdDialogActivity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app().getString(message), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.settle();
        assertFalse(Host.top() instanceof MsgIdDialogActivity);
    }

    /** A device whose user agreed to the EULA at setup, so registration happens without the screen. */
    private static void eulaAgreedDevice(long disclaimerTime) {
        Settings.System.putInt(app().getContentResolver(), "samsung_eula_agree", 1);
        Settings.Global.putInt(app().getContentResolver(), Settings.Global.DEVICE_PROVISIONED, 1);
        FotaSettings.setFotaTime(app(), disclaimerTime);
    }

    private static Intent connectivity(NetworkInfo.State state, NetworkInfo.DetailedState detail) {
        Intent intent = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        intent.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(detail, ConnectivityManager.TYPE_WIFI, 0, true, state));
        return intent;
    }

    /** The push services package, signed with the certificate the app trusts, so push registration can run. */
    private static void installPushServices() throws Exception {
        Field f = PackageUtils.class.getDeclaredField("androidSignature");
        f.setAccessible(true);
        PackageInfo info = new PackageInfo();
        info.packageName = "com.google.android.gsf";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.signatures = new Signature[] {(Signature) f.get(null)};
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    /** Job (b): Confirm registers the device on the server, saves the terms, toasts, closes the screen, then push and polling follow. */
    @Test
    public void userConfirmRegistersDevice() throws Exception {
        installPushServices();
        Activity screen = openByUser();
        agreeAndConfirm(screen);

        Map<String, Map<String, String>> devices = server.getDevices();
        assertEquals("server holds the device\n" + server.getRequests(), 1, devices.size());
        assertEquals(1, FotaSettings.getRegistrationState(app()));
        assertEquals("1", FotaSettings.getTermVersion(app()));
        assertEquals("us", FotaPreference.getDisclaimerCountryCode(app()));
        assertEquals(app().getString(R.string.STR_Register_Success), ShadowToast.getTextOfLatestToast());
        assertTrue("DISCLAIMER_FINISH closed the screen", screen.isFinishing());
        assertEquals(0, FotaPreference.getDisclaimerNotiState(app()));
        // FotaRegisterIntentService (type 6) then ran the push and polling steps
        assertEquals(devices.keySet(), server.getPushIds().keySet());
        assertTrue(FotaSettings.isPushEnabled(app()));
        assertTrue(server.getRequests().toString(), server.getRequests().stream().anyMatch(r -> r.contains("version.xml")));
        assertTrue("polling time registered", FotaSettings.getPollingTime(app()) > System.currentTimeMillis());
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().equals("Service[FotaUserInstantService]")) {
                t.join(5000);
                assertFalse("the stopped service's worker thread ended", t.isAlive());
            }
        }
    }

    /** Job (c): a failing server or no network shows the error dialog; 440 gives up (state 4), others arm the retry timer. */
    @Test
    public void failedRegistrationShowsErrorDialog() {
        Activity screen = openByUser();
        server.setFailure(UpdateServer.DEVICE_PATH, 503, "FUD_5030", "busy");
        agreeAndConfirm(screen);
        answerErrorDialog(R.string.STR_Register_Fail);
        assertTrue(server.getDevices().isEmpty());
        assertEquals(0, FotaSettings.getRegistrationState(app()));
        assertTrue("retry timer armed", FotaPreference.getDisclaimerRetryTime(app()) > System.currentTimeMillis());
        assertFalse(screen.isFinishing());

        int requests = server.getRequests().size();
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo active = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        agreeAndConfirm(screen);
        answerErrorDialog(R.string.STR_Network_Fail);
        assertEquals("nothing sent without a network", requests, server.getRequests().size());
        shadowOf(cm).setActiveNetworkInfo(active);

        server.setFailure(UpdateServer.DEVICE_PATH, 440, "FUD_3000", "device is not valid");
        agreeAndConfirm(screen);
        answerErrorDialog(R.string.STR_Process_Fail);
        assertEquals(4, FotaSettings.getRegistrationState(app()));
    }

    /** Job (f): with the EULA agreed, a connected broadcast registers in the background once the disclaimer time has passed. */
    @Test
    public void connectivityRegistersInBackgroundAfterDisclaimerTime() {
        eulaAgreedDevice(System.currentTimeMillis() + 3600_000L);
        Host.broadcast(Launcher.systemIntent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue("waits for the disclaimer time", server.getDevices().isEmpty());

        FotaSettings.setFotaTime(app(), System.currentTimeMillis() - 1000L);
        Host.broadcast(Launcher.systemIntent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals("server holds the device\n" + server.getRequests(), 1, server.getDevices().size());
        assertEquals(1, FotaSettings.getRegistrationState(app()));
        assertEquals("3.0", FotaSettings.getTermVersion(app()));
        assertNull("no screen in the background", Host.top());
    }

    /** A failed background registration shows nothing and arms the retry timer, whose alarm registers the device. */
    @Test
    public void backgroundFailureRetriesOnTimer() {
        eulaAgreedDevice(System.currentTimeMillis() - 1000L);
        server.setFailure(UpdateServer.DEVICE_PATH, 503, "FUD_5030", "busy");
        Host.broadcast(Launcher.systemIntent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertNull("no error dialog in the background", Host.top());
        assertEquals(0, FotaSettings.getRegistrationState(app()));
        assertTrue(FotaPreference.getDisclaimerRetryTime(app()) > System.currentTimeMillis());

        server.clearFailure();
        assertTrue(Host.fireAlarms() > 0);
        assertEquals(1, server.getDevices().size());
        assertEquals(1, FotaSettings.getRegistrationState(app()));
    }

    /** FotaRegisterReceiver stops early for a disconnected network and a non-primary user (which also disables the app). */
    @Test
    public void receiverStopsEarly() {
        eulaAgreedDevice(System.currentTimeMillis() - 1000L);
        Host.broadcast(connectivity(NetworkInfo.State.DISCONNECTED, NetworkInfo.DetailedState.DISCONNECTED));
        Host.broadcast(connectivity(NetworkInfo.State.CONNECTING, NetworkInfo.DetailedState.CONNECTING));
        assertTrue(server.getRequests().isEmpty());

        int uid = android.os.Process.myUid();
        ShadowProcess.setUid(10 * 100000 + uid % 100000); // the app running for user 10
        try {
            Host.broadcast(Launcher.systemIntent(ConnectivityManager.CONNECTIVITY_ACTION));
        } finally {
            ShadowProcess.setUid(uid);
        }
        assertTrue(server.getRequests().isEmpty());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                app().getPackageManager().getApplicationEnabledSetting(app().getPackageName()));
    }

    /** Wrong stored states recover to 0: an out-of-range value reads 0 and acts as 0; state 2 without pending agreement is reset. */
    @Test
    public void wrongStatesRecoverToZero() {
        Settings.System.putInt(app().getContentResolver(), "FOTA_CLIENT_REGISTRATION", 7);
        Host.broadcast(Launcher.systemIntent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(0, FotaSettings.getRegistrationState(app()));
        assertEquals("handled as state 0: notification posted", 10, FotaPreference.getDisclaimerNotiState(app()));

        FotaSettings.setRegistrationState(app(), 2);
        Settings.System.putInt(app().getContentResolver(), "samsung_eula_agree", 1);
        Host.broadcast(Launcher.systemIntent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(0, Settings.System.getInt(app().getContentResolver(), "FOTA_CLIENT_REGISTRATION", -1));
        assertTrue(server.getRequests().isEmpty());
    }
}
