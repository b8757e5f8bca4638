/*
 * Exercises the log content provider that the DiagMon agent calls, and the error reports the app
 * sends. call() invokes a provider method by name, sent() gathers broadcasts by action, and
 * logFile() and decryptedLines() locate and decode the encrypted exception log. One test drives
 * the provider's get and set calls. Two trigger errors, a failed version poll and an uncaught
 * worker exception, and check both report broadcasts and the log. The last checks how the log
 * rotates.
 */
package com.sec.android.fotaclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemProperties;
import android.provider.Settings;
import android.util.Base64;

import com.sec.android.fotaclient.db.DiagMonSettings;
import com.sec.android.fotaclient.db.FotaSettings;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

import unnamed.AppLogger;
import unnamed.DeviceInfo;

/** MasterLogProvider as the DiagMon agent asks it, and the error reports the app sends through it. */
public class ErrorReportTest extends AppTestBase {
    private static final Uri LOG_PROVIDER = Uri.parse("content://com.sec.android.log.x6g1q14r75");
    private static final String REPORT = "com.sec.android.diagmon.intent.REPORT_ERROR";
    private static final String REPORT_V2 = "com.sec.android.diagmonagent.intent.REPORT_ERROR_V2";

    private static Bundle call(String method, String arg, Bundle extras) {
        // Each call passes a method (get or set), a field name and optional extras; an unknown
        // field name gives back a null bundle.
        return Host.app().getContentResolver().call(LOG_PROVIDER, method, arg, extras);
    }

    private static List<Intent> sent(String action) {
        List<Intent> list = new ArrayList<>();
        for (Intent i : shadowOf(Host.app()).getBroadcastIntents()) {
            if (action.equals(i.getAction())) {
                list.add(i);
            }
        }
        return list;
    }

    /** Slot i of the exception log: getDir("log")/fe_<versionName><i>.log. */
    private static File logFile(int slot) throws Exception {
        String version = Host.app().getPackageManager().getPackageInfo(Host.app().getPackageName(), 0).versionName;
        // A versionName of 1.2 and slot 0 give fe_1.20.log; a null versionName adds nothing before
        // the slot.
        return new File(Host.app().getDir("log", 0), "fe_" + (version == null ? "" : version) + slot + ".log");
    }

    /** The log's lines, each message part decrypted (16-byte wrapped key, then the AES text). */
    private static List<String> decryptedLines(File file) throws Exception {
        // The wrapping key is the first 16 bytes of the SHA-256 digest of the package name.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest("com.sec.android.fotaclient".getBytes(StandardCharsets.UTF_8));
        List<String> out = new ArrayList<>();
        for (String line : Files.readAllLines(file.toPath())) {
            assertTrue(line, line.contains(" [H] "));
            // The Base64 payload is whatever follows the last "] " of the line.
            byte[] data = Base64.decode(line.substring(line.lastIndexOf("] ") + 2), Base64.DEFAULT);
            Cipher c = Cipher.getInstance("AES/ECB/NoPadding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(digest, 16), "AES"));
            // The first 16 bytes are one AES block holding the per-line key, so NoPadding fits;
            // the rest is the message under that key with PKCS5 padding.
            byte[] key = c.doFinal(data, 0, 16);
            c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            out.add(new String(c.doFinal(data, 16, data.length - 16), StandardCharsets.UTF_8));
        }
        return out;
    }

    /** Job: the DiagMon agent's calls -- agreement, registered flag (copied to result), test mode, bundles. */
    @Test
    public void diagMonAgentQueriesAndSetsThroughTheProvider() {
        DiagMonSettings.setAgreed(Host.app(), 0);
        Bundle agreed = call("get", "agreed", null);
        // With agreement off, neither the agreed flag nor result may be true.
        assertFalse(agreed.getBoolean("agreed") || agreed.getBoolean("result"));
        DiagMonSettings.setAgreed(Host.app(), 1);
        assertTrue(call("get", "agreed", null).getBoolean("result"));
        DiagMonSettings.setAgreed(Host.app(), 0);
        // Test mode reports result true even with agreement off.
        FotaSettings.setTestMode(Host.app(), true);
        assertTrue("test mode allows collection", call("get", "agreed", null).getBoolean("result"));
        assertTrue(call("get", "testPollingMode", null).getBoolean("testPollingMode"));

        assertFalse(call("get", "registered", null).getBoolean("result"));
        Bundle value = new Bundle();
        value.putBoolean("value", true);
        // set returns the stored value under the field name, and a later get also copies it into
        // result.
        assertTrue(call("set", "registered", value).getBoolean("registered"));
        Bundle registered = call("get", "registered", null);
        assertTrue(registered.getBoolean("registered") && registered.getBoolean("result"));

        // defaultMO nests DiagMon, CFailLogUpload and Ext, and Ext starts with ResultCode 200 and
        // the client version.
        Bundle mo = call("get", "defaultMO", null).getBundle("DiagMon").getBundle("CFailLogUpload").getBundle("Ext");
        assertEquals("200", mo.getString("ResultCode"));
        assertEquals(DeviceInfo.getClientVersion(Host.app()), mo.getString("ClientV"));
        // The deviceInfo serial is read from ril.serialnumber, not from the ro.serialno set by the
        // base class.
        SystemProperties.set("ril.serialnumber", "RIL0SERIAL7");
        assertEquals("RIL0SERIAL7", call("get", "deviceInfo", null).getBundle("deviceInfo").getString("serialNumber"));
        assertNull(call("get", "nothing", null));
    }

    /** Job: a failed version poll reports its error code through both DiagMon broadcasts and the encrypted log. */
    @Test
    public void failedPollSendsBothErrorReportsAndWritesEncryptedLog() throws Exception {
        UpdateCheckTest.register(server);
        // Auto update on and a polling time already past make the POLLING_TIME broadcast run a
        // poll, which the server fails with 404 and FUD_4040.
        Settings.System.putInt(Host.app().getContentResolver(), "SOFTWARE_UPDATE_AUTO_UPDATE", 1);
        FotaSettings.setPollingTime(Host.app(), System.currentTimeMillis() - 1000);
        server.setFailure("version.xml", 404, "FUD_4040", "no firmware");
        Host.broadcast(new Intent("sec.fota.action.POLLING_TIME"));

        List<Intent> reports = sent(REPORT);
        assertEquals(1, reports.size());
        assertEquals("x6g1q14r75", reports.get(0).getStringExtra("serviceId"));
        assertEquals("FUD_4040", reports.get(0).getStringExtra("errorCode"));
        List<Intent> v2 = sent(REPORT_V2);
        assertEquals(1, v2.size());
        // The V2 report carries the whole upload bundle: defaultMO with its ServiceID and
        // ResultCode filled in, and other fields such as ClientV kept.
        Bundle upload = v2.get(0).getBundleExtra("uploadMO").getBundle("DiagMon").getBundle("CFailLogUpload");
        assertEquals("x6g1q14r75", upload.getString("ServiceID"));
        assertEquals("FUD_4040", upload.getBundle("Ext").getString("ResultCode"));
        assertEquals("defaultMO's fields kept", DeviceInfo.getClientVersion(Host.app()), upload.getBundle("Ext").getString("ClientV"));

        String raw = new String(Files.readAllBytes(logFile(0).toPath()), StandardCharsets.UTF_8);
        // Device info lines are written encrypted, so neither the serial nor the Firmware Version
        // label appears in the raw bytes; once decrypted, they match getDeviceInfo line for line.
        assertFalse("no plain device info in the file", raw.contains("R58N00TEST01") || raw.contains("Firmware Version"));
        assertEquals(Arrays.asList(DeviceInfo.getDeviceInfo(Host.app())), decryptedLines(logFile(0)));
    }

    /** Job (the app's start): an uncaught exception is reported with FE_<version code> and its trace logged encrypted. */
    @Test
    public void uncaughtExceptionIsReportedWithAppErrorCode() throws Exception {
        // The exception is thrown on a separate thread so that it reaches the app's uncaught
        // handler; join and settle wait until it has been reported.
        Thread t = new Thread(() -> {
            throw new IllegalStateException("boom-in-worker");
        });
        t.start();
        t.join();
        Host.settle();
        // The error code is FE_ followed by the long version code, for example FE_123 for code
        // 123.
        long code = Host.app().getPackageManager().getPackageInfo(Host.app().getPackageName(), 0).getLongVersionCode();
        assertFalse(sent(REPORT).isEmpty());
        assertEquals("FE_" + code, sent(REPORT).get(0).getStringExtra("errorCode"));
        assertFalse(new String(Files.readAllBytes(logFile(0).toPath()), StandardCharsets.UTF_8).contains("boom-in-worker"));
        List<String> lines = decryptedLines(logFile(0));
        // The trace's first line is the second decrypted line.
        assertTrue(lines.get(1), lines.get(1).startsWith("java.lang.IllegalStateException: boom-in-worker"));
    }

    /** The exception log rotates to slot 1 only once slot 0 has grown past 1 MB. */
    @Test
    public void exceptionLogRotatesPastOneMegabyte() throws Exception {
        File slot0 = logFile(0);
        // Slot 0 is filled to exactly 1048576 bytes, the limit itself.
        byte[] full = new byte[1048576];
        Files.write(slot0.toPath(), full);
        AppLogger.log("FUD_1111");
        long grown = slot0.length();
        assertTrue("exactly 1 MB is not rotated", grown > full.length && !logFile(1).exists());

        // Once slot 0 is over the limit, the next log moves it whole to slot 1 and starts a new
        // slot 0 holding just that entry.
        AppLogger.log("FUD_2222");
        assertEquals(grown, logFile(1).length());
        assertEquals(1, decryptedLines(slot0).size());
    }
}
