package com.sec.android.fotaclient;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.Settings;

import com.example.updateserver.UpdateServer;
import com.sec.android.fotaclient.db.FotaSettings;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import unnamed.PackageUtils;
import unnamed.SyncMlConfig;

/** Push: GCM and SPP registration through the registration machine, and push messages by their code. */
public class PushTest extends AppTestBase {
    private static final String SPP_APP_ID = "YOUR_SPP_APP_ID";
    private static final String GCM_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    private static final String GCM_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";

    private static Context app() {
        return Host.app();
    }

    private String loadedPushType;

    @Before
    public void gcmMode() throws Exception {
        loadedPushType = SyncMlConfig.pushTypeToTrigger;
        setPushType("GCM");
    }

    @After
    public void restoreMode() throws Exception {
        setPushType(loadedPushType);
    }

    /** SyncMlConfig reads the push type once at class load (from the CscFeature stand-in); a test sets the field. */
    private static void setPushType(String type) throws Exception {
        Field f = SyncMlConfig.class.getField("pushTypeToTrigger");
        Field u = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        u.setAccessible(true);
        sun.misc.Unsafe unsafe = (sun.misc.Unsafe) u.get(null);
        unsafe.putObject(unsafe.staticFieldBase(f), unsafe.staticFieldOffset(f), type);
    }

    /** Installs the services framework package signed with the certificate PackageUtils trusts. */
    /** The real background registration: EULA agreed at setup, disclaimer time passed, then a connected network. */
    private void registerInBackground() {
        Settings.System.putInt(app().getContentResolver(), "samsung_eula_agree", 1);
        Settings.Global.putInt(app().getContentResolver(), Settings.Global.DEVICE_PROVISIONED, 1);
        FotaSettings.setFotaTime(app(), System.currentTimeMillis() - 1000L);
        connected();
        assertEquals("device registered\n" + server.getRequests(), 1, server.getDevices().size());
    }

    private static void connected() {
        Host.broadcast(Launcher.systemIntent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private Map<String, String> pushRecord() {
        Map<String, Map<String, String>> ids = server.getPushIds();
        assertEquals("push ids " + ids + "\n" + server.getRequests(), 1, ids.size());
        return ids.values().iterator().next();
    }

    /** A push message in the StringSlicer layout: head 0-29, code 31-32, Base64 tail from 34. */
    private static String message(String head, String code, String tail) {
        assertEquals(30, head.length());
        return head + "|" + code + "|" + b64(tail);
    }

    private static String b64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    private static String campaign(String title) {
        return "<noti default=\"en\"><msg lang=\"en\"><noti_bar><title>" + title + "</title><text>" + title
                + " text</text></noti_bar></msg></noti>";
    }

    private static void spp(String msg) {
        Host.broadcast(new Intent(SPP_APP_ID).putExtra("msg", msg));
    }

    private static void gcm(String msg) {
        Host.broadcast(new Intent(GCM_RECEIVE).addCategory(app().getPackageName()).putExtra("msg", msg));
    }

    /** Robolectric joins a manifest receiver's filters without their data, so data broadcasts go to it by name, as the system delivers them. */
    private static void toSppReceiver(Intent intent) {
        Host.broadcast(intent.setComponent(new ComponentName(app(), FotaSPPReceiver.class)));
    }

    private static List<Intent> sent(String action) {
        return shadowOf(Host.app()).getBroadcastIntents().stream()
                .filter(i -> action.equals(i.getAction())).collect(Collectors.toList());
    }

    private static Notification campaignNotification() {
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getNotification(R.layout.campaignmsg_dialog);
    }

    /** Job 1 (GCM): the registration run gets an id from the GCM registrar, the server records it, the GCM flag is set. */
    @Test
    public void gcmRegistrationSendsIdToServer() throws Exception {
        Host.installGoogleServices(PackageUtils.class);
        registerInBackground();

        String regId = app().getSharedPreferences("com.google.android.gcm", 0).getString("regId", "");
        assertFalse("GCMIntentService.onRegistered stored the id", regId.isEmpty());
        Map<String, String> record = pushRecord();
        assertEquals(regId, record.get("serviceID"));
        assertEquals("", record.get("version"));
        assertTrue(FotaSettings.isPushEnabled(app()));
        assertTrue("polling followed", FotaSettings.getPollingTime(app()) > System.currentTimeMillis());
    }

    /** Job 1 (SPP): the SPP service's RegistrationChangedAction reply carries the id through FotaSPPReceiver to the server. */
    @Test
    public void sppRegistrationSendsIdToServer() throws Exception {
        setPushType("SPP");
        registerInBackground();

        String sppId = app().getSharedPreferences("com.sec.spp.push.ids", 0).getString(SPP_APP_ID, null);
        assertNotNull("the SPP service was asked", sppId);
        Map<String, String> record = pushRecord();
        assertEquals(sppId, record.get("version"));
        assertEquals("", record.get("serviceID"));
        assertTrue(FotaSettings.isPushEnabled(app()));
        assertEquals("SPP bit only", 4, Settings.System.getInt(app().getContentResolver(), "FOTA_CLIENT_PUSH", -1));
    }

    /**
     * GCM without the Google-signed services package fails at once (no registrar call), the device stays
     * registered; a connected broadcast in state 1 retries push only once GCM is supported (register type 3).
     */
    @Test
    public void gcmWithoutGoogleSignatureFailsThenRetriesOnConnectivity() throws Exception {
        registerInBackground();
        assertEquals("", app().getSharedPreferences("com.google.android.gcm", 0).getString("regId", ""));
        assertTrue(server.getPushIds().isEmpty());
        assertFalse(FotaSettings.isPushEnabled(app()));
        assertEquals(1, FotaSettings.getRegistrationState(app()));

        Host.installServicesPackage(new Signature("3082"));
        connected();
        assertTrue("a wrong signature is not enough", server.getPushIds().isEmpty());

        Host.installGoogleServices(PackageUtils.class);
        connected();
        assertFalse(pushRecord().get("serviceID").isEmpty());
        assertTrue(FotaSettings.isPushEnabled(app()));
        int pushRequests = server.getRequests().size();
        connected();
        assertEquals("push on: nothing more to do", pushRequests, server.getRequests().size());
    }

    /** The server refusing the push id for an unknown device (440) clears the app's settings; the flag stays off. */
    @Test
    public void pushRegisterRefusedAsUnknownDeviceResetsSettings() throws Exception {
        Host.installGoogleServices(PackageUtils.class);
        server.setFailure("ippushregister", 440, "FUD_3000", "device is not registered");
        registerInBackground();
        assertFalse(FotaSettings.isPushEnabled(app()));
        assertEquals("settings reset", 0, FotaSettings.getRegistrationState(app()));
    }

    /** Job 2 (SPP): DM starts the push update, AD stores the heartbeat URL and sends a push heartbeat, EX forwards the args. */
    @Test
    public void sppMessagesReachTheirResults() throws Exception {
        setPushType("SPP");
        registerInBackground();

        String dm = message("201612160000000000000000000001", "DM", "<pdu>update</pdu>");
        spp(dm);
        List<Intent> push = sent("sec.fota.push.intent.RECEIVE");
        assertEquals(1, push.size());
        assertArrayEquals(dm.substring(34).getBytes(StandardCharsets.UTF_8), push.get(0).getByteArrayExtra("pdus"));

        spp(message("201612160000000000000000000002", "AD",
                "<push><ServiceURL>" + UpdateServer.PUSH_HEARTBEAT_URL + "</ServiceURL></push>"));
        List<UpdateServer.Heartbeat> beats = server.getHeartbeats();
        assertTrue("push heartbeat sent " + beats + "\n" + server.getRequests(), beats.stream().anyMatch(b -> b.push));

        spp(message("201612160000000000000000000003", "EX", "<ext><app id=\"com.example.ext\"/><args>a=1</args></ext>"));
        List<Intent> ext = sent("sec.fota.intent.com.example.ext.PUSH");
        assertEquals(1, ext.size());
        assertEquals(android.util.Base64.encodeToString("a=1".getBytes(StandardCharsets.UTF_8), 0), ext.get(0).getStringExtra("msg"));

        spp(message("201612160000000000000000000004", "ZZ", "<x/>"));
        assertEquals("an unknown code does nothing", 1, sent("sec.fota.push.intent.RECEIVE").size());
    }

    /** Job 2 (GCM): CM saves and notifies; CU fetches the campaign from its URL and does the same; EX goes to the named package. */
    @Test
    public void gcmMessagesReachTheirResults() throws Exception {
        gcm(message("201612160000000000000000000011", "CM", campaign("Spring sale")));
        Notification one = campaignNotification();
        assertNotNull("campaign notification\n" + Host.report(), one);
        assertEquals("Spring sale", one.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        String url = "http://update-server.example/campaign/12.xml";
        server.putResource(url, b64(b64(campaign("Summer sale"))));
        gcm(message("201612160000000000000000000012", "CU", "<msg_extension><url>" + url + "</url></msg_extension>"));
        Notification two = campaignNotification();
        assertEquals(String.format(app().getString(R.string.STR_Noti_CM_Multiple_Title), 2),
                two.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        CharSequence[] lines = two.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
        assertTrue(java.util.Arrays.toString(lines), java.util.Arrays.toString(lines).contains("Summer sale"));

        gcm(message("201612160000000000000000000013", "EX", "<ext><app id=\"com.example.ext\"/><args>b=2</args></ext>"));
        List<Intent> ext = sent("sec.fota.intent.com.example.ext.PUSH");
        assertEquals(1, ext.size());
        assertEquals("com.example.ext", ext.get(0).getPackage());
    }

    /** Messages are dropped when they do not belong: SPP before registration or in GCM mode, GCM in SPP mode. */
    @Test
    public void messagesOfTheWrongPushTypeOrUnregisteredAreIgnored() throws Exception {
        String cm = message("201612160000000000000000000021", "CM", campaign("Sale"));
        setPushType("SPP");
        spp(cm);
        gcm(cm);
        FotaSettings.setRegistrationState(app(), 1);
        setPushType("GCM");
        spp(cm);
        assertNull(campaignNotification());
        assertNull(unnamed.CampaignNotifier.instance.listMessages(app()));
    }

    /** SPP package re-installed or its data deleted, a stray SPP reply, and GCM unregistering clear the push flag. */
    @Test
    public void pushFlagClearedWhenTheServiceForgetsTheRegistration() throws Exception {
        setPushType("SPP");
        registerInBackground();
        assertTrue(FotaSettings.isPushEnabled(app()));
        toSppReceiver(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.other.app")));
        assertTrue("another package changes nothing", FotaSettings.isPushEnabled(app()));
        toSppReceiver(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.sec.spp.push")));
        assertFalse(FotaSettings.isPushEnabled(app()));

        FotaSettings.setSppPush(app(), true);
        toSppReceiver(new Intent("com.sec.spp.ServiceDataDeletedAction", Uri.parse("package:com.sec.spp.push")));
        assertFalse(FotaSettings.isPushEnabled(app()));

        FotaSettings.setSppPush(app(), true);
        Host.broadcast(new Intent("com.sec.spp.RegistrationChangedAction").putExtra("appId", SPP_APP_ID)
                .putExtra("RegistrationID", "new-id").putExtra("Status", 0));
        assertFalse("a reply nobody waits for means re-register", FotaSettings.isPushEnabled(app()));

        setPushType("GCM");
        FotaSettings.setGcmPush(app(), true);
        Host.broadcast(new Intent(GCM_REGISTRATION).addCategory(app().getPackageName())
                .putExtra("unregistered", app().getPackageName()));
        assertFalse(FotaSettings.isPushEnabled(app()));
    }
}
