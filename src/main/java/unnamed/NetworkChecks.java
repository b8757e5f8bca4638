/*
 * Answers connectivity questions through the system ConnectivityManager and MultiSimInfo. A
 * missing context, manager or network info logs a warning and yields false rather than throwing. A
 * network counts only when its detailed state is exactly CONNECTED, so states such as CONNECTING
 * return false.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkChecks {

    public static boolean isConnected(Context context) {

        if (context == null) {
            AppLog.logger.logWarning("Context is null");
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            AppLog.logger.logWarning("ConnectivityManager is null");
            return false;
        }

        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni == null) {
            AppLog.logger.logWarning("NetworkInfo is null");
            return false;
        }
        // Reports the active network of any type, unlike isNetworkTypeConnected, which asks about
        // one given type.
        return NetworkInfo.DetailedState.CONNECTED.equals(ni.getDetailedState());
    }

    protected static boolean isNetworkTypeConnected(Context context, int networkType) {
        if (context == null) {
            AppLog.logger.logWarning("Context is null");
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            AppLog.logger.logWarning("ConnectivityManager is null");
            return false;
        }

        NetworkInfo ni = cm.getNetworkInfo(networkType);
        if (ni == null) {
            AppLog.logger.logWarning("NetworkInfo is null");
            return false;
        }
        return NetworkInfo.DetailedState.CONNECTED.equals(ni.getDetailedState());
    }

    public static boolean isWifiConnected(Context context) {

        boolean result = false;

        // Delegates the null handling and CONNECTED test to isNetworkTypeConnected and only adds a
        // debug log.
        if (isNetworkTypeConnected(context, ConnectivityManager.TYPE_WIFI)) {
            AppLog.logger.logDebug("WiFi Network is connected");
            result = true;
        }
        return result;
    }

    public static boolean isNetworkRoaming(Context context) {
        return MultiSimInfo.isNetworkRoaming();
    }

    public static boolean isDataConnected(Context context) {
        return MultiSimInfo.getDataState() == TelephonyManager.DATA_CONNECTED;
    }

    public static boolean isRoamingDataUsable(Context context) {
        // True only when both MultiSimInfo checks hold; the context argument is passed along but
        // neither check reads it.
        if (isNetworkRoaming(context) && isDataConnected(context)) {
            AppLog.logger.logDebug("Data Netoworks use for Roaming");
            return true;
        }
        return false;
    }
}
