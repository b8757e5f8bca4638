/*
 * Robolectric tests of the admin preference screen FotaAdminActivity, run through Host.
 * registeredDevice seeds every setting the summaries read, so each summary can be checked against
 * a known value. The helpers then open the screen, read summaries from its fragment, pick
 * options-menu items by title and drive the MasterKey dialog, each settling pending work before
 * assertions run. One test checks the summaries and that Refresh picks up changed settings; the
 * other runs three master-key codes and checks the broadcasts they send and the settings they
 * reset.
 */
package com.sec.android.fotaclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.provider.Settings;
import android.view.Menu;
import android.widget.EditText;

import com.sec.android.fotaclient.db.FotaPreference;
import com.sec.android.fotaclient.db.FotaSettings;
import com.sec.android.fotaclient.db.UpdateSettings;
import com.sec.android.fotaclient.ui.config.FotaAdminActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import unnamed.PollingTimer;

/** The admin screen: live summaries, Refresh, and the master-key commands. */
public class AdminTest extends AppTestBase {
    /**
     * Base timestamp in millis; the other times are set to POLL plus 1000, 2000 and 3000, so each
     * formatted summary can only match its own setting.
     */
    private static final long POLL = 1900000000000L;

    private static PreferenceActivity open() {
        return Host.open(new Intent().setClass(Host.app(), FotaAdminActivity.class));
    }

    private static String summary(PreferenceActivity screen, String key) {
        // The preferences live in the fragment placed in the content view, and String.valueOf
        // turns a null summary into "null" instead of throwing.
        PreferenceFragment f = (PreferenceFragment) screen.getFragmentManager().findFragmentById(android.R.id.content);
        return String.valueOf(f.findPreference(key).getSummary());
    }

    private static void menu(PreferenceActivity screen, String title) {
        Menu menu = shadowOf(screen).getOptionsMenu();
        for (int i = 0; i < menu.size(); i++) {
            // contentEquals compares the title as a CharSequence, whatever type the menu returns;
            // settling afterwards lets the selected action finish before callers assert.
            if (title.contentEquals(menu.getItem(i).getTitle())) {
                screen.onOptionsItemSelected(menu.getItem(i));
                Host.settle();
                return;
            }
        }
        // A missing title fails the test outright instead of silently doing nothing.
        throw new AssertionError("no menu item " + title);
    }

    /** Opens "Input MasterKey", types the code and presses OK. */
    private static void command(PreferenceActivity screen, String code) {
        menu(screen, "Input MasterKey");
        // The command dialog is taken as the most recently shown dialog, so no other dialog may
        // open between the menu click and this lookup.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue("command dialog", dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.wssdmUicInput_edit)).setText(code);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.settle();
    }

    private static Intent lastBroadcast() {
        List<Intent> sent = shadowOf(Host.app()).getBroadcastIntents();
        // With no broadcast sent, a blank Intent is returned, so the caller's assertion fails on a
        // null action rather than an index error.
        return sent.isEmpty() ? new Intent() : sent.get(sent.size() - 1);
    }

    private static void registeredDevice() {
        ContentResolver cr = Host.app().getContentResolver();
        Settings.System.putInt(cr, "samsung_eula_agree", 1);
        Settings.System.putInt(cr, "samsung_errorlog_agree", 1);
        // Registration state 1 shows "registered", 2 "later" and 0 "Not registered", as the tests
        // assert.
        FotaSettings.setRegistrationState(Host.app(), 1);
        FotaSettings.setTestMode(Host.app(), true);
        FotaSettings.setGcmPush(Host.app(), true);
        FotaSettings.setSppPush(Host.app(), true);
        FotaSettings.setPollingTime(Host.app(), POLL);
        // A nonzero heartbeat period shows "Activated"; the first test later sets 0 to get
        // "Deactivated".
        FotaSettings.setHeartbeatPeriod(Host.app(), 7);
        FotaSettings.setHeartbeatTime(Host.app(), POLL + 1000);
        FotaSettings.setFotaTime(Host.app(), POLL + 2000);
        UpdateSettings.setLastCheckedDate(Host.app(), POLL + 3000);
        Settings.System.putInt(cr, "SOFTWARE_UPDATE_AUTO_UPDATE", 1);
    }

    /** Job: the summaries show the live settings (and the log provider's registration); Refresh picks up changes. */
    @Test
    public void summariesShowLiveSettingsAndRefresh() {
        registeredDevice();
        Bundle value = new Bundle();
        value.putBoolean("value", true);
        // Marks the device registered with the log provider, which the DiagmonRegistered summary
        // shows as "Registered".
        Host.app().getContentResolver().call(Uri.parse("content://com.sec.android.log.x6g1q14r75"), "set", "registered", value);

        PreferenceActivity screen = open();
        assertEquals("Agree", summary(screen, "EulaAgreed"));
        assertEquals("registered", summary(screen, "DeviceRegistered"));
        assertEquals("Test Device", summary(screen, "TestDeviceMode"));
        assertEquals("Registered", summary(screen, "PushRegistered"));
        assertEquals(PollingTimer.formatTime(POLL), summary(screen, "PollingTime"));
        assertEquals("Activated", summary(screen, "HeartBeatActivated"));
        assertEquals("Agree", summary(screen, "ErrorLogAgreed"));
        assertEquals("Registered", summary(screen, "DiagmonRegistered"));
        assertTrue(summary(screen, "DeviceID"), summary(screen, "DeviceID").contains("R58N00TEST01"));
        assertEquals("XAR", summary(screen, "SalesCode"));
        assertEquals("Activated", summary(screen, "PollingActivated"));
        assertEquals(PollingTimer.formatTime(POLL + 1000), summary(screen, "HeartBeatTime"));
        assertEquals(PollingTimer.formatTime(POLL + 2000), summary(screen, "DisclaimerTime"));
        assertEquals(PollingTimer.formatTime(POLL + 3000), summary(screen, "UpdateTime"));

        // The screen is already open, so these changes stay hidden until Refresh rebuilds the
        // summaries.
        FotaSettings.setRegistrationState(Host.app(), 2);
        FotaSettings.setHeartbeatPeriod(Host.app(), 0);
        menu(screen, "Refresh");
        assertEquals("later", summary(screen, "DeviceRegistered"));
        assertEquals("Deactivated", summary(screen, "HeartBeatActivated"));
    }

    /** The master-key codes: software update broadcast, secret-code broadcast, and clearing every setting. */
    @Test
    public void masterKeyCommandsLaunchUpdateSecretCodeAndClear() {
        registeredDevice();
        // Non-default values, so the reset done by fotaclear shows: the state returns to 0 and the
        // retry count to 5.
        FotaPreference.setDisclaimerNotiState(Host.app(), 2);
        FotaPreference.setPollingRetryRemainedCount(Host.app(), 1);
        PreferenceActivity screen = open();

        command(screen, "FOTA0125");
        // Other broadcasts may follow the update broadcast, so any sent intent is searched, not
        // only the last one.
        assertTrue(Host.report(), shadowOf(Host.app()).getBroadcastIntents().stream()
                .anyMatch(i -> "sec.fota.action.SOFTWARE_UPDATE".equals(i.getAction())));

        command(screen, "dm8736364");
        assertEquals("android.provider.Telephony.SECRET_CODE", lastBroadcast().getAction());
        assertEquals("android_secret_code://8736364", lastBroadcast().getDataString());

        command(screen, "fotaclear");
        assertEquals(0, FotaSettings.getRegistrationState(Host.app()));
        assertFalse(FotaSettings.isPushEnabled(Host.app()));
        assertEquals(0, FotaSettings.getPollingTime(Host.app()));
        assertEquals(0, FotaPreference.getDisclaimerNotiState(Host.app()));
        assertEquals(5, FotaPreference.getPollingRetryRemainedCount(Host.app()));
        // The open screen's summaries follow the cleared settings without a Refresh.
        assertEquals("Not registered", summary(screen, "DeviceRegistered"));
        assertEquals("Normal Device", summary(screen, "TestDeviceMode"));
    }
}
