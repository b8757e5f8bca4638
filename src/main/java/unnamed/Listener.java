/*
 * Callback base: onError and onFinish must be implemented, while onStart does nothing by default;
 * NO_OP is a shared listener.
 */
package unnamed;

public abstract class Listener
{
    public static final Listener NO_OP = new NoOpListener();
    public abstract void onError( String code );

    protected Listener()
    {

    }

    public void onStart()
    {

    }

    public abstract void onFinish();
}
