/*
 * A Logger that writes every message and throwable to two loggers: the console one and the file
 * one (the encrypted exception log).
 */
package unnamed;

public class RotatingFileLogger implements Logger {
    private final Logger console;
    private final Logger file;

    public RotatingFileLogger(Logger console, Logger file) {
        this.console = console;
        this.file = file;
    }

    @Override
    public void log(String msg) {
        console.log(msg);
        file.log(msg);
    }

    @Override
    public void log(Throwable e) {
        console.log(e);
        file.log(e);
    }
}
