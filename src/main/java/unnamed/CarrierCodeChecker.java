/*
 * Reads the device carrier code once, when the class is loaded, and answers questions about which
 * carrier list it belongs to. Most checks use String.contains on a slash-separated list, so any
 * substring of the list matches, not only whole entries.
 */
package unnamed;

public class CarrierCodeChecker {

    public static final String carrierCode;

    static {
        // Assigned once in the static initializer. The final field keeps the value reported at
        // class-load time for the life of the process.
        carrierCode = readCarrierCode();
    }

    private static String readCarrierCode() {
        return DeviceInfo.getInstance().getCarrierCode();
    }

    public static boolean isChinaTelecom() {
        return "CTC/CHN/CHM/CHU/CHC".contains(carrierCode);
    }

    public static boolean isTgyOrBri() {
        return "TGY/BRI".contains(carrierCode);
    }

    public static boolean isDcm() {
        return "DCM".contains(carrierCode);
    }

    public static boolean isSbm() {
        return "SBM".contains(carrierCode);
    }

    public static boolean isSktOrKt() {
        return "SKT/SKC/SKO/KT/KTC/KTO/LG/LUC/LUO/KOO".contains(carrierCode);
    }

    public static boolean isSktNotKt() {
        // contains alone would accept "KT", because "KT" appears inside "SKT". The equals check
        // rules out exactly that code.
        return "SKT/SKC/SKO".contains(carrierCode) && !"KT".equals(carrierCode);
    }

    public static boolean isLgUplus() {
        return "LG/LUC/LUO".contains(carrierCode);
    }

    public static boolean isAnyOrKoo() {
        return "ANY/KOO".contains(carrierCode);
    }

    public static boolean isTmb() {
        // This is an exact equals match, unlike the contains checks above.
        return "TMB".equals(carrierCode);
    }

    public static boolean isTmbAlt() {
        return "TMB".equals(carrierCode);
    }

    public static boolean isSktOrKtLegacy() {
        return isSktOrKt();
    }

}
