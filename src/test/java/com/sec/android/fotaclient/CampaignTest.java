/*
 * Drives campaign messages end to end. Each push carries Base64 XML through the GCM receive
 * broadcast, and the app saves every message and folds them all into one notification. Tapping
 * that notification starts a service that shows one dialog per message. Helpers build the XML,
 * send pushes, tap the notification, check and press dialog buttons and gather broadcasts by
 * action. Each test pushes, taps, presses buttons in message order and ends with allDone.
 */
package com.sec.android.fotaclient;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;
import android.widget.TextView;

import com.sec.android.fotaclient.ui.dialog.StringDialogCampaignActivity;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

import unnamed.CampaignNotifier;
import unnamed.RegisterManager;

/** Campaign messages: the notification, the tap that runs the campaign machine, its dialogs and actions. */
public class CampaignTest extends AppTestBase {

    /** A CM push as GCM delivers it (head 0-29, code 31-32, Base64 tail from 34); it saves the message and notifies. */
    private static void push(String head, String xml) {
        // The XML is encoded from its UTF-8 bytes, so non-ASCII texts such as Später reach the app
        // intact.
        pushRaw(head, Base64.getEncoder().encodeToString(xml.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * Takes the tail as it is, so a test can send a body that is not valid Base64.
     */
    private static void pushRaw(String head, String tail) {
        // Checked first so that a push sent outside GCM mode fails here with a clear message,
        // rather than later as a missing notification.
        assertTrue("GCM push mode", RegisterManager.INSTANCE.isGcmMode());
        // The payload is head, |CM|, tail: a 30-character head fills 0-29, the bar sits at 30, CM
        // at 31-32 and the tail starts at 34. So every head here is exactly 30 characters, for
        // example CAMPAIGN- plus 21 digits.
        Host.broadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .addCategory(Host.app().getPackageName()).putExtra("msg", head + "|CM|" + tail));
    }

    /** A message with a default language, its msg elements and actions. */
    private static String noti(String lang, String body) {
        return "<noti default=\"" + lang + "\">" + body + "</noti>";
    }

    private static String action(String id, String action) {
        return action(id, 0, action);
    }

    /** An action of a dispatch type: 0 broadcast, 1 activity, 2 service, 3 launch the package. */
    private static String action(String id, int type, String action) {
        return "<action id=\"" + id + "\" type=\"" + type + "\" intent=\"" + action
                + "\" package=\"com.example.shop\" data=\"shop://" + id + "\"/>";
    }

    private static Notification campaignNotification() {
        NotificationManager nm = (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted under the campaignmsg_dialog layout id, so this lookup
        // returns null once it is cancelled, which allDone relies on.
        return shadowOf(nm).getNotification(R.layout.campaignmsg_dialog);
    }

    /** Taps the notification as the user would: its content intent starts the campaign service. */
    private static void tap() throws Exception {
        Notification n = campaignNotification();
        assertNotNull("campaign notification\n" + Host.report(), n);
        n.contentIntent.send();
        // Settled before returning so that the dialog opened by the intent can be checked at once.
        Host.settle();
    }

    /** The campaign dialog now showing, checked for its title and button labels (positive, negative, neutral order). */
    private static AlertDialog dialog(String title, String... buttons) {
        assertTrue("campaign dialog open\n" + Host.report(), Host.top() instanceof StringDialogCampaignActivity);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(d).getTitle().toString());
        // Labels map to slots by position. So dialog("News", "OK") checks only the positive
        // button, and dialog("Survey", "OK", "Later") expects the neutral label on the negative
        // slot.
        int[] slots = {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL};
        for (int i = 0; i < buttons.length; i++) {
            assertEquals(buttons[i], d.getButton(slots[i]).getText().toString());
        }
        return d;
    }

    private static void press(AlertDialog d, int which) {
        d.getButton(which).performClick();
        Host.settle();
    }

    private static List<Intent> sent(String action) {
        // Reads every broadcast the app has sent so far in the test, so counts only grow from
        // press to press.
        return shadowOf(Host.app()).getBroadcastIntents().stream()
                .filter(i -> action.equals(i.getAction())).collect(Collectors.toList());
    }

    private static void allDone() {
        // All three must hold: no top activity, no campaign notification and an empty message list
        // from CampaignNotifier.
        assertNull("no dialog left", Host.top());
        assertNull("notification cleared", campaignNotification());
        assertFalse(CampaignNotifier.instance.hasEntries(CampaignNotifier.instance.listMessages(Host.app())));
    }

    /** Job: two messages give one notification; a tap shows them oldest first, positive fires its action, then all is cleared. */
    @Test
    public void tapShowsMessagesInTurnAndFiresTheirActions() throws Exception {
        // The cont text is entity-escaped markup; the dialog shows it as plain Save now, without
        // the tags.
        push("CAMPAIGN-000000000000000000001", noti("en", "<msg lang=\"en\"><title>Spring offer</title>"
                + "<cont>&lt;b&gt;Save&lt;/b&gt; now</cont><positive id=\"a1\">Open</positive>"
                + "<noti_bar><title>Offer</title><text>Spring sale</text></noti_bar></msg>"
                + action("a1", "com.example.campaign.OPEN")));
        push("CAMPAIGN-000000000000000000002", noti("en", "<msg lang=\"en\"><title>News</title><cont>Read it</cont>"
                + "<noti_bar><title>News</title><text>Update ready</text></noti_bar></msg>"));

        NotificationManager nm = (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Two pushes still leave a single active notification. Its text lines join each noti_bar
        // title and text with a space, oldest message first.
        assertEquals(1, shadowOf(nm).getActiveNotifications().length);
        assertArrayEquals(new CharSequence[] {"Offer Spring sale", "News Update ready"},
                campaignNotification().extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES));

        tap();
        AlertDialog first = dialog("Spring offer", "Open", "OK");
        assertEquals("Save now", ((TextView) first.findViewById(R.id.campaign_msg)).getText().toString());
        assertTrue("nothing fired before the press", sent("com.example.campaign.OPEN").isEmpty());
        press(first, AlertDialog.BUTTON_POSITIVE);

        // The positive id a1 selects the action with id a1, a type-0 broadcast carrying that
        // action's intent action, package and data.
        List<Intent> fired = sent("com.example.campaign.OPEN");
        assertEquals(1, fired.size());
        assertEquals("com.example.shop", fired.get(0).getPackage());
        assertEquals("shop://a1", fired.get(0).getDataString());

        AlertDialog second = dialog("News", "OK");
        assertEquals("Read it", ((TextView) second.findViewById(R.id.campaign_msg)).getText().toString());
        // The second message has no action, yet pressing OK adds exactly one broadcast, so the
        // count is taken just before the press.
        int broadcasts = shadowOf(Host.app()).getBroadcastIntents().size();
        press(second, AlertDialog.BUTTON_POSITIVE);
        assertEquals("OK fires no action", broadcasts + 1, shadowOf(Host.app()).getBroadcastIntents().size());
        allDone();
    }

    /**
     * Texts fall back to the message's default language and the app's own strings, and the neutral button fires the
     * neutral action, with or without a positive button beside it.
     */
    @Test
    public void fallbacksAndNeutralButton() throws Exception {
        // This message has no title and no noti_bar, so the notification and the dialog fall back
        // to the app's own strings.
        push("CAMPAIGN-000000000000000000003", noti("de", "<msg lang=\"de\"><cont>Hallo</cont>"
                + "<positive id=\"p\">Kaufen</positive><neutral id=\"n\">Später</neutral></msg>"
                + action("p", "com.example.campaign.BUY") + action("n", "com.example.campaign.LATER")));
        Notification n = campaignNotification();
        assertEquals(Host.app().getString(R.string.STR_Noti_CM_Title), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(Host.app().getString(R.string.STR_Noti_CM_Content), n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());

        push("CAMPAIGN-000000000000000000004", noti("en", "<msg lang=\"en\"><title>Survey</title><cont>Tell us</cont>"
                + "<neutral id=\"n2\">Later</neutral></msg>" + action("n2", "com.example.campaign.SURVEY_LATER")));
        tap();
        // Kaufen is positive, OK negative and Später neutral; pressing neutral fires only the
        // LATER broadcast, not BUY.
        press(dialog(Host.app().getString(R.string.STR_CM_Title), "Kaufen", "OK", "Später"), AlertDialog.BUTTON_NEUTRAL);
        assertEquals(1, sent("com.example.campaign.LATER").size());
        assertTrue(sent("com.example.campaign.BUY").isEmpty());

        // With no positive element, OK moves to the positive slot and the neutral label to the
        // negative one, and pressing that button still fires the neutral action.
        press(dialog("Survey", "OK", "Later"), AlertDialog.BUTTON_NEGATIVE);
        assertEquals("the neutral action of a message without positive", 1, sent("com.example.campaign.SURVEY_LATER").size());
        allDone();
    }

    /**
     * A message whose body cannot be read is deleted without a dialog and the next one shows; a language change while
     * the system lists no task keeps it; Back closes it with no action.
     */
    @Test
    public void unreadableMessageIsDeletedAndBackFiresNothing() throws Exception {
        // The tail contains asterisks, which Base64 does not allow, so the body cannot be decoded.
        pushRaw("CAMPAIGN-000000000000000000005", "not*base64*");
        push("CAMPAIGN-000000000000000000006", noti("en", "<msg lang=\"en\"><title>Quiz</title><cont>Play</cont>"
                + "<positive id=\"q\">Play</positive></msg>" + action("q", "com.example.campaign.QUIZ")));
        tap();
        AlertDialog quiz = dialog("Quiz", "Play", "OK");
        // After the tap only the Quiz message is still listed, because the unreadable one was
        // deleted without a dialog.
        assertEquals("the unreadable message is gone", 1, CampaignNotifier.instance.listMessages(Host.app()).length);
        // With an empty task list, the locale change below must not close the dialog.
        shadowOf((ActivityManager) Host.app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of());
        Host.broadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        assertTrue(quiz.isShowing());
        // Back goes through the dialog's key handling instead of a button; it must fire no action
        // yet still clear everything.
        quiz.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Host.settle();
        assertTrue(sent("com.example.campaign.QUIZ").isEmpty());
        allDone();
    }

    /**
     * Positive actions of the other types start an activity, start a service, or launch the named package; a package
     * that is not installed launches nothing.
     */
    @Test
    public void actionsStartActivityServiceAndPackage() throws Exception {
        // The shop gets a main launcher activity so that type 3 can resolve a launch intent for
        // com.example.shop.
        ComponentName shop = new ComponentName("com.example.shop", "com.example.shop.Main");
        ShadowPackageManager pm = shadowOf(Host.app().getPackageManager());
        pm.addActivityIfNotPresent(shop);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(shop, launcher);
        // Types 1 to 3 each get their own message, with heads ending in 1 to 3 and a positive Go
        // mapped to action g<type>.
        for (int type = 1; type <= 3; type++) {
            push("CAMPAIGN-00000000000000000000" + type, noti("en", "<msg lang=\"en\"><title>T" + type + "</title><cont>c</cont>"
                    + "<positive id=\"g" + type + "\">Go</positive></msg>" + action("g" + type, type, "com.example.campaign.GO" + type)));
        }
        // The fourth action is type 3 for a package that is not installed, and it carries no
        // intent attribute.
        push("CAMPAIGN-000000000000000000004", noti("en", "<msg lang=\"en\"><title>T4</title><cont>c</cont>"
                + "<positive id=\"g4\">Go</positive></msg><action id=\"g4\" type=\"3\" package=\"com.example.gone\"/>"));
        tap();
        for (int type = 1; type <= 4; type++) {
            // Messages show in push order, so the dialogs come up as T1 to T4.
            press(dialog("T" + type, "Go", "OK"), AlertDialog.BUTTON_POSITIVE);
        }
        // Host.outside() holds the intents started outside the app; three are expected because the
        // uninstalled package launches nothing.
        List<Intent> started = Host.outside();
        assertEquals(started.toString(), 3, started.size());
        assertEquals("com.example.campaign.GO1", started.get(0).getAction());
        assertEquals("shop://g1", started.get(0).getDataString());
        assertTrue((started.get(0).getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals("com.example.campaign.GO2", started.get(1).getAction());
        assertEquals("com.example.shop", started.get(1).getPackage());
        // The package launch resolves to the registered launcher component rather than to an
        // action.
        assertEquals(shop, started.get(2).getComponent());
        allDone();
    }
}
