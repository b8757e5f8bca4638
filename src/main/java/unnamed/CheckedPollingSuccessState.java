/*
 * Runs after a successful poll. It checks registered state and resets polling data, then moves to
 * UPDATE_FOUND when the poll found an update; otherwise it records the check date and stops.
 */
package unnamed;

public class CheckedPollingSuccessState implements RegistrationState
{
    private boolean updateFound;

    @Override
    public String toString()
    {
        return "CHECKED_POLLING_SUCCESS";
    }

    public CheckedPollingSuccessState( boolean updateFound )
    {
        this.updateFound = updateFound;
    }

    @Override
    public RegistrationState transition( UpdateContext context )
    {
        AppLog.info("Update State: success to check polling");

        // The boolean result is not used here.
        FotaServiceLauncher.instance.resetPollingRetryCount( context.getContext() );
        FotaServiceLauncher.instance.resetPollingData( context.getContext() );

        if( this.updateFound )
        {
            return CheckedPollingSuccessState.UPDATE_FOUND;
        }
        else
        {
            // The date is recorded only when no update was found; a poll that found one goes to
            // UPDATE_FOUND without it.
            FotaServiceLauncher.instance.updateLastCheckedDate( context.getContext() );
            return STOPPED;
        }
    }
}
