/*
 * Carries the Android context through the sell-out state machine, starting at INITIAL_STATE. Each
 * advance call runs one step and replaces the current state with the one that step returns.
 */
package unnamed;

import android.content.Context;

public class StateContextHolder
{
    private SellOutState state = SellOutState.INITIAL_STATE;

    private Context context;

    public StateContextHolder( Context context )
    {
        this.context = context;
    }

    public SellOutState getState()
    {
        return this.state;
    }

    public Context getContext()
    {
        return this.context;
    }

    public void advance()
    {
        this.state = this.state.transition( this );
    }
}
