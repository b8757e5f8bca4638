/*
 * The listener the encrypted exception log writes through: before a line is written, a file grown
 * past maxBytes is rotated (onFinish), then the line goes to the writer.
 */
package unnamed;

public class TimedCheckCallback extends Listener {
    private final FileOutputWriter writer;
    private final long maxBytes;

    public TimedCheckCallback(FileOutputWriter writer, long maxBytes) {
        this.writer = writer;
        this.maxBytes = maxBytes;
    }

    @Override
    public void onStart() {
        if (writer.isOlderThan(maxBytes)) {
            writer.onFinish();
        }
    }

    @Override
    public void onError(String line) {
        writer.onError(line);
    }

    @Override
    public void onFinish() {
        writer.onFinish();
    }
}
