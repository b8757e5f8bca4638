/*
 * Checks the disclaimer flow through its notification and DisclaimerActivity. Boot posts the
 * notification and its tap opens the terms screen. Later postpones through a confirm dialog and a
 * timer. An unknown country brings up a country list, and the screen closes at once when nothing
 * needs agreeing. Helpers find the notification among the active ones, set the SIM country, open
 * the screen and click views or the latest dialog's buttons, settling after each click.
 */
package com.sec.android.fotaclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sec.android.fotaclient.db.FotaPreference;
import com.sec.android.fotaclient.db.FotaSettings;
import com.sec.android.fotaclient.ui.DisclaimerActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

/** The disclaimer notification and screen: terms text, Later, country choice and the screen's guards. */
public class DisclaimerTest extends AppTestBase {

    private static NotificationManager notifications() {
        return (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static Notification disclaimerNotification() {
        for (android.service.notification.StatusBarNotification n : shadowOf(notifications()).getActiveNotifications()) {
            // The notification id is the disclaimer_layout resource id, so a null result means it
            // was cancelled or never posted.
            if (n.getId() == R.layout.disclaimer_layout) {
                return n.getNotification();
            }
        }
        return null;
    }

    private static void simCountry(String iso) {
        TelephonyManager tm = (TelephonyManager) Host.app().getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM country decides whether the screen can pick the terms itself;
        // countryListAndKoreanPersonalInfo sets none, so the list appears.
        shadowOf(tm).setSimCountryIso(iso);
    }

    private static Activity openDisclaimer() {
        return Host.open(new Intent(Host.app(), DisclaimerActivity.class));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        Host.settle();
    }

    private static void press(int button) {
        // Acts on the latest dialog, so it must follow the click that opened it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        Host.settle();
    }

    /** Job (a): boot with updates needing agreement posts the notification; its tap opens the terms. */
    @Test
    public void bootPostsNotificationWhoseTapShowsTheTerms() throws Exception {
        simCountry("us");
        Host.broadcast(Launcher.systemIntent(Intent.ACTION_BOOT_COMPLETED));

        Notification n = disclaimerNotification();
        assertNotNull("disclaimer notification posted\n" + Host.report(), n);
        assertEquals(Host.app().getString(R.string.STR_Noti_Disclaimer_Content), n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Posting the notification sets the notice state to 10, and opening the screen from it
        // moves it to 30 below.
        assertEquals(10, FotaPreference.getDisclaimerNotiState(Host.app()));

        n.contentIntent.send();
        Host.settle();
        Activity screen = Host.top();
        assertTrue("disclaimer screen open\n" + Host.report(), screen instanceof DisclaimerActivity);
        assertTrue(text(screen, R.id.simple_desclaimer_min).contains("Terms and conditions"));
        assertTrue(text(screen, R.id.privacy_policy).length() > 0);
        // For the US the personal-information box stays hidden; only Korea shows it.
        assertEquals(View.GONE, screen.findViewById(R.id.layout_personal_information).getVisibility());
        assertEquals(30, FotaPreference.getDisclaimerNotiState(Host.app()));
        assertFalse("Confirm starts disabled", screen.findViewById(R.id.btn_Confirm).isEnabled());
    }

    /** Job (d): Later asks first; Cancel keeps the screen, OK postpones (state 2, no notification, timer armed). */
    @Test
    public void laterPostponesRegistration() {
        simCountry("us");
        Activity screen = openDisclaimer();
        assertNotNull(disclaimerNotification());

        click(screen, R.id.btn_Later);
        // Negative in the Later dialog is Cancel: the screen stays on top and the registration
        // state stays 0.
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(screen, Host.top());
        assertEquals(0, FotaSettings.getRegistrationState(Host.app()));

        click(screen, R.id.btn_Later);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(Host.app().getString(R.string.STR_Register_Later_Title), shadowOf(dialog).getTitle().toString());
        // Positive confirms Later, which sets registration state 2, cancels the notification,
        // finishes the screen and arms the DISCLAIMER_TIME alarm.
        press(AlertDialog.BUTTON_POSITIVE);

        assertEquals(2, FotaSettings.getRegistrationState(Host.app()));
        assertNull(disclaimerNotification());
        assertTrue(screen.isFinishing());
        assertTrue("disclaimer time in the future", FotaSettings.getFotaTime(Host.app()) > System.currentTimeMillis());
        AlarmManager am = (AlarmManager) Host.app().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm timer = shadowOf(am).peekNextScheduledAlarm();
        assertNotNull("disclaimer timer armed", timer);
        assertEquals("sec.fota.action.DISCLAIMER_TIME", shadowOf(timer.operation).getSavedIntent().getAction());

        Host.fireAlarms(); // the timer brings the reminder back
        // The alarm also returns the registration state to 0.
        assertEquals(0, FotaSettings.getRegistrationState(Host.app()));
        assertNotNull(disclaimerNotification());
    }

    /** Job (e): no saved or SIM country opens the country list; Korea adds the personal-info box Confirm needs. */
    @Test
    public void countryListAndKoreanPersonalInfo() {
        // No SIM country is set and nothing is saved, so opening the screen shows the country list
        // and the terms text stays empty until a choice is made.
        Activity screen = openDisclaimer();
        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("country list shown", list);
        assertEquals("", text(screen, R.id.simple_desclaimer_min));

        shadowOf(list).clickOnItem(1); // Korea, second in terminfo
        press(AlertDialog.BUTTON_POSITIVE);

        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_personal_information).getVisibility());
        assertTrue(text(screen, R.id.personal_infomation_min).contains("personal information"));
        CheckBox terms = screen.findViewById(R.id.check_desclaimer_agree);
        CheckBox personal = screen.findViewById(R.id.check_personal_info_agree);
        View confirm = screen.findViewById(R.id.btn_Confirm);
        assertFalse(personal.isChecked());
        // For Korea, Confirm needs both boxes: terms alone leave it off, both turn it on, and
        // unticking terms turns it off again.
        terms.performClick();
        assertFalse("terms alone do not enable Confirm in Korea", confirm.isEnabled());
        personal.performClick();
        assertTrue(confirm.isEnabled());
        terms.performClick();
        assertFalse(confirm.isEnabled());
    }

    /** The screen closes at once for a registered device, and for one whose EULA makes registration automatic. */
    @Test
    public void screenClosesWhenNothingToAgree() {
        // Registration state 1 makes the screen finish as soon as it opens.
        FotaSettings.setRegistrationState(Host.app(), 1);
        assertTrue(openDisclaimer().isFinishing());

        FotaSettings.setRegistrationState(Host.app(), 0);
        Host.broadcast(Launcher.systemIntent(Intent.ACTION_BOOT_COMPLETED));
        assertNotNull(disclaimerNotification());
        // With the EULA setting at 1, registration is automatic, so opening the screen finishes
        // it, cancels the notification and resets the notice state to 0.
        Settings.System.putInt(Host.app().getContentResolver(), "samsung_eula_agree", 1);
        assertTrue(openDisclaimer().isFinishing());
        assertNull(disclaimerNotification());
        assertEquals(0, FotaPreference.getDisclaimerNotiState(Host.app()));
    }
}
