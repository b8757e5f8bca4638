/*
 * An AndroidLogger that drops severities 0 to 2 and passes every other severity, including
 * negative ones, to the parent.
 */
package unnamed;

public class FilteringLogger extends AndroidLogger {
	static {
		// Runs once when the class loads.
		CallerLocator.addIgnoredClasses(FilteringLogger.class);
	}

	protected FilteringLogger(String name) {
		super(name);
	}

	@Override
	public void report(int severity, String message) {
		switch (severity) {
		case 0:
		case 1:
		case 2:
			return; // severities 0 to 2 are not reported
		default:
			super.report(severity, message);
		}
	}

}
