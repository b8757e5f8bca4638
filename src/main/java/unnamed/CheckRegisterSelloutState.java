/*
 * Checks device registration: a registered device moves to ALREADY_REGISTERED_SELLOUT; otherwise
 * the first registration time is recorded and REGISTER_SELLOUT becomes the next state.
 */
package unnamed;

final class CheckRegisterSelloutState implements SellOutState {
  @Override
  public String toString() {
    return "CHECK_REGISTER_SELLOUT";
  }

  @Override
  public SellOutState transition(StateContextHolder contextHolder) {
    AppLog.info("SellOut State: Check condition to decide sellout registration");
    SellOutState nextState;
    if (DeviceRegistrationManager.INSTANCE.isDeviceRegistered(contextHolder.getContext())) {
      nextState = CheckRegisterSelloutState.ALREADY_REGISTERED_SELLOUT;
    } else {
      DeviceRegistrationManager.recordFirstRegistrationTime(contextHolder.getContext());
      nextState = REGISTER_SELLOUT;
    }
    return nextState;
  }
}
