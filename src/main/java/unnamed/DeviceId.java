/*
 * Chooses a type-tagged device identifier once, in the constructor. When the device has no mobile
 * network or liveDemoFlag is set, it uses the system serial number tagged TWID. Otherwise it uses
 * the MultiSimInfo id, tagged with the configured prefix or by phone type.
 */
package unnamed;

import android.content.Context;
import android.os.SystemProperties;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class DeviceId {
    private String deviceId = "";
    private String idType = "";

    public DeviceId(Context context) {
        if (DeviceInfo.isNetworkNotSupported(context) || SyncMlConfig.liveDemoFlag) {
            deviceId = SystemProperties.get("ro.serialno", "");
            idType = "TWID";
    } else {
            deviceId = MultiSimInfo.getDeviceId();

            if (TextUtils.isEmpty(SyncMlConfig.devicePreId)) {
                switch (MultiSimInfo.getCurrentPhoneType()) {
                    case TelephonyManager.PHONE_TYPE_CDMA:
                        idType = "MEID";
                        break;
                    case TelephonyManager.PHONE_TYPE_GSM:
                    // A GSM phone, or any phone type not listed, is tagged IMEI.
                    default:
                        idType = "IMEI";
                        break;
                }
        } else {
                idType = SyncMlConfig.devicePreId;
            }

            // A MEID of 15 or more characters is cut to its first 14 when customerCode
            // matches this literal; a 15-character id becomes 14, and a 14-character id is left as
            // it is.
            if ("MEID".equals(idType) && "VZW".equals(SyncMlConfig.customerCode)) {
                if (deviceId != null && deviceId.length() >= 15) {
                    deviceId = TextUtils.substring(deviceId, 0, 14);
                }
            }
        }
    }

    public String getIdType() {
        return idType;
    }

    public boolean isValid() {
        // The MultiSimInfo id may be null; TextUtils.isEmpty counts null as empty, so the id is
        // valid only when both the type and the id are present.
        return !TextUtils.isEmpty(idType) && !TextUtils.isEmpty(deviceId);
    }

    @Override
    public String toString() {
        return String.format("%s:%s", new Object[]{idType, deviceId});
    }
}
