/*
 * Sell-out state reached when registration already exists. Its transition only logs this and moves
 * straight to the completed state.
 */
package unnamed;

final class AlreadyRegisteredSelloutState implements SellOutState{

    @Override
    public String toString() {
        return "ALREADY_REGISTERED_SELLOUT";
    }

    @Override
    public SellOutState transition(StateContextHolder stateContext) {
        AppLog.logger.logInfo("SellOut State: Already registered sellout. do not need to register sellout");
        return REGISTERED_COMPLETE;
    }
}
