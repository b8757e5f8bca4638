/*
 * Plans and arms periodic polling. scheduleNextPolling derives the next wall-clock polling time
 * from the stored polling info and saves it in FotaSettings. isPollingTimeValid checks that saved
 * time against the clock, and startPollingTimer arms a waking RTC alarm with the POLLING_TIME
 * action at exactly that time. scheduleNextPolling must therefore run before startPollingTimer for
 * the alarm to move forward. stopPollingTimer cancels the alarm by rebuilding the same intent.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.sec.android.fotaclient.db.FotaSettings;
import com.sec.android.fotaclient.db.PollingInfoStore;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Random;

public class PollingTimer {
	
	public static void scheduleNextPolling(Context context) {
		AppLog.logger.info("Calculate next polling time");
		long now = System.currentTimeMillis();
		long next = now;

    	FotaUrlInfo pollingInfo = PollingInfoStore.instance.getPollingInfo(context);
    	
        // A parse failure or any other runtime exception is only logged and nothing is stored, so
        // the previous polling time stays in FotaSettings.
        try {
    		if ("hour".equals(pollingInfo.getPeriodUnit())) {
    			// For the unit "hour", the getPeriod value is a count of hours: "6" adds 6
    			// * 3600000 = 21600000 ms, and the long literals keep the product from overflowing
    			// int.
    			next += (Integer.parseInt(pollingInfo.getPeriod()) * 60L * 60L * 1000L);
    		} else if ("min".equals(pollingInfo.getPeriodUnit())) {
    			next += Integer.parseInt(pollingInfo.getPeriod()) * 60L * 1000L;
    		} else {
    			// Day-based polling at a base hour plus a random spread
    	        Random rand = new Random();
                GregorianCalendar cal = new GregorianCalendar();
            	cal.setTimeInMillis(now);
            	// Any other unit counts in days. For example, getPeriod "7", getTime
            	// "2" and getRange "4" give a time seven days ahead at an hour from 2 to 5,
            	// with a random minute and second. A spread of 0 or less keeps the base hour.
            	cal.add(Calendar.DAY_OF_MONTH, Integer.parseInt(pollingInfo.getPeriod()));
            	int hour = Integer.parseInt(pollingInfo.getTime());
            	if (Integer.parseInt(pollingInfo.getRange()) > 0) {
            		hour += rand.nextInt(Integer.parseInt(pollingInfo.getRange()));
            	}
            	// GregorianCalendar is lenient by default, so an hour of 24 or more rolls into the
            	// following day instead of failing.
            	cal.set(Calendar.HOUR_OF_DAY, hour);
            	cal.set(Calendar.MINUTE, rand.nextInt(60));
            	cal.set(Calendar.SECOND, rand.nextInt(60));
            	next = cal.getTimeInMillis();
    		}

    		AppLog.logger.debug("Current time:" + formatTime(now));
    		AppLog.logger.debug("Next polling time:" + formatTime(next));
	
    		FotaSettings.setPollingTime(context, next);
        }
        catch (NumberFormatException e) {
            AppLog.debug(e);
        }
        catch (RuntimeException e) {
            AppLog.debug(e);
        }
    }

	public static boolean isPollingTimeValid(Context context) {
		boolean isValidPollingTime = false;
		
		long now = System.currentTimeMillis();
		long nextPollingTime = FotaSettings.getPollingTime(context);

		// Only a strictly future time is valid; an unset (0) or past time is reported as invalid.
		if (nextPollingTime > now) {
			AppLog.logger.info("Polling time is vaild");
			isValidPollingTime = true;
		} else {
			AppLog.debug("Next polling time:" + formatTime(nextPollingTime));
			AppLog.logger.info("Polling time is not vaild");
		}
		
		return isValidPollingTime;
	}

	public static void startPollingTimer(Context context) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		if (am == null) {
			AppLog.logger.error("AlarmManager is null!!");
			return;
		}

		long triggeringTime = FotaSettings.getPollingTime(context);
		
		Intent intent = new Intent("sec.fota.action.POLLING_TIME");
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		
		// Uses the same action and request code 0 each time, so arming again replaces the earlier
		// alarm; if the time has already passed, AlarmManager delivers the broadcast right away.
		am.set(AlarmManager.RTC_WAKEUP, triggeringTime, sender);
		AppLog.logger.warn("Start polling timer: " + formatTime(triggeringTime));
	}

	public static void stopPollingTimer(Context context) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		if (am == null) {
			AppLog.logger.error("AlarmManager is null!!");
			return;
		}

		Intent intent = new Intent("sec.fota.action.POLLING_TIME");
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		am.cancel(sender);
		AppLog.logger.info("Stop polling timer");
	}

	public static String formatTime(long time) {
		// Same format as DisclaimerAlarm.formatTime; a fresh formatter per call avoids sharing
		// SimpleDateFormat's mutable state.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd/HH:mm:ss", Locale.US);
		return formatter.format(time);
	}
}
