/*
 * Sell-out state after a successful registration. It schedules a registration retry through
 * DeviceRegistrationManager with the holder's context, then moves to the completed state.
 */
package unnamed;

final class RegisteredSelloutSuccessState implements SellOutState {

    @Override
    public String toString() {
        return "REGISTERED_SELLOUT_SUCCESS";
    }

    @Override
    public SellOutState transition(StateContextHolder stateContext) {
        AppLog.info("SellOut State: success to register sellout");
        DeviceRegistrationManager.INSTANCE.scheduleRegistrationRetry(stateContext.getContext());
        return REGISTERED_COMPLETE;
    }
}
