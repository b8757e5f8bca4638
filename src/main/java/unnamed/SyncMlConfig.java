/*
 * Reads the device's CscFeature customization values once and keeps them in static fields, which
 * are filled in declaration order when the class is first initialized. Most helpers read one
 * feature key and fall back to a DefaultFlags, CarrierCodeChecker or SimInfo value when the
 * key is empty. Several helpers share inputs: the China-region test decides the push type, the
 * notify interval and the server prefix. The three disclaimer country fields come from one
 * comma-separated local config string that getLocalConfigToken splits by position. The boolean and
 * int fields after serverPrefix are not final, so other code may overwrite them after load.
 */
package unnamed;

import android.text.TextUtils;

import com.sec.android.app.CscFeature;

import java.util.Locale;
import java.util.StringTokenizer;

public class SyncMlConfig {
    /**
     * DefaultFlags.getDefaultValue() is passed as the default for when the feature key supplies no
     * string of its own.
     */
    public static final String devicePreId = readDevicePreId();
    public static final String customerCode = CarrierCodeChecker.carrierCode;
    /**
     * Each field holds its initializer's result; onlyWifiPullFlag, for instance, is true only when
     * the roaming action string contains onlywifipull.
     */
    public static final boolean onlyWifiPullFlag = isOnlyWifiPullAction();
    /**
     * Because onlywifipull contains onlywifi, this flag is true whenever onlyWifiPullFlag is; an
     * empty roaming setting uses DefaultFlags.isSupported() instead.
     */
    public static final boolean onlyWifiRoamingFlag = isOnlyWifiRoamingAction();
    public static final boolean roamingInfoFlag = isRoamingInfoAction();
    public static final boolean liveDemoFlag = isLiveDemoEnabled();
    public static final boolean wifiOnlyDeltaDownloadFlag = isWifiOnlyDeltaDownload();
    public static final boolean wifiDedicatedFlag = isWifiPullOnly();
    public static final boolean disclaimerDisabledFlag = isDisclaimerDisabledForSwUpdate();
    public static final boolean disclaimerEnabledFlag = isDisclaimerEnabledForSwUpdate();
    public static final boolean countryListDisclaimerDisabledFlag = isCountryListDisclaimerDisabled();
    /**
     * Zero when the key falls back to its default "0" or when the configured text does not parse
     * as a float.
     */
    public static final float eulaVersion = getEulaVersion();
    public static final String pushTypeToTrigger = getPushTypeToTriggerSwUpdate();
    public static final int disclaimerNotifyInterval = getDisclaimerNotifyInterval();
    /**
     * Computed by calling the push type helper again rather than reading pushTypeToTrigger, so its
     * value does not depend on field order.
     */
    public static final long notifyIntervalMillis = getNotifyIntervalMillis();
    /**
     * Tokens 0, 1 and 2 of the local config feed this field and the next two; each falls back to
     * its own SimInfo (customer configuration) value.
     */
    public static final String disclaimerCountryName = getDisclaimerCountryName();
    public static final String disclaimerCountryCode = getCountryCodeOrDefault();
    public static final String mobileCountryCode = getMobileCountryCodeOrDefault();
    public static final String mobileNetworkCode = getMobileNetworkCodeOrDefault();
    public static final String serverPrefix = getServerPrefix();
    /**
     * These fields are evaluated once at class load like the final ones above, but they can be
     * reassigned afterwards.
     */
    public static boolean kiesUpdateFlag = isKiesUpdateEnabled();
    public static boolean wifiDedicatedDownloadFlag = isWifiDedicatedDownload();
    public static boolean dataCostWarningDisabledFlag = isDataCostWarningDisabled();
    public static boolean scheduledUpdateEnabledFlag = isScheduledUpdateEnabled();
    public static boolean chinaRegionFlag = isChinaRegion();
    public static boolean tgyOrBriFlag = isTgyOrBri();
    public static boolean dcmFlag = isDcm();
    public static boolean sbmFlag = isSbm();
    /**
     * The two fields after this one both require this check to pass first.
     */
    public static boolean sktOrKtNotAnyFlag = isSktOrKtNotAnyOrKoo();
    public static boolean sktNotKtEligibleFlag = isSktNotKtEligible();
    public static boolean lgUplusEligibleFlag = isLgUplusEligible();
    public static boolean mpcsOperatorFlag = isMpcsOperator();
    public static boolean openOperatorFlag = isOpenOperator();
    public static boolean deltaUpdateSupportedFlag = isDeltaUpdateSupported();
    public static int deltaSizeLimitMb = getDeltaSizeLimitMb();
    public static boolean deltaSizeNotifyEnabledFlag = isDeltaSizeNotifyEnabled();
    public static boolean versionNameShownFlag = isVersionNameShownAfterUpdate();
    public static final String proxyAddr = getProxyAddr();

    private static String readDevicePreId() {
        CscFeature feature = CscFeature.getInstance();
        return feature.getString("CscFeature_SyncML_ConfigDevicePreId", DefaultFlags.getDefaultValue());
    }

    /**
     * Lower-cases with Locale.US so the substring test does not depend on the device locale; an
     * empty or absent value gives false.
     */
    private static boolean isOnlyWifiPullAction() {
        CscFeature feature = CscFeature.getInstance();
        String s = feature.getString("CscFeature_SyncML_SwUpdateActionDuringRoaming", "");
        return !TextUtils.isEmpty(s) && s.toLowerCase(Locale.US).contains("onlywifipull");
    }

    private static boolean isOnlyWifiRoamingAction() {
        CscFeature feature = CscFeature.getInstance();
        String s = feature.getString("CscFeature_SyncML_SwUpdateActionDuringRoaming", "");
        return TextUtils.isEmpty(s)? DefaultFlags.isSupported(): s.toLowerCase(Locale.US).contains("onlywifi");
    }

    private static boolean isRoamingInfoAction() {
        CscFeature feature = CscFeature.getInstance();
        String s = feature.getString("CscFeature_SyncML_SwUpdateActionDuringRoaming", "");
        return TextUtils.isEmpty(s)? DefaultFlags.isRooted(): s.toLowerCase(Locale.US).contains("roaminginfo");
    }

    private static boolean isLiveDemoEnabled() {
        CscFeature feature = CscFeature.getInstance();
        return feature.getEnableStatus("CscFeature_Common_EnableLiveDemo");
    }

    private static boolean isWifiOnlyDeltaDownload() {
        CscFeature feature = CscFeature.getInstance();
        String s = feature.getString("CscFeature_SyncML_DeltaBinaryDownVia", "");
        // Either wifi_only or wifi_dedicated, in any letter case, counts here, while
        // wifiDedicatedDownloadFlag accepts only wifi_dedicated.
        return TextUtils.isEmpty(s)? DefaultFlags.isConnected(): "wifi_only".equalsIgnoreCase(s)
                || "wifi_dedicated".equalsIgnoreCase(s);
    }

    private static boolean isWifiPullOnly() {
        return DefaultFlags.isPermitted();
    }

    // The local config holds exactly three comma-separated values; anything else yields "".
    private static String getLocalConfigToken(int index) {
        int idx = 0;
        String token = "";
        CscFeature feature = CscFeature.getInstance();
        String configDisclaimer = feature.getString("CscFeature_SyncML_DefaultLocalConfig");
        StringTokenizer tokenizer = new StringTokenizer(configDisclaimer, ",");
        int tokenizerCount = tokenizer.countTokens();
        // Any other count, including zero tokens from an empty string, returns "" so every caller
        // falls back to its SimInfo value.
        if (tokenizerCount == 3) {
            AppLog.logger.warn("Argument is correct");
            // Stops at the requested position: with "us, US, 310" and index 1 it returns " US"
            // untrimmed, which callers trim. An index of 3 or more leaves the last token.
            while (tokenizer.hasMoreTokens() && idx < tokenizerCount) {
                token = tokenizer.nextToken();
                if (idx == index) {
                    break;
                }
                idx++;
            }
            return token;
        }
        return "";
    }

    private static boolean isDisclaimerDisabledForSwUpdate() {
        CscFeature feature = CscFeature.getInstance();
        // CarrierCodeChecker.isTmbAlt() is passed as the default status.
        return feature.getEnableStatus("CscFeature_SyncML_DisableDisclaimer4SwUpdate", CarrierCodeChecker.isTmbAlt());
    }

    private static boolean isDisclaimerEnabledForSwUpdate() {
        CscFeature feature = CscFeature.getInstance();
        String s = feature.getString("CscFeature_SyncML_ConfigDisclaimer4SwUpdate", "");
        // Once a value is configured, only the text ENABLE in any case turns this on; an empty
        // value uses CarrierCodeChecker.isSktOrKtLegacy().
        return TextUtils.isEmpty(s)? CarrierCodeChecker.isSktOrKtLegacy(): "ENABLE".equalsIgnoreCase(s);
    }

    private static boolean isCountryListDisclaimerDisabled() {
        CscFeature feature = CscFeature.getInstance();
        // Both the status and its default are negated, so when the default is used the result
        // equals DefaultFlags.isLoggingEnabled().
        return !feature.getEnableStatus("CscFeature_SyncML_DisableDisclaimerSelectCountryList4SwUpdate",
                !DefaultFlags.isLoggingEnabled());
    }

    private static float getEulaVersion() {
        float f = 0.0f;
        CscFeature feature = CscFeature.getInstance();
        String value = feature.getString("CscFeature_Common_EulaVersion", "0");
        try {
            // Accepts text such as "1.5" or "2"; unparsable text is logged and leaves 0.0.
            f = Float.valueOf(value);
        } catch (NumberFormatException e) {
            AppLog.logger.log(e);
        }
        return f;
    }

    private static String getPushTypeToTriggerSwUpdate() {
        CscFeature feature = CscFeature.getInstance();
        // A configured value wins; otherwise SPP is chosen in the China region and GCM elsewhere.
        return feature.getString("CscFeature_SyncML_PushTypeToTriggerSwUpdate", isChinaRegion() ? "SPP" : "GCM");
    }

    private static int getDisclaimerNotifyInterval() {
        CscFeature feature = CscFeature.getInstance();
        // Two is used when the key is not set.
        return feature.getInteger("CscFeature_SyncML_IntervalToNotifyDisclaimer4SwUpdate", 2);
    }

    private static long getNotifyIntervalMillis() {
        // 10800000 ms is three hours for SPP, and 300000 ms is five minutes for any other push
        // type.
        return "SPP".equals(getPushTypeToTriggerSwUpdate()) ? 10800000L : 300000L;
    }

    private static String getDisclaimerCountryName() {
        String token = getLocalConfigToken(0);
        return TextUtils.isEmpty(token) ? SimInfo.getCountry() : token.trim();
    }

    private static String getCountryCodeOrDefault() {
        String s;
        s = getLocalConfigToken(1);
        if (TextUtils.isEmpty(s)) {
            // Logs before using the default so a missing or malformed local config shows up in the
            // log.
            AppLog.logger.warn("get DisclaimerFeature CountryCode");
            s = SimInfo.getCountryIso();
        } else {
            s = s.trim();
        }
        return s;
    }

    private static String getMobileCountryCodeOrDefault() {
        String s;
        s = getLocalConfigToken(2);
        if (TextUtils.isEmpty(s)) {
            AppLog.logger.warn("get DisclaimerFeature MobileCountryCode");
            s = SimInfo.getMcc();
        } else {
            s = s.trim();
        }
        return s;
    }

    private static String getMobileNetworkCodeOrDefault() {
        return SimInfo.getMnc();
    }

    private static String getServerPrefix() {
        // Drives which server host prefix is used: chn in the China region, www otherwise.
        return isChinaRegion() ? "chn" : "www";
    }

    private static boolean isKiesUpdateEnabled() {
        CscFeature feature = CscFeature.getInstance();
        return feature.getEnableStatus("CscFeature_SyncML_ConfigKiesUpdate", DefaultFlags.isReady());
    }

    private static boolean isWifiDedicatedDownload() {
        CscFeature feature = CscFeature.getInstance();
        String value = feature.getString("CscFeature_SyncML_DeltaBinaryDownVia", "");
        // Matches only wifi_dedicated, case-insensitively; an empty value uses
        // DefaultFlags.isTestMode().
        return TextUtils.isEmpty(value)? DefaultFlags.isTestMode(): "wifi_dedicated".equalsIgnoreCase(value);
    }

    private static boolean isDataCostWarningDisabled() {
        CscFeature feature = CscFeature.getInstance();
        // Same double negation as the country-list disclaimer: with the default in effect, the
        // result equals DefaultFlags.isVerified().
        return !feature.getEnableStatus("CscFeature_SyncML_DisableWarning4DataCostDuringFota",
                !DefaultFlags.isVerified());
    }

    private static boolean isScheduledUpdateEnabled() {
        CscFeature feature = CscFeature.getInstance();
        return feature.getEnableStatus("CscFeature_SyncML_ConfigScheduledSwUpdate", DefaultFlags.isOnline());
    }

    private static boolean isChinaRegion() {
        // True for the default disclaimer country "cn" in any case, or when
        // CarrierCodeChecker.isChinaTelecom() holds.
        return "cn".equalsIgnoreCase(SimInfo.getCountryIso()) || CarrierCodeChecker.isChinaTelecom();
    }

    public static boolean isTgyOrBri() {
        return CarrierCodeChecker.isTgyOrBri();
    }

    public static boolean isDcm() {
        return CarrierCodeChecker.isDcm();
    }

    public static boolean isSbm() {
        return CarrierCodeChecker.isSbm();
    }

    private static boolean isSktOrKtNotAnyOrKoo() {
        // Both derived checks below start from this one, so they are false whenever isSktOrKt()
        // fails or isAnyOrKoo() holds.
        return CarrierCodeChecker.isSktOrKt() && !CarrierCodeChecker.isAnyOrKoo();
    }

    private static boolean isSktNotKtEligible() {
        return isSktOrKtNotAnyOrKoo() && (CarrierCodeChecker.isSktNotKt());
    }

    private static boolean isLgUplusEligible() {
        return isSktOrKtNotAnyOrKoo() && CarrierCodeChecker.isLgUplus();
    }

    private static boolean isMpcsOperator() {
        CscFeature feature = CscFeature.getInstance();
        String operator = feature.getString("CscFeature_SyncML_FOTA_Operator", "");
        String label = feature.getString("CscFeature_SyncML_ReplaceLabelForFotaUpdateNoti", "");
        // MPCS in either the FOTA operator key or the notification label key is enough, compared
        // case-insensitively.
        return "MPCS".equalsIgnoreCase(operator) || "MPCS".equalsIgnoreCase(label);
    }

    private static boolean isOpenOperator() {
        CscFeature feature = CscFeature.getInstance();
        String operator = feature.getString("CscFeature_SyncML_FOTA_Operator", "");
        String label = feature.getString("CscFeature_SyncML_ReplaceLabelForFotaUpdateNoti", "");
        return "OPEN".equalsIgnoreCase(operator) || "OPEN".equalsIgnoreCase(label);
    }

    private static boolean isDeltaUpdateSupported() {
        // An MPCS or OPEN match in either key turns delta support off even when isTmb() holds.
        return CarrierCodeChecker.isTmb() && !isMpcsOperator() && !isOpenOperator();
    }

    private static int getDeltaSizeLimitMb() {
        CscFeature feature = CscFeature.getInstance();
        // No default is passed here, so the result comes wholly from CscFeature.
        return feature.getInteger("CscFeature_SyncML_EnableLimitationDeltaSizeViaMobileNet");
    }

    private static boolean isDeltaSizeNotifyEnabled() {
        CscFeature feature = CscFeature.getInstance();
        return feature.getEnableStatus("CscFeature_SyncML_EnableNotiDeltaBinarySizeBeforeDownload");
    }

    private static boolean isVersionNameShownAfterUpdate() {
        CscFeature feature = CscFeature.getInstance();
        return feature.getEnableStatus("CscFeature_SyncML_EnableShowVersionNameAferSuccessfulUpdate");
    }

    private static String getProxyAddr() {
        CscFeature feature = CscFeature.getInstance();
        return feature.getString("CscFeature_SyncML_ConfigProxyAddr","");
    }
}
