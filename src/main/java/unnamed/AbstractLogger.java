/*
 * Base logger whose level methods all go through report, with levels numbered from 0 for log up to
 * 5 for verbose. A Throwable is turned into its stack-trace text and sent through log(String) at
 * level 0. The static block registers this class as ignored with CallerLocator.
 */
package unnamed;

import java.io.PrintWriter;
import java.io.StringWriter;

public abstract class AbstractLogger implements Logger, LogCallback {
    
    static {
        CallerLocator.addIgnoredClasses(AbstractLogger.class);
    }

    @Override
    public void log(String message) {
        report(0, message);
        
    }

    public void info(String message) {
        report(1, message);
    }

    public void warn(String message) {
        report(2, message);
    }

    public void error(String message) {
        report(3, message);
    }

    public void fatal(String message) {
        report(4, message);
    }

    public void verbose(String message) {
        report(5, message);
    }

    @Override
    public void log(Throwable exception) {
        // The trace is written into memory first so it can go out as a single message. The writer
        // is closed in finally even if log throws.
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);

        try {
            exception.printStackTrace(printWriter);
            log(stringWriter.toString());
        } finally {
            printWriter.close();
        }
    }
}
