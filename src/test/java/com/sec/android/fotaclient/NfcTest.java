package com.sec.android.fotaclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Parcelable;

import com.sec.android.fotaclient.db.FotaSettings;
import com.sec.android.fotaclient.ui.NfcDialogActivity;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The NFC Wi-Fi screen: a tag's credentials join the network, then the update or registration runs. */
public class NfcTest extends AppTestBase {
    /** Tag queries: v1/v2 in the tag cipher; "HomeNet5G"/"s3cretPass" plain, "Cafe Wifi"/"p@ss w0rd!" as Base64 (v3=2). */
    private static final String PLAIN = "v1=zzz6qxzhxWhxe1xa&v2=zzzNnxP2xJJxyjxNwx&v3=1";
    private static final String BASE64 = "v1=zzzIexYQxqrxQoxutxqYx&v2=zzzPdxQfxPvxQnxjkxocxv8x'-x&v3=2";

    private static Intent tag(String action, String query) {
        Intent intent = new Intent(action).setClass(Host.app(), NfcDialogActivity.class);
        if (query != null) {
            byte[] uri = ("https://nfc.example/wifi?" + query).getBytes(StandardCharsets.UTF_8);
            NdefRecord record = NdefRecord.createMime("text/plain", uri);
            intent.putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new Parcelable[] {new NdefMessage(record)});
        }
        return intent;
    }

    /** Opens the screen for the tag and waits until the join has reported back and the screen closed. */
    private static Activity touch(Intent intent) {
        Activity screen = Host.open(intent);
        for (int i = 0; i < 50 && !screen.isFinishing(); i++) {
            Host.settle();
        }
        assertTrue("screen closed\n" + Host.report(), screen.isFinishing());
        return screen;
    }

    private static WifiManager wifi() {
        return (WifiManager) Host.app().getSystemService(Context.WIFI_SERVICE);
    }

    private static WifiConfiguration joined() {
        List<WifiConfiguration> networks = wifi().getConfiguredNetworks();
        assertEquals(1, networks.size());
        WifiConfiguration net = networks.get(0);
        assertTrue("network enabled", shadowOf(wifi()).isNetworkEnabled(net.networkId));
        return net;
    }

    /** Job: an unregistered device touches a tag; the progress shows, the network is joined, the device registers (type 4). */
    @Test
    public void tagJoinsWifiAndRegistersTheDevice() {
        FotaSettings.setRegistrationState(Host.app(), 0);
        touch(tag(NfcAdapter.ACTION_NDEF_DISCOVERED, PLAIN));

        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        assertEquals(Host.app().getString(R.string.STR_Turn_Wifi_On), shadowOf((ProgressDialog) progress).getMessage().toString());
        assertFalse(progress.isShowing());

        WifiConfiguration net = joined();
        assertEquals("\"HomeNet5G\"", net.SSID);
        assertEquals("\"s3cretPass\"", net.preSharedKey);

        assertEquals(Host.report(), 1, FotaSettings.getRegistrationState(Host.app()));
        assertEquals(1, server.getDevices().size());
        assertNull(ShadowToast.getLatestToast());
        Intent registered = lastBroadcast("sec.fota.terms.intent.REGISTRATION");
        assertTrue("NFC registration announced\n" + Host.report(), registered != null);
        assertEquals(1, registered.getIntExtra("NFC_MODE", -1));
    }

    private static Intent lastBroadcast(String action) {
        Intent last = null;
        for (Intent i : shadowOf(Host.app()).getBroadcastIntents()) {
            if (action.equals(i.getAction())) {
                last = i;
            }
        }
        return last;
    }

    /** A registered device with a Base64 (v3=2) tag: the decoded credentials are joined and the NFC update request goes out. */
    @Test
    public void registeredDeviceStartsTheNfcUpdate() {
        FotaSettings.setRegistrationState(Host.app(), 1);
        touch(tag(NfcAdapter.ACTION_NDEF_DISCOVERED, BASE64));

        WifiConfiguration net = joined();
        assertEquals("\"Cafe Wifi\"", net.SSID);
        assertEquals("\"p@ss w0rd!\"", net.preSharedKey);

        Intent nfc = lastBroadcast("sec.fota.pull.intent.RECEIVE");
        assertTrue("NFC update request\n" + Host.report(), nfc != null);
        assertEquals(1, nfc.getIntExtra("NFC_MODE", -1));
        assertTrue(server.getDevices().isEmpty());
    }

    /** A tag without an SSID and a join WifiManager refuses both end in the failure toast, with nothing started. */
    @Test
    public void tagWithoutCredentialsOrFailedJoinShowsTheFailure() {
        String failure = Host.app().getString(R.string.STR_WifiNetwork_Fail);
        touch(tag(NfcAdapter.ACTION_NDEF_DISCOVERED, "v2=zzzNnxP2xJJxyjxNwx&v3=1"));
        assertEquals(failure, ShadowToast.getTextOfLatestToast());
        assertTrue(wifi().getConfiguredNetworks().isEmpty());

        ShadowToast.reset();
        shadowOf(wifi()).setAddNetworkFailure();
        touch(tag(NfcAdapter.ACTION_NDEF_DISCOVERED, PLAIN));
        assertEquals(failure, ShadowToast.getTextOfLatestToast());

        assertTrue(server.getRequests().isEmpty());
        assertEquals(0, FotaSettings.getRegistrationState(Host.app()));
    }

    /** A wrong action or an intent without NDEF messages closes the screen at once: no progress, no join. */
    @Test
    public void wrongActionOrNoMessagesClosesAtOnce() {
        assertTrue(Host.open(tag(NfcAdapter.ACTION_TAG_DISCOVERED, PLAIN)).isFinishing());
        assertTrue(Host.open(tag(NfcAdapter.ACTION_NDEF_DISCOVERED, null)).isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(ShadowToast.getLatestToast());
        assertTrue(wifi().getConfiguredNetworks().isEmpty());
    }
}
