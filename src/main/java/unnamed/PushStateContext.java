/*
 * Carries the Android context and the triggering intent through the heartbeat report state
 * machine, starting at CHECK_HEARTBEAT_TYPE. The heartbeatType value holds the type the first step
 * reads from the intent. Each advance call runs one step and replaces the current state with the
 * one that step returns.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

public class PushStateContext
{
    private PushRegistrationState state = PushRegistrationState.CHECK_HEARTBEAT_TYPE;
    private int heartbeatType;

    private Context context;
    private Intent intent;

    public PushStateContext( Context context, Intent intent )
    {
        this.context = context;
        this.intent = intent;
    }

    public PushRegistrationState getState()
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

    public int getHeartbeatType()
    {
        return this.heartbeatType;
    }

    public void setHeartbeatType( int heartbeatType )
    {
        this.heartbeatType = heartbeatType;
    }

    public void advance()
    {
        this.state = this.state.apply( this );
    }
}
