/*
 * Logging interface for messages and throwables; INSTANCE is a NoOpLogSink.
 */
package unnamed;

public interface LogSink{
public	LogSink INSTANCE = new NoOpLogSink();
public void log(String message);
public	void log(Throwable error);
}
