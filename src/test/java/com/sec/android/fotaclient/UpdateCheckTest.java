/*
 * Drives the update-check paths of the FOTA client with the broadcasts and launcher calls the app
 * reacts to: the user's update request, polling time, connectivity change, boot and NFC start.
 * Each test first registers the device on the UpdateServer that the base class provides. It then
 * checks the outcome through four kinds of state. These are broadcasts recorded by the Robolectric
 * shadow of the application, version.xml GETs in the server's request log, alarms held by the
 * shadow AlarmManager, and values stored through FotaSettings, FotaPreference and UpdateSettings.
 */
package com.sec.android.fotaclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.example.updateserver.UpdateServer;
import com.sec.android.app.CscFeature;
import com.sec.android.fotaclient.db.FotaPreference;
import com.sec.android.fotaclient.db.FotaSettings;
import com.sec.android.fotaclient.db.UpdateSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import unnamed.DeviceInfo;
import unnamed.DeviceVersion;
import unnamed.FotaServiceLauncher;
import unnamed.RegisterManager;

/** Update checks: the user's update request, version polling against the stand-in, timers, NFC and roaming. */
public class UpdateCheckTest extends AppTestBase {
    /**
     * PULL carries NFC_MODE (0 for the user's request, 1 for the NFC start in these tests).
     * POLLING follows a poll that found other firmware, and CHECKED follows one that found the
     * same firmware. POLLING_TIME is the alarm action that starts a poll.
     */
    static final String PULL = "sec.fota.pull.intent.RECEIVE";
    static final String POLLING = "sec.fota.polling.intent.RECEIVE";
    static final String CHECKED = "sec.fota.intent.CHECKED_DATE_UPDATED";
    static final String POLLING_TIME = "sec.fota.action.POLLING_TIME";

    /** Registers the device through the app's background registration (as FotaRegisterReceiver starts it). */
    static String register(UpdateServer server) {
        RegisterManager.INSTANCE.startRegisterService(Host.app(), 1);
        // The device id is read and checked against the server's record only after Host.settle has
        // returned, so the background registration must be done by then.
        Host.settle();
        String id = DeviceInfo.getDeviceIdWithRetry(Host.app(), false);
        assertTrue("registered on the stand-in", server.getDevices().containsKey(id));
        assertTrue(RegisterManager.INSTANCE.isRegistered(Host.app()));
        // Clearing the recorded broadcasts here makes sent and errorReports see only what a test
        // causes after registration.
        shadowOf(Host.app()).clearBroadcastIntents();
        return id;
    }

    /**
     * Returns the first recorded broadcast with this action, or null, so assertNull(sent(...))
     * means no such broadcast was sent since the last clear.
     */
    static Intent sent(String action) {
        for (Intent i : shadowOf(Host.app()).getBroadcastIntents()) {
            if (action.equals(i.getAction())) {
                return i;
            }
        }
        return null;
    }

    /** The error codes reported through the app's error reports (AppLogger.log) so far. */
    static List<String> errorReports() {
        List<String> codes = new ArrayList<>();
        for (Intent i : shadowOf(Host.app()).getBroadcastIntents()) {
            if ("com.sec.android.diagmon.intent.REPORT_ERROR".equals(i.getAction())) {
                codes.add(i.getStringExtra("errorCode"));
            }
        }
        return codes;
    }

    /** Trigger time of the armed alarm for action, or -1. */
    static long alarmAt(String action) {
        AlarmManager am = (AlarmManager) Host.app().getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
            // Alarms are matched by the action of the intent saved in their PendingIntent, and the
            // first match wins.
            if (action.equals(shadowOf(a.operation).getSavedIntent().getAction())) {
                return a.getTriggerAtMs();
            }
        }
        // With no armed alarm the result is -1, so assertEquals(next, alarmAt(...)) fails whenever
        // the next poll was stored but not armed.
        return -1;
    }

    static long polls(UpdateServer server) {
        // Request log entries read "METHOD url -> status", so failed GETs count too; that is how
        // the retry test sees three polls for one broadcast.
        return server.getRequests().stream().filter(r -> r.startsWith("GET ") && r.contains("/version.xml")).count();
    }

    private static void pollingDue() {
        Settings.System.putInt(Host.app().getContentResolver(), "SOFTWARE_UPDATE_AUTO_UPDATE", 1);
        // A polling time one second in the past, with auto update on, makes the next poll due at
        // once.
        FotaSettings.setPollingTime(Host.app(), System.currentTimeMillis() - 1000);
    }

    @Test
    public void softwareUpdateSendsPullRequest() {
        register(server);
        Host.broadcast(new Intent("sec.fota.action.SOFTWARE_UPDATE"));
        Intent pull = sent(PULL);
        assertNotNull("pull broadcast", pull);
        // NFC_MODE defaults to -1 here, so a missing extra fails the check instead of passing as
        // 0.
        assertEquals(0, pull.getIntExtra("NFC_MODE", -1));
    }

    @Test
    public void pollingTimeWithNewFirmwareRequestsUpdateAndArmsNextPoll() {
        register(server);
        pollingDue();
        // Any version other than the device's own makes the poll find an update.
        server.setFirmwareVersion("NEWER1/NEWER2/NEWER3");
        long before = polls(server);
        Host.broadcast(new Intent(POLLING_TIME));
        // Exactly one version.xml GET per POLLING_TIME broadcast.
        assertEquals(before + 1, polls(server));
        assertNotNull("polling update broadcast", sent(POLLING));
        assertNull(sent(CHECKED));
        long next = FotaSettings.getPollingTime(Host.app());
        assertTrue(next > System.currentTimeMillis());
        assertEquals(next, alarmAt(POLLING_TIME));
    }

    @Test
    public void connectedAfterPollingTimeWithSameFirmwareRecordsCheckedDate() {
        register(server);
        Settings.System.putInt(Host.app().getContentResolver(), "SOFTWARE_UPDATE_AUTO_UPDATE", 1);
        // Announcing the device's own version means the poll finds nothing new, which leads to
        // CHECKED instead of POLLING.
        server.setFirmwareVersion(DeviceVersion.create().toString());
        // The polling time is an hour ahead, so the following connectivity change must not poll.
        FotaSettings.setPollingTime(Host.app(), System.currentTimeMillis() + 3600_000L);
        long before = polls(server);
        Host.broadcast(Launcher.systemIntent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals("no poll while the polling time is ahead", before, polls(server));

        pollingDue();
        long start = System.currentTimeMillis();
        Host.broadcast(Launcher.systemIntent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(before + 1, polls(server));
        assertNull(sent(POLLING));
        assertNotNull(sent(CHECKED));
        // The last checked date is taken during the broadcast, so it is at least the time read
        // just before it.
        assertTrue(UpdateSettings.getLastCheckedDate(Host.app()) >= start);
        assertEquals(FotaSettings.getPollingTime(Host.app()), alarmAt(POLLING_TIME));
    }

    @Test
    public void failedPollsRetryServerErrorsAndCountDownBeforeRescheduling() {
        register(server);
        pollingDue();
        long due = FotaSettings.getPollingTime(Host.app());
        // With 2 retries left, one polling broadcast that meets a 500 makes three GETs and lowers
        // the count to 1, while the polling time stays unchanged.
        FotaPreference.setPollingRetryRemainedCount(Host.app(), 2);
        server.setFailure("version.xml", 500, "FUD_5000", "busy");
        long before = polls(server);
        Host.broadcast(new Intent(POLLING_TIME));
        assertEquals("a 500 is tried three times", before + 3, polls(server));
        assertEquals(1, FotaPreference.getPollingRetryRemainedCount(Host.app()));
        assertEquals("polling time kept while retries remain", due, FotaSettings.getPollingTime(Host.app()));
        assertNull(sent(POLLING));
        assertNull(sent(CHECKED));

        // A 404 ends the poll after one GET (total before + 4). It refills the count to 5 and
        // moves the polling time into the future with a matching alarm.
        server.setFailure("version.xml", 404, "FUD_4040", "none");
        Host.broadcast(new Intent(POLLING_TIME));
        assertEquals("a 404 is not retried", before + 4, polls(server));
        assertEquals("retries refilled", 5, FotaPreference.getPollingRetryRemainedCount(Host.app()));
        long next = FotaSettings.getPollingTime(Host.app());
        assertTrue(next > System.currentTimeMillis());
        assertEquals(next, alarmAt(POLLING_TIME));
        assertNull(sent(CHECKED));
        // One error report per failed poll, not per attempt: the three 500 attempts give a single
        // FUD_5000.
        assertEquals(Arrays.asList("FUD_5000", "FUD_4040"), errorReports());
    }

    @Test
    public void bootRearmsValidPollingAndHeartbeatTimers() {
        register(server);
        Settings.System.putInt(Host.app().getContentResolver(), "SOFTWARE_UPDATE_AUTO_UPDATE", 1);
        AlarmManager am = (AlarmManager) Host.app().getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
            am.cancel(a.operation); // a restart clears every alarm
        }
        // Both times lie ahead (one and two hours), so boot must re-arm the alarms at exactly
        // these values without polling or sending a heartbeat.
        long polling = System.currentTimeMillis() + 3600_000L;
        long heartbeat = System.currentTimeMillis() + 7200_000L;
        FotaSettings.setPollingTime(Host.app(), polling);
        FotaSettings.setHeartbeatTime(Host.app(), heartbeat);
        long before = polls(server);
        Host.broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(polling, alarmAt(POLLING_TIME));
        assertEquals(heartbeat, alarmAt("sec.fota.action.HEARTBEAT_TIME"));
        assertEquals(before, polls(server));
        assertTrue(server.getHeartbeats().isEmpty());
    }

    @Test
    public void nfcUpdateSendsNfcRequest() {
        register(server);
        // Start mode 4 is expected to give a pull broadcast with NFC_MODE 1. Host.settle lets the
        // started service send it before the lookup.
        FotaServiceLauncher.instance.startUpdateService(Host.app(), 4);
        Host.settle();
        Intent nfc = sent(PULL);
        assertNotNull(nfc);
        assertEquals(1, nfc.getIntExtra("NFC_MODE", -1));
    }

    /** Its own sandbox, so SyncMlConfig reads the roaming feature set here when it first loads. */
    @Test
    @Config(instrumentedPackages = "roaming.sandbox")
    public void roamingBlocksBackgroundPollingButNotTheUsersRequest() {
        // Set before registration so the value is present when this sandbox first reads it. The
        // finally block clears it so later tests do not inherit roaming behaviour.
        CscFeature.set("CscFeature_SyncML_SwUpdateActionDuringRoaming", "onlywifipull");
        try {
            register(server);
            TelephonyManager tm = (TelephonyManager) Host.app().getSystemService(Context.TELEPHONY_SERVICE);
            // Roaming with mobile data connected, together with Wi-Fi below, leaves the roaming
            // rule as the only thing that can block the poll.
            shadowOf(tm).setIsNetworkRoaming(true);
            shadowOf(tm).setDataState(TelephonyManager.DATA_CONNECTED);
            // on Wi-Fi the network check lets requests through, so only the roaming rule can stop the poll
            ConnectivityManager cm = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
            shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            pollingDue();
            server.setFirmwareVersion("NEWER1/NEWER2/NEWER3");
            long before = polls(server);
            Host.broadcast(new Intent(POLLING_TIME));
            // The server's firmware differs, yet no GET is made and no POLLING broadcast is sent
            // while roaming.
            assertEquals(before, polls(server));
            assertNull(sent(POLLING));

            // The user's own request still sends the pull broadcast under the same roaming state.
            Host.broadcast(new Intent("sec.fota.action.SOFTWARE_UPDATE"));
            assertNotNull(sent(PULL));
        } finally {
            CscFeature.clear();
        }
    }
}
