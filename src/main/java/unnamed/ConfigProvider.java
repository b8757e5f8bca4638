/*
 * Builds an ErrorInfo from three network checks on the given context: connected, Wi-Fi connected,
 * roaming data usable.
 */
package unnamed;

import android.content.Context;

public class ConfigProvider {
    public static ErrorInfo getErrorInfo(Context context) {
        return ErrorInfo.of(NetworkChecks.isConnected(context), NetworkChecks.isWifiConnected(context), NetworkChecks.isRoamingDataUsable(context));
    }
}
