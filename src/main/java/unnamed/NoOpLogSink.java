/*
 * LogSink that discards everything: both log methods do nothing.
 */
package unnamed;

final class NoOpLogSink implements LogSink{

	@Override
	public void log(String message) {
	}

	@Override
	public void log(Throwable e) {
	}
}
