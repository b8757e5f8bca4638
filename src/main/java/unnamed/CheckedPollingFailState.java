/*
 * Runs after a failed poll. It always reports the stored error and stops; once the polling count
 * is zero, it also checks registered state and resets polling data.
 */
package unnamed;

public class CheckedPollingFailState implements RegistrationState
{
    private ErrorInfo reason;

    @Override
    public String toString()
    {
        return "CHECKED_POLLING_FAIL";
    }

    public CheckedPollingFailState( ErrorInfo errorInfo )
    {
        this.reason = errorInfo;
    }

    @Override
    public RegistrationState transition( UpdateContext context )
    {
        AppLog.info("Update State: fail to check polling");

        FotaServiceLauncher.instance.sendErrorReport( context.getContext(), reason );

        // The reset happens only at zero, so earlier failures leave the polling data untouched.
        if( FotaServiceLauncher.instance.isPollingCountZero( context.getContext() ) )
        {
            AppLog.info("Fail to max polling retry count");

            FotaServiceLauncher.instance.resetPollingRetryCount( context.getContext() );
            FotaServiceLauncher.instance.resetPollingData( context.getContext() );
        }

        return STOPPED;
    }
}
