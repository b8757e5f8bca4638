/*
 * When constructed, installs a delegate as the process-wide default uncaught-exception handler and
 * keeps the previously installed handler so the delegate can chain to it.
 */
package unnamed;

public abstract class ExceptionHandlerBase implements Thread.UncaughtExceptionHandler
{
    private Thread.UncaughtExceptionHandler defaultHandler = new UncaughtExceptionDelegate(this);
    Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();

    public ExceptionHandlerBase()
    {
        Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
    }
}
