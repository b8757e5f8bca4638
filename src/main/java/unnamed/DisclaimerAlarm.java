/*
 * Keeps the schedule for disclaimer notices. The calculate methods store a next-due wall-clock
 * time through FotaSettings. The validity and remaining-time checks compare that stored time with
 * the current clock. The start and stop methods arm or cancel one AlarmManager broadcast with the
 * DISCLAIMER_TIME action. A separate retry deadline lives in FotaPreference and is set only by
 * startRetryDisclaimerTimer. Every alarm here uses the same action and request code 0, so starting
 * either timer replaces the other, and stopDisclaimerTimer cancels whichever is pending.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.sec.android.fotaclient.db.FotaPreference;
import com.sec.android.fotaclient.db.FotaSettings;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class DisclaimerAlarm {

    public static void calculateAutoRegisterTime(Context context) {
        AppLog.logger.info("Calculate auto register time");
        long now = System.currentTimeMillis();
        // Writes to the same FotaSettings slot as calculateNextDisclaimerTime, so whichever of the
        // two runs last sets the next due time; this interval is already in milliseconds.
        long next = SyncMlConfig.notifyIntervalMillis + now;
        AppLog.logger.debug("Current time:" + formatTime(now));
        AppLog.logger.debug("Next disclaimer time:" + formatTime(next));

        FotaSettings.setFotaTime(context, next);
    }

    public static void calculateNextDisclaimerTime(Context context) {
        AppLog.logger.info("Calculate next disclaimer time");
        long now = System.currentTimeMillis();
        // Interval is configured in days
        long next = SyncMlConfig.disclaimerNotifyInterval * AlarmManager.INTERVAL_DAY + now;
        AppLog.logger.debug("Current time:" + formatTime(now));
        AppLog.logger.debug("Next disclaimer time:" + formatTime(next));

        FotaSettings.setFotaTime(context, next);
    }

    public static long getRemainingDisclaimerTime(Context context) {
        long now = System.currentTimeMillis();
        long nextDisclaimerTime = FotaSettings.getFotaTime(context);
        long remainingTime = nextDisclaimerTime - now;
        // Clamped at zero so an overdue or unset time reads as nothing left rather than a negative
        // delay; a stored 0 gives a large negative difference and returns 0.
        return (remainingTime >= 0) ? remainingTime : 0;
    }

    public static boolean isDisclaimerValid(Context context) {
        boolean isValidDisclaimer = false;

        long now = System.currentTimeMillis();
        long nextDisclaimerTime = FotaSettings.getFotaTime(context);
        AppLog.logger.debug("Current time:" + formatTime(now));
        AppLog.logger.debug("Next term time:" + formatTime(nextDisclaimerTime));
        // A stored 0 means no time was ever set and counts as invalid; a past time also falls
        // through as invalid, and only a strictly future time passes.
        if (nextDisclaimerTime == 0) {
            AppLog.logger.info("Disclaimer time is zero");
        } else if (nextDisclaimerTime > now) {
            AppLog.logger.info("Disclaimer time is vaild");
            isValidDisclaimer = true;
        }

        return isValidDisclaimer;
    }

    public static void startDisclaimerTimer(Context context, long delayMillis) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        if (am == null) {
            AppLog.logger.error("AlarmManager is null!!");
            return;
        }

        // ELAPSED_REALTIME counts from boot and ignores wall-clock changes, so the caller's value
        // is a delay added to the current uptime; this alarm does not wake a sleeping device,
        // unlike the retry timer's RTC_WAKEUP.
        long triggerAtMillis = SystemClock.elapsedRealtime() + delayMillis;

        Intent intent = new Intent("sec.fota.action.DISCLAIMER_TIME");
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        am.set(AlarmManager.ELAPSED_REALTIME, triggerAtMillis, sender);
        AppLog.logger.warn("Start disclaimer timer after " + delayMillis);
    }

    public static void stopDisclaimerTimer(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        if (am == null) {
            AppLog.logger.error("AlarmManager is null!!");
            return;
        }

        // Rebuilds an intent equal to the one used by both start methods so that
        // AlarmManager.cancel matches the pending alarm, whichever method armed it.
        Intent intent = new Intent("sec.fota.action.DISCLAIMER_TIME");
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        am.cancel(sender);
        AppLog.logger.info("Stop disclaimer timer");
    }

    public static boolean isRetryDisclaimerValid(Context context) {
        boolean isValidDisclaimer = false;

        long now = System.currentTimeMillis();
        long retryDisclaimerTime = FotaPreference.getDisclaimerRetryTime(context);
        // Same rule as isDisclaimerValid, but checked against the retry deadline in
        // FotaPreference; only the valid branch logs the times.
        if (retryDisclaimerTime == 0) {
            AppLog.logger.info("Disclaimer time is zero");
        } else if (retryDisclaimerTime > now) {
            AppLog.logger.debug("Current time:" + formatTime(now));
            AppLog.logger.debug("Next retry disclaimer time:" + formatTime(retryDisclaimerTime));
            AppLog.logger.info("Disclaimer time is vaild");
            isValidDisclaimer = true;
        }

        return isValidDisclaimer;
    }

    public static void startRetryDisclaimerTimer(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        if (am == null) {
            AppLog.logger.error("AlarmManager is null!!");
            return;
        }

        // 24 * 60 * 60 * 1000 = 86400000 fits in int, so the retry lands exactly one day after
        // now; it is stored before arming so that isRetryDisclaimerValid sees it.
        long triggeringTime = System.currentTimeMillis() + (24 * 60 * 60 * 1000);
        FotaPreference.setDisclaimerRetryTime(context, triggeringTime);

        Intent intent = new Intent("sec.fota.action.DISCLAIMER_TIME");
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        am.set(AlarmManager.RTC_WAKEUP, triggeringTime, sender);
        AppLog.logger.warn("Start retry disclaimer timer after " + formatTime(triggeringTime));
    }

    public static String formatTime(long time) {
        // Creates a new formatter on each call because SimpleDateFormat keeps mutable state and is
        // not thread-safe; Locale.US keeps the digits ASCII, and the default time zone applies.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd/HH:mm:ss", Locale.US);
        return formatter.format(time);
    }
}
