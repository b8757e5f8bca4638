package unnamed;

/**
 * Interface for logging messages.
 */
public interface Logger {

    public void log(String msg);
    
    public void log(Throwable e);

}
