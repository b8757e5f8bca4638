/*
 * Update step that sends the polling broadcast through FotaServiceLauncher and always moves
 * straight to POLLING_UPDATE, without waiting for a result.
 */
package unnamed;

final class RequestUpdatePollingState
  implements RegistrationState
{
  @Override
  public String toString()
  {
    return "REQUEST_UPDATE_POLLING";
  }
  
  @Override
  public RegistrationState transition(UpdateContext context)
  {
    AppLog.info("Update State: Initialize polling update");
    FotaServiceLauncher.instance.sendPollingBroadcast(context.getContext());
    return POLLING_UPDATE;
  }
}
