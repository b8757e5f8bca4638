/*
 * Stand-in for the device maker's multi-SIM telephony helper (outside code the platform of the
 * device carries): static per-slot telephony queries. It hands each query on to the platform's
 * TelephonyManager of the running application, narrowed to the subscription in the asked slot
 * when one is active there; a slot without an active subscription answers from the default
 * TelephonyManager. A run changes the answers through the platform (e.g. Robolectric's shadow of
 * TelephonyManager).
 */
package com.samsung.android.telephony;

import android.app.ActivityThread;
import android.content.Context;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

public class MultiSimManager {

    private static Context getContext() {
        return ActivityThread.currentApplication();
    }

    private static TelephonyManager getTelephonyManager(int slot) {
        Context context = getContext();
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            SubscriptionManager sm = (SubscriptionManager) context
                    .getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            SubscriptionInfo info = sm == null ? null : sm.getActiveSubscriptionInfoForSimSlotIndex(slot);
            if (info != null) {
                return tm.createForSubscriptionId(info.getSubscriptionId());
            }
        } catch (RuntimeException e) {
            // no subscription service or no permission: answer from the default manager
        }
        return tm;
    }

    /**
     * The slot of the default subscription of the given kind (1 voice, 2 sms, 3 data), 0 when
     * there is none.
     */
    public static int getDefaultPhoneId(int type) {
        int subId;
        switch (type) {
            case 1:
                subId = SubscriptionManager.getDefaultVoiceSubscriptionId();
                break;
            case 2:
                subId = SubscriptionManager.getDefaultSmsSubscriptionId();
                break;
            default:
                subId = SubscriptionManager.getDefaultDataSubscriptionId();
                break;
        }
        try {
            SubscriptionManager sm = (SubscriptionManager) getContext()
                    .getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            SubscriptionInfo info = sm == null ? null : sm.getActiveSubscriptionInfo(subId);
            if (info != null && info.getSimSlotIndex() >= 0) {
                return info.getSimSlotIndex();
            }
        } catch (RuntimeException e) {
            // no subscription service or no permission: first slot
        }
        return 0;
    }

    @SuppressWarnings("deprecation")
    public static String getDeviceId(int slot) {
        return getTelephonyManager(slot).getDeviceId(slot);
    }

    public static int getCurrentPhoneType(int slot) {
        return getTelephonyManager(slot).getPhoneType();
    }

    public static boolean isNetworkRoaming(int slot) {
        return getTelephonyManager(slot).isNetworkRoaming();
    }

    public static int getDataState(int slot) {
        return getTelephonyManager(slot).getDataState();
    }

    public static int getSimState(int slot) {
        return getTelephonyManager(slot).getSimState(slot);
    }

    public static String getNetworkOperator(int slot) {
        return getTelephonyManager(slot).getNetworkOperator();
    }

    public static String getSimOperator(int slot) {
        return getTelephonyManager(slot).getSimOperator();
    }
}
