/*
 * Holds the process-wide log sink and passes messages and errors to it; init replaces the default
 * sink for every later call.
 */
package unnamed;

import android.content.Context;

public class AppLogger {
	public static LogSink logger = LogSink.INSTANCE;

	public AppLogger() {
	}

	public static void init(Context context, String serviceId) {
		logger = new CampaignEvent(context, serviceId);
	}

	public static void installCrashHandler() {
		new CrashHandler();
	}

	public static void log(String message) {
		logger.log(message);
	}

	public static void logError(Throwable e) {
		logger.log(e);
	}
}
