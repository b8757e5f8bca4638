/*
 * Writes messages and throwables through a RotatingFileLogger that wraps an Android logger tagged
 * FatalExceptionLog and an EncryptedLogger. init must be called with a non-null context before
 * file output starts. It starts the encrypted logger on a rotating log file in the "log" location.
 */
package unnamed;

import android.content.Context;

public class ExceptionLogger {
	static{
		// Registered in the static initializer so CallerLocator ignores this class before any
		// logging call runs.
		CallerLocator.addIgnoredClasses(ExceptionLogger.class);
	}
	
	private static EncryptedLogger logger = new EncryptedLogger();
	private static Logger fileLogger = new RotatingFileLogger(AndroidLogger.create("FatalExceptionLog"), logger);
	
	public static String getLogFileName(Context context){
		// For version "1.2" this gives "fe_1.2%d.log", a pattern whose %d the log file fills in
		// with the slot number.
		return "fe_"+AppInfo.INSTANCE.getVersion(context) + "%d.log";
	}
	
	public static void logMessage(String message){
		fileLogger.log(message);
	}
	
	
	public static void init(Context context){
		// A null context makes init a no-op, so the encrypted logger is never started.
		if(context == null)
			return;
		logger.setListener(new TimedCheckCallback(new RotatingLogFile(context, "log", getLogFileName(context), 2), 1048576L));
	}

    public static void logException(Throwable throwable) {
    	fileLogger.log(throwable);
	}
}
