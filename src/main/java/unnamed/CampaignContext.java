/*
 * Carries the Android context and the triggering intent through the campaign state machine,
 * starting at initial. The message entry holds the stored message the load step picked, so the
 * later steps show, act on and delete that same message. Each advanceState call runs one step and
 * replaces the current state with the one that step returns.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

public class CampaignContext
{
    private CampaignState state = CampaignState.initial;
    private String messageEntry;

    private Context context;
    private Intent intent;

    public CampaignContext( Context context, Intent intent )
    {
        this.context = context;
        this.intent = intent;
    }

    public CampaignState getState()
    {
        return this.state;
    }

    public Context getContext()
    {
        return this.context;
    }

    public String getMessageEntry()
    {
        return this.messageEntry;
    }

    public void setMessageEntry( String messageEntry )
    {
        this.messageEntry = messageEntry;
    }

    public void advanceState()
    {
        this.state = this.state.handle( this );
    }
}
