/*
 * Callback base: writeLine and rotate must be implemented, while beforeWrite does nothing by
 * default; NO_OP is a shared listener.
 */
package unnamed;

public abstract class Listener
{
    public static final Listener NO_OP = new NoOpListener();
    public abstract void writeLine( String line );

    protected Listener()
    {

    }

    public void beforeWrite()
    {

    }

    public abstract void rotate();
}
