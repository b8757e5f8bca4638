/*
 * Manages a periodic heartbeat. It reads a server XML reply for a ServiceURL and stores it, then
 * computes the next heartbeat time and saves it through FotaSettings. That time is either 10
 * seconds from now or a random time of day a configured number of days ahead. It also checks
 * whether heartbeat is enabled and whether the stored time is still in the future, and sets a
 * one-shot alarm that broadcasts "sec.fota.action.HEARTBEAT_TIME" at that time. The stored
 * heartbeat time is the shared state, so a schedule method must run before startHeartbeatTimer or
 * isHeartbeatTimeValid can use a fresh value.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sec.android.fotaclient.db.FotaPreference;
import com.sec.android.fotaclient.db.FotaSettings;

import java.io.IOException;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Random;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class HeartbeatManager {
    /**
     * Returns true only when the XML parses, contains a ServiceURL with non-empty text, and the
     * preference write reports success. Null or empty input, parse errors and a missing or empty
     * URL all return false.
     */
    public static boolean handleServerXml(Context context, String xmlSource) {
        boolean result = false;
        String url = null;
        if (!TextUtils.isEmpty(xmlSource)) {
            try {
                StringReader reader = new StringReader(xmlSource);
                InputSource in = new InputSource(reader);
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                try {
                    // Reject DOCTYPE declarations so external entities are never resolved
                    dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                } catch (ParserConfigurationException e) {
                    // If the parser does not support the DOCTYPE feature, it falls back to leaving
                    // entity references unexpanded.
                    dbf.setExpandEntityReferences(false);
                }
                DocumentBuilder db = dbf.newDocumentBuilder();
                Document doc = db.parse(in);

                if (doc != null) {
                    Element rootElement = doc.getDocumentElement();
                    if (rootElement != null) {
                        // getElementsByTagName searches all descendants in document order, so
                        // item(0) is the first ServiceURL anywhere under the root, not only a
                        // direct child.
                        NodeList serviceUrlNodeList = rootElement
                                .getElementsByTagName("ServiceURL");
                        if (serviceUrlNodeList != null && serviceUrlNodeList.getLength() > 0) {
                            Node serviceUrlNode = serviceUrlNodeList.item(0);
                            // getTextContent joins the text of all descendant nodes, so any markup
                            // nested inside ServiceURL is flattened into the URL string.
                            url = serviceUrlNode.getTextContent();
                            if (!TextUtils.isEmpty(url)) {
                                result = FotaPreference.setClientHeartbeatPushAdd(context, url);
                            }
                        }
                    }
                }
            } catch (ParserConfigurationException e) {
                AppLog.e(e);
            } catch (SAXException e) {
                AppLog.e(e);
            } catch (IOException e) {
                AppLog.e(e);
            }
        }

        return result;
    }

    /**
     * Only stores the time, now plus 10 seconds; startHeartbeatTimer must be called to set the
     * alarm.
     */
    public static void scheduleImmediateHeartbeat(Context context) {
        AppLog.logger.d("Calculate immediate heartbeat time");
        long curTime = System.currentTimeMillis();
        // 10 seconds from now
        long periodInMillis = 10000;
        long hbTime = curTime + periodInMillis;
        FotaSettings.setHeartbeatTime(context, hbTime);
        AppLog.logger.i("Current time:" + formatTime(curTime)); //$NON-NLS-1$
        AppLog.logger.i("Next heartbeat time:" + formatTime(hbTime)); //$NON-NLS-1$
    }

    public static void scheduleNextHeartbeat(Context context) {
        AppLog.logger.d("Calculate next heartbeat time");
        long curTime = System.currentTimeMillis();

        Random rand = new Random();

        GregorianCalendar targetDate = new GregorianCalendar();
        targetDate.setTimeInMillis(curTime);
        int periodInDays = FotaSettings.getHeartbeatPeriod(context);
        // Adding to DAY_OF_MONTH rolls over month and year boundaries, for example the 30th of a
        // 31-day month plus 3 days gives the 2nd of the next month.
        targetDate.add(Calendar.DAY_OF_MONTH, periodInDays);

        //Set Hours/Minutes/Seconds
        int hours = rand.nextInt(24);
        // The time of day is replaced with a random one, so with a period of 1 at 23:00 the result
        // is 1 to 25 hours ahead. With a period of 0 it may already be in the past. Milliseconds
        // keep the value from curTime.
        targetDate.set(Calendar.HOUR_OF_DAY, hours);
        int minutes = rand.nextInt(60);
        targetDate.set(Calendar.MINUTE, minutes);
        int seconds = rand.nextInt(60);
        targetDate.set(Calendar.SECOND, seconds);

        long hbTime = targetDate.getTimeInMillis();

        FotaSettings.setHeartbeatTime(context, hbTime);

        AppLog.logger.i("Current time:" + formatTime(curTime)); //$NON-NLS-1$
        AppLog.logger.i("Next heartbeat time:" + formatTime(hbTime)); //$NON-NLS-1$
    }

    /**
     * Returns false as soon as the period is zero or negative; otherwise the result depends only
     * on whether the heartbeat address is non-empty.
     */
    public static boolean isHeartbeatEnabled(Context context) {
        boolean result = false;

        int period = FotaSettings.getHeartbeatPeriod(context);
        result = period > 0;
        if (!result) {
            return result;
        }

        String heartbeatAdd = FotaSettings.getHeartbeatAdd(context);
        result = !TextUtils.isEmpty(heartbeatAdd);

        return result;
    }

    public static boolean isHeartbeatTimeValid(Context context) {
        long curTime = System.currentTimeMillis();
        long hbTime = FotaSettings.getHeartbeatTime(context);

        AppLog.i("Next heartbeat time:" + formatTime(hbTime)); //$NON-NLS-1$

        // A time equal to now or earlier counts as invalid.
        boolean isValid = hbTime > curTime;
        if (isValid) {
            AppLog.logger.d("heartbeat time is vaild");
        } else {
            AppLog.logger.d("heartbeat time is not vaild");
        }

        return isValid;
    }

    public static void startHeartbeatTimer(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am == null) {
            AppLog.logger.w("AlarmManager is null!!");
            return;
        }

        long triggerAt = FotaSettings.getHeartbeatTime(context);

        // The same action and request code 0 give an equal PendingIntent on each call, so
        // AlarmManager.set replaces any pending heartbeat alarm. RTC does not wake a sleeping
        // device; the broadcast is delivered when it next wakes.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, new Intent(
                "sec.fota.action.HEARTBEAT_TIME"), PendingIntent.FLAG_UPDATE_CURRENT);
        am.set(AlarmManager.RTC, triggerAt, pi);

        AppLog.logger.v("Start heartbeat timer: " + formatTime(triggerAt)); //$NON-NLS-1$
    }

    public static String formatTime(long timeInMillis) {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe. It
        // uses the default time zone, and Locale.US keeps the digits in ASCII.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd/HH:mm:ss", Locale.US);
        return dateFormat.format(timeInMillis);
    }
}
