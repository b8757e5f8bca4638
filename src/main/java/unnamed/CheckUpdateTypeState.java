/*
 * Reads the update type from the context's intent, stores it on the context, and chooses the next
 * registration state from that value.
 */
package unnamed;

final class CheckUpdateTypeState implements RegistrationState {
  @Override
  public String toString() {
    return "CHECK_UPDATE_TYPE";
  }

  @Override
  public RegistrationState transition(UpdateContext updateContext) {
    AppLog.info("Update State: Check condition to decide update type");

    updateContext.setUpdateType(FotaServiceLauncher.instance.getUpdateType(updateContext.getIntent()));

    // The roaming check runs before the switch, so even a supported type from 1 to 4 stops here
    // when roaming blocks it.
    if( FotaServiceLauncher.instance.isRoamingBlocked(updateContext.getContext(), updateContext.getUpdateType()) )
    {
      return STOPPED;
    }

    switch( updateContext.getUpdateType() )
    {
      case 1: return PULL_UPDATE_TYPE;
      case 2: return PUSH_UPDATE_TYPE;
      case 3: return POLLING_UPDATE_TYPE;
      case 4: return NFC_UPDATE_TYPE;

      // Any other value, including 0, ends in STOPPED.
      default:
        AppLog.warn("Not supported update type");
        return STOPPED;
    }
  }
}
