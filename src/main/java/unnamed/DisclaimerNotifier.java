/*
 * The disclaimer notification. Its text follows the stored disclaimer notification state
 * (FotaPreference.getDisclaimerNotiState: 10 reminder after the disclaimer timer, 20 new terms to
 * agree, 30 the user asked for updates), and tapping it opens DisclaimerActivity. notifyChanged
 * brings the posted notification in line with the state after it changed: state 0 removes it.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.sec.android.fotaclient.R;
import com.sec.android.fotaclient.db.FotaPreference;
import com.sec.android.fotaclient.ui.DisclaimerActivity;

public class DisclaimerNotifier {
    private static final String CHANNEL_ID = "fota_disclaimer";

    public static void showNotification(Context context) {
        NotificationManager notiManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (notiManager == null) {
            AppLog.logError("NotificationManager is null!!");
            return;
        }

        int textId = R.string.STR_Noti_Disclaimer_Content;
        if (FotaPreference.getDisclaimerNotiState(context) == 20) {
            textId = R.string.STR_Noti_Disclaimer_New_Terms;
        }

        Intent intent = new Intent(context, DisclaimerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notiManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.STR_Noti_Disclaimer_Title),
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        String text = context.getString(textId);
        Notification notification = builder
                .setSmallIcon(R.drawable.stat_fota_message)
                .setContentTitle(context.getString(R.string.STR_Noti_Disclaimer_Title))
                .setContentText(text)
                .setStyle(new Notification.BigTextStyle().bigText(text))
                .setContentIntent(contentIntent)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .build();
        notiManager.notify(R.layout.disclaimer_layout, notification);
        AppLog.eventLog.write("Add Disclaimer Notification");
    }

    public static void removeNotification(Context context) {
        NotificationManager notiManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (notiManager == null) {
            AppLog.logError("NotificationManager is null!!");
            return;
        }
        notiManager.cancel(R.layout.disclaimer_layout);
        AppLog.eventLog.write("Remove Disclaimer Notification");
    }

    public static void notifyChanged(Context context) {
        if (FotaPreference.getDisclaimerNotiState(context) == 0) {
            removeNotification(context);
        } else {
            showNotification(context);
        }
    }
}
