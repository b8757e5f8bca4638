/*
 * Sends logger messages to android.util.Log under a per-instance tag, adding caller information
 * through CallerLocator. Priority 0 messages pass through encryptMessage before they are logged.
 * The create factory returns this class or a FilteringLogger, depending on a system property.
 */
package unnamed;

import android.os.SystemProperties;
import android.util.Log;

public class AndroidLogger extends AbstractLogger implements LogCallback {

    static {
        CallerLocator.addIgnoredClasses(AndroidLogger.class);
    }

    // Maps logger priorities 0..6 to android.util.Log priorities
    private static final int[] logPriorities = {
        Log.DEBUG,
        Log.VERBOSE,
        Log.DEBUG,
        Log.INFO,
        Log.WARN,
        Log.ERROR,
        Log.ASSERT,
    };

    private String tag;
    /**
     * The getter and setter are synchronized so a tag set on one thread is seen by report on
     * another.
     */
    private synchronized String getTag() {
        return this.tag;
    }
    public synchronized void setTag(String tag) {
        this.tag = tag;
    }

    private static boolean isSecLogEnabled() {
        // Only the exact value "1" counts as enabled. A missing property reads as "0".
        return "1".equals(SystemProperties.get("persist.log.seclevel", "0"));
    }

    public static AndroidLogger create(String tag) {
        return isSecLogEnabled()
            ? new AndroidLogger(tag)
            : new FilteringLogger(tag);
    }

    protected AndroidLogger(String tag) {
        setTag(tag);
    }

    @Override
    public void report(int priority, String message) {
        // Messages with priority 0 are encoded before they are logged
        final String msg = (priority == 0)
            ? this.encryptMessage(message) : message;
        final String withCaller = new CallerLocator().formatWithCaller(msg);
        // Priorities 0 through 6 index logPriorities directly, so 4 maps to Log.WARN. Any other
        // value, including a negative one, is logged at WARN with an invalid-priority prefix, so
        // the array is never indexed out of range.
        switch (priority) {
        case 0:
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
            Log.println(logPriorities[priority], getTag(), withCaller);
            break;
        default:
            Log.println(logPriorities[4], getTag(), "<Logger: Invalid priority: " + priority + "> " + withCaller);
            break;
        }
    }

    protected String encryptMessage(String message) {
        // This is protected, so subclasses can change how priority 0 messages are encoded.
        return CryptoUtils.encryptToString(message);
    }

}
