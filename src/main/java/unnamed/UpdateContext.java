/*
 * Carries the Android context, the triggering intent and the chosen update type through the
 * registration state machine, starting at INITIAL_STATE. Each processState call runs one step and
 * replaces the current state with the one that step returns.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

public class UpdateContext
{
    private RegistrationState state = RegistrationState.INITIAL_STATE;
    /**
     * Stays 0 until a step such as the update-type check sets it.
     */
    private int updateType;

    public Context context;
    private Intent intent;

    public UpdateContext( Context context, Intent intent )
    {
        this.context = context;
        this.intent = intent;
    }

    public RegistrationState getState()
    {
        return this.state;
    }

    public Context getContext()
    {
        return this.context;
    }

    public Intent getIntent()
    {
        return this.intent;
    }

    public int getUpdateType()
    {
        return this.updateType;
    }

    public void setUpdateType( int updateType )
    {
        this.updateType = updateType;
    }

    public void processState()
    {
        // Advances exactly one step; callers repeat the call to move further.
        this.state = this.state.transition( this );
    }
}
