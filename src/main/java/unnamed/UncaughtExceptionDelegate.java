/*
 * Adapter that ExceptionHandlerBase installs as the default handler, routing each uncaught
 * exception back through its owner.
 */
package unnamed;

class UncaughtExceptionDelegate implements Thread.UncaughtExceptionHandler
{
    /**
     * The owner supplies both the handling logic and the earlier handler to chain to.
     */
    final ExceptionHandlerBase owner;

    UncaughtExceptionDelegate(ExceptionHandlerBase owner)
    {
        this.owner = owner;
    }

    // Lets the owner handle the exception first, then passes it on to the handler that was installed before
    @Override
    public void uncaughtException(Thread thread, Throwable th)
    {
        this.owner.uncaughtException( thread, th );
        this.owner.previousHandler.uncaughtException( thread, th );
    }
}
