/*
 * The app's logging facade. Each static field is a logger channel with its own tag; the static
 * methods log through the main channel. The channels are AbstractLoggers whose extra method names
 * (debug, d, i, w, v, e, logInfo, ...) are the same levels under other names, written to
 * android.util.Log through AndroidLogger.
 */
package unnamed;

public final class AppLog {

    public static class Channel extends AbstractLogger {
        static {
            CallerLocator.addIgnoredClasses(Channel.class);
        }

        private final AndroidLogger out;

        Channel(String tag) {
            out = AndroidLogger.create(tag);
        }

        @Override
        public void report(int priority, String message) {
            out.report(priority, message);
        }

        public void debug(String message) { log(message); }
        public void d(String message) { log(message); }
        public void i(String message) { info(message); }
        public void w(String message) { warn(message); }
        public void v(String message) { verbose(message); }
        public void e(String message) { error(message); }
        public void write(String message) { log(message); }
        public void logDebug(String message) { log(message); }
        public void logInfo(String message) { info(message); }
        public void logWarning(String message) { warn(message); }
        public void logError(String message) { error(message); }
        public void error(Throwable e) { log(e); }
        public void logError(Throwable e) { log(e); }
        public void logException(Throwable e) { log(e); }
    }

    private static final String TAG = "FotaClient";

    public static final Channel logger = new Channel(TAG);
    public static final Channel instance = logger;
    public static final Channel log = logger;
    public static final Channel general = new Channel(TAG + ".General");
    public static final Channel Register = new Channel(TAG + ".Register");
    public static final Channel trace = new Channel(TAG + ".Trace");
    public static final Channel eventLog = new Channel(TAG + ".Event");
    public static final Channel headerLogger = new Channel(TAG + ".Header");

    private AppLog() {
    }

    public static void trace(String message) { trace.verbose(message); }
    public static void banner(String message) { trace.log(message); }

    public static void log(String message) { logger.log(message); }
    public static void d(String message) { logger.log(message); }
    public static void debug(String message) { logger.log(message); }
    public static void logDebug(String message) { logger.log(message); }
    public static void logMessage(String message) { logger.log(message); }
    public static void i(String message) { logger.info(message); }
    public static void info(String message) { logger.info(message); }
    public static void w(String message) { logger.warn(message); }
    public static void warn(String message) { logger.warn(message); }
    public static void logWarning(String message) { logger.warn(message); }
    public static void e(String message) { logger.error(message); }
    public static void error(String message) { logger.error(message); }
    public static void logError(String message) { logger.error(message); }
    public static void fatal(String message) { logger.fatal(message); }
    public static void v(String message) { logger.verbose(message); }
    public static void verbose(String message) { logger.verbose(message); }

    public static void log(Throwable e) { logger.log(e); }
    public static void debug(Throwable e) { logger.log(e); }
    public static void e(Throwable e) { logger.log(e); }
    public static void error(Throwable e) { logger.log(e); }
    public static void logError(Throwable e) { logger.log(e); }
    public static void logException(Throwable e) { logger.log(e); }
}
