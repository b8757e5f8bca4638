/*
 * Static wrappers that pass telephony queries to MultiSimManager. Most of them query the slot
 * returned by getDefaultPhoneId.
 */
package unnamed;

import android.os.SystemProperties;

import com.samsung.android.telephony.MultiSimManager;

public class MultiSimInfo {

    public static int getDefaultPhoneId() {
        return MultiSimManager.getDefaultPhoneId(3);
    }

    public static String getDeviceId() {
        // The device ID comes from slot 1 only when this property equals "1,0". An unset property
        // yields "NONE", which selects slot 0.
        if ("1,0".equals(SystemProperties.get("persist.radio.multisim.stackid", "NONE"))) {
            return MultiSimManager.getDeviceId(1);
        }
        return MultiSimManager.getDeviceId(0);
    }

    public static int getCurrentPhoneType() {
        // Always reads slot 0, unlike the other queries, which use the default phone ID.
        return MultiSimManager.getCurrentPhoneType(0);
    }

    public static boolean isNetworkRoaming() {
        return MultiSimManager.isNetworkRoaming(getDefaultPhoneId());
    }

    public static int getDataState() {
        return MultiSimManager.getDataState(getDefaultPhoneId());
    }

    public static int getSimState() {
        return MultiSimManager.getSimState(getDefaultPhoneId());
    }

    public static String getNetworkOperator() {
        return MultiSimManager.getNetworkOperator(getDefaultPhoneId());
    }

    public static String getSimOperator() {
        return MultiSimManager.getSimOperator(getDefaultPhoneId());
    }
}
