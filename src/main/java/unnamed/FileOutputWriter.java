/*
 * Writes an error message to an output stream supplied by the subclass, using the platform default
 * charset. Any failure in opening, writing or closing is logged and never thrown to the caller.
 * Subclasses provide both the stream and the file size.
 */
package unnamed;

import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

public abstract class FileOutputWriter extends Listener {
    public boolean isLargerThan(long maxBytes) {
        // Returns true only when the file size is strictly greater than maxBytes, so equal values
        // give false.
        return getFileSize() > maxBytes;
    }

    @Override
    public void writeLine(String message) {
        try {
            final BufferedWriter stream = new BufferedWriter(
                    new OutputStreamWriter(openOutputStream(),
                            Charset.defaultCharset()));

            try {
                stream.write(message);
            } catch (IOException err) {
                AppLog.logger.log(err);
            } finally {
                try {
                    // Closing in finally releases the stream even when write fails. Closing the
                    // BufferedWriter also flushes the buffered text and closes the underlying
                    // stream.
                    stream.close();
                } catch (IOException err) {
                    AppLog.logger.log(err);
                }
            }
        } catch (FileNotFoundException err) {
            AppLog.logger.log(err);
        } catch (RuntimeException err) {
            AppLog.logger.log(err);
        }
    }

    public abstract OutputStream openOutputStream() throws FileNotFoundException;

    protected abstract long getFileSize();
}
