/*
 * Gives fixed answers to status checks without looking at any device state: every flag returns
 * true except isRooted and isTestMode, which return false, and getDefaultValue returns a constant
 * string.
 */
package unnamed;

public class DefaultFlags {

    public static boolean isSupported() {
        return true;
    }

    public static boolean isRooted() {
        return false;
    }

    public static String getDefaultValue() {
        return "";
    }

    public static boolean isConnected() {
        return true;
    }

    public static boolean isPermitted(){
        return true;
    }

    public static boolean isLoggingEnabled() {
        return true;
    }

    public static boolean isReady(){
        return true;
    }

    public static boolean isTestMode(){
        return false;
    }

    public static boolean isVerified(){
        return true;
    }

    public static boolean isOnline(){
        return true;
    }
}
