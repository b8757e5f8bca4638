/*
 * Callback that receives a formatted log line together with its integer priority.
 */
package unnamed;

public interface LogCallback {
    public void report(final int priority, final String logString);

}
