/*
 * Uncaught-exception handler whose only action is to log the throwable.
 */
package unnamed;

public class CrashHandler extends ExceptionHandlerBase {

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        AppLogger.logError(e);
    }
}
