/*
 * The listener the encrypted exception log writes through: before a line is written, a file grown
 * past maxBytes is rotated first, then the line goes to the writer.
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
    public void beforeWrite() {
        if (writer.isLargerThan(maxBytes)) {
            writer.rotate();
        }
    }

    @Override
    public void writeLine(String line) {
        writer.writeLine(line);
    }

    @Override
    public void rotate() {
        writer.rotate();
    }
}
