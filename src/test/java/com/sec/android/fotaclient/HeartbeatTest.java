/*
 * Drives the app's heartbeat the way the device would and checks what the test UpdateServer
 * recorded and what the app stored. Most tests seed FotaSettings and FotaPreference, make the
 * heartbeat overdue, then send the HEARTBEAT_TIME or connectivity broadcast through Host, which
 * waits for the app's threads to go idle before the assertions run. UpdateCheckTest.register
 * supplies the device id and heartbeat URL that later requests use. The parser test and the push
 * test call HeartbeatParser, PollingInfoParser and HeartBeatReporter directly instead of going
 * through a broadcast.
 */
package com.sec.android.fotaclient;

import static com.sec.android.fotaclient.UpdateCheckTest.alarmAt;
import static com.sec.android.fotaclient.UpdateCheckTest.errorReports;
import static com.sec.android.fotaclient.UpdateCheckTest.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.example.updateserver.UpdateServer;
import com.sec.android.fotaclient.db.FotaPreference;
import com.sec.android.fotaclient.db.FotaSettings;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import unnamed.HeartBeatReporter;
import unnamed.HeartbeatParser;
import unnamed.PollingInfoParser;

/** Heartbeat reports: the polling heartbeat on its timer, the reply's settings, retries and the push heartbeat. */
public class HeartbeatTest extends AppTestBase {
    /**
     * Action of the broadcast that starts the polling heartbeat; alarmAt looks up the alarm set
     * for this same action.
     */
    static final String HEARTBEAT_TIME = "sec.fota.action.HEARTBEAT_TIME";
    /**
     * One day in milliseconds: 24 × 3,600,000 = 86,400,000, kept as a long by the L literal.
     */
    static final long DAY = 24 * 3600_000L;

    private static Context app() {
        return Host.app();
    }

    /**
     * Backdates the stored heartbeat time by one second so the next trigger treats the heartbeat
     * as overdue; without it, a broadcast sends nothing, as the connectivity test shows.
     */
    private static void heartbeatDue() {
        FotaSettings.setHeartbeatTime(app(), System.currentTimeMillis() - 1000);
    }

    @Test
    public void heartbeatTimeReportsAndStoresTheReplysCycle() {
        String id = register(server);
        assertEquals("registration stored the heartbeat URL", UpdateServer.HEARTBEAT_URL, FotaSettings.getHeartbeatAdd(app()));
        // The server's reply will carry a cycle of 3, which the test expects to be stored as the
        // heartbeat period in days.
        server.setHeartbeat(3, false);
        heartbeatDue();
        // Starting below 5 lets the final assertion prove that a successful heartbeat refills the
        // retry count.
        FotaPreference.setHeartbeatRetryRemainedCount(app(), 4);
        Host.broadcast(new Intent(HEARTBEAT_TIME));

        List<UpdateServer.Heartbeat> beats = server.getHeartbeats();
        assertEquals(1, beats.size());
        assertFalse(beats.get(0).push);
        assertEquals(id, beats.get(0).deviceId);
        assertEquals(android.os.Build.MODEL, beats.get(0).fields.get("deviceModelID"));
        assertEquals("XAR", beats.get(0).fields.get("customerCode"));
        assertEquals(3, FotaSettings.getHeartbeatPeriod(app()));
        long next = FotaSettings.getHeartbeatTime(app());
        long now = System.currentTimeMillis();
        // A 3-day cycle puts the next time near now + 259,200,000 ms; the window of 2 to 4 days
        // accepts that without needing an exact instant.
        assertTrue(next > now + 2 * DAY && next < now + 4 * DAY);
        // The alarm must fire at the very time that was stored.
        assertEquals(next, alarmAt(HEARTBEAT_TIME));
        assertEquals("retries refilled", 5, FotaPreference.getHeartbeatRetryRemainedCount(app()));
    }

    @Test
    public void connectedBroadcastSendsOnlyAnOverdueHeartbeat() {
        register(server);
        // Right after registration, the stored heartbeat time is still ahead, so a connectivity
        // change must not send a heartbeat.
        Host.broadcast(Launcher.systemIntent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue("heartbeat time still ahead", server.getHeartbeats().isEmpty());

        heartbeatDue();
        Host.broadcast(Launcher.systemIntent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(1, server.getHeartbeats().size());
    }

    @Test
    public void failedHeartbeatsCountDownThenResetTheHeartbeat() {
        register(server);
        // Every heartbeat request now fails with 404 and the message "gone".
        server.setFailure("/heartbeat", 404, "FUD_4040", "gone");
        heartbeatDue();
        // With 2 retries, the first failure leaves 1 and keeps the settings, and the second
        // failure exhausts them and resets the heartbeat.
        FotaPreference.setHeartbeatRetryRemainedCount(app(), 2);
        Host.broadcast(new Intent(HEARTBEAT_TIME));
        assertEquals(1, FotaPreference.getHeartbeatRetryRemainedCount(app()));
        assertEquals("settings kept while retries remain", UpdateServer.HEARTBEAT_URL, FotaSettings.getHeartbeatAdd(app()));

        Host.broadcast(new Intent(HEARTBEAT_TIME));
        assertHeartbeatReset();
        // Each of the two failures reports the server's message once.
        assertEquals(Arrays.asList("gone", "gone"), errorReports());
    }

    /** A device the stand-in does not know (e.g. removed there) is refused with 440 at once. */
    @Test
    public void unknownDeviceResetsTheHeartbeatAtOnce() {
        // The state is set by hand instead of calling register, so the server has no record of
        // this device and answers the heartbeat with 440.
        FotaSettings.setRegistrationState(app(), 1);
        FotaSettings.setHeartbeatPeriod(app(), 7);
        FotaSettings.setHeartbeatAdd(app(), UpdateServer.HEARTBEAT_URL);
        heartbeatDue();
        FotaPreference.setHeartbeatRetryRemainedCount(app(), 5);
        Host.broadcast(new Intent(HEARTBEAT_TIME));
        // Each logged request ends with its status code, so this matches a heartbeat request that
        // was answered 440.
        assertTrue(server.getRequests().stream().anyMatch(r -> r.contains("/heartbeat") && r.endsWith("440")));
        assertTrue(server.getHeartbeats().isEmpty());
        assertHeartbeatReset();
    }

    /** A cycle with spaces around it is read; a cycle that is no number saves none of its heartbeat values. */
    @Test
    public void heartbeatCycleIsReadWithSpacesAndABadOneIsNotSaved() {
        // The cycle " 3\n" is trimmed and read as 3.
        HeartbeatParser reply = new HeartbeatParser(app());
        reply.parseHeartbeatXml(xml("<DeviceHeartbeatResultVO><CycleOfDeviceHeartbeat> 3\n</CycleOfDeviceHeartbeat>"
                + "<ServiceURL>" + UpdateServer.HEARTBEAT_URL + "</ServiceURL></DeviceHeartbeatResultVO>"));
        reply.saveHeartbeatInfo(app());
        assertEquals(3, FotaSettings.getHeartbeatPeriod(app()));

        PollingInfoParser registration = new PollingInfoParser(app());
        // "weekly" is no number, so this reply must save neither its period nor its different
        // ServiceURL, and the values from the first reply stay.
        registration.parseXml(xml("<PollingInfoVO><url>" + UpdateServer.POLLING_URL + "</url><filename>version.xml</filename>"
                + "<CycleOfDeviceHeartbeat>weekly</CycleOfDeviceHeartbeat><ServiceURL>https://other.example/hb</ServiceURL>"
                + "<ImmediatelyDeviceHeartbeat>0</ImmediatelyDeviceHeartbeat></PollingInfoVO>"));
        registration.saveToDatabase(app());
        assertEquals(3, FotaSettings.getHeartbeatPeriod(app()));
        assertEquals(UpdateServer.HEARTBEAT_URL, FotaSettings.getHeartbeatAdd(app()));
    }

    /**
     * Wraps the text as a UTF-8 stream, which is the form the parsers read.
     */
    private static java.io.InputStream xml(String text) {
        return new java.io.ByteArrayInputStream(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /**
     * The reset state: period 0, empty URL, time 0, and the retry count back at 5.
     */
    private static void assertHeartbeatReset() {
        assertEquals(0, FotaSettings.getHeartbeatPeriod(app()));
        assertEquals("", FotaSettings.getHeartbeatAdd(app()));
        assertEquals(0, FotaSettings.getHeartbeatTime(app()));
        assertEquals(5, FotaPreference.getHeartbeatRetryRemainedCount(app()));
    }

    /** An AD push stores the push heartbeat URL and sends the push heartbeat; the URL is used once. */
    @Test
    public void pushHeartbeatIsSentOnceAndLeavesThePollingHeartbeatAlone() {
        register(server);
        // The push heartbeat URL is single-use, so after the send it must be empty.
        FotaPreference.setClientHeartbeatPushAdd(app(), UpdateServer.PUSH_HEARTBEAT_URL);
        HeartBeatReporter.instance.sendPushHeartBeat(app());
        Host.settle();
        assertEquals(1, server.getHeartbeats().size());
        assertTrue(server.getHeartbeats().get(0).push);
        assertEquals("", FotaPreference.getClientHeartbeatPushAdd(app()));

        // The push heartbeat now fails with 440; the URL must still be cleared, and the polling
        // heartbeat settings must be left as they were.
        server.setFailure("/pushheartbeat", 440, "FUD_3000", "unknown");
        FotaPreference.setClientHeartbeatPushAdd(app(), UpdateServer.PUSH_HEARTBEAT_URL);
        HeartBeatReporter.instance.sendPushHeartBeat(app());
        Host.settle();
        assertEquals("", FotaPreference.getClientHeartbeatPushAdd(app()));
        assertEquals("a failed push heartbeat keeps the polling heartbeat", UpdateServer.HEARTBEAT_URL,
                FotaSettings.getHeartbeatAdd(app()));
    }
}
