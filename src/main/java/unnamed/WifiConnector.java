/*
 * Joins the Wi-Fi network whose credentials an NFC tag carries. connect hands the tag's NDEF
 * messages to NfcTagParser, which reports the SSID and password back through NfcInfo; the network
 * is then added to WifiManager and enabled on a worker thread. The callback gets 200 when
 * WifiManager took the network, ERROR_NO_CREDENTIALS when the tag held none and
 * ERROR_CONNECT_FAILED when WifiManager refused it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Parcelable;
import android.text.TextUtils;

public class WifiConnector implements NfcInfo {
    public static final int RESULT_SUCCESS = 200;
    public static final int ERROR_NO_CREDENTIALS = 400;
    public static final int ERROR_CONNECT_FAILED = 500;

    private String ssid = null;
    private String password = null;

    @Override
    public void onCredentialsRead(String ssid, String password) {
        this.ssid = ssid;
        this.password = password;
    }

    public void connect(Activity activity, Parcelable[] ndefMessages, final ResultCallback callback) {
        final Context context = activity.getApplicationContext();
        if (!new NfcTagParser().processNdefMessages(ndefMessages, this) || TextUtils.isEmpty(ssid)) {
            AppLog.logger.logWarning("No wifi credentials in NFC tag");
            callback.onResult(new ErrorResult(ERROR_NO_CREDENTIALS));
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.onResult(new ErrorResult(join(context)));
            }
        }, "WifiConnector").start();
    }

    @SuppressWarnings("deprecation")
    private int join(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            AppLog.logger.logError("WifiManager is null!!");
            return ERROR_CONNECT_FAILED;
        }
        if (!wifiManager.isWifiEnabled() && !wifiManager.setWifiEnabled(true)) {
            AppLog.logger.logError("Fail to turn on wifi");
            return ERROR_CONNECT_FAILED;
        }

        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        if (TextUtils.isEmpty(password)) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else {
            config.preSharedKey = "\"" + password + "\"";
        }

        int networkId = wifiManager.addNetwork(config);
        if (networkId == -1) {
            AppLog.logger.logError("Fail to add wifi network");
            return ERROR_CONNECT_FAILED;
        }
        if (!wifiManager.enableNetwork(networkId, true)) {
            AppLog.logger.logError("Fail to enable wifi network");
            return ERROR_CONNECT_FAILED;
        }
        wifiManager.reconnect();
        AppLog.logger.logInfo("Connecting to wifi network " + networkId);
        return RESULT_SUCCESS;
    }
}
