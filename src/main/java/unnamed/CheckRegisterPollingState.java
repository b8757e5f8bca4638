/*
 * Registration step that chooses what to do about polling: request polling when none is set,
 * otherwise register or unregister the polling time depending on whether one is set.
 */
package unnamed;

final class CheckRegisterPollingState
  implements ReportType
{
  @Override
  public String toString()
  {
    return "CHECK_REGISTER_POLLING";
  }
  
  @Override
  public ReportType apply(RegisterRequestContext context)
  {
    AppLog.info("Register State: Check condition to decide polling registration");
    if (!RegisterManager.INSTANCE.isPollingSet(context.getContext())) {
      return AUTO_UPDATE_OFF;
    }
    if (RegisterManager.INSTANCE.isPollingTimeSet(context.getContext())) {
      return REGISTER_POLLING_TIME;
    }
    return UNREGISTER_POLLING_TIME;
  }
}
