/*
 * Contract for the sell-out state machine: each state's transition takes the shared
 * StateContextHolder and returns the next state, starting from INITIAL_STATE.
 */
package unnamed;

public interface SellOutState {

    SellOutState INITIAL_STATE = new CheckRegisterSelloutState();
    SellOutState ALREADY_REGISTERED_SELLOUT = new AlreadyRegisteredSelloutState();
    SellOutState REGISTERING_SELLOUT = new RegisteringSelloutState();
    SellOutState REGISTERED_SELLOUT_SUCCESS = new RegisteredSelloutSuccessState();
    SellOutState REGISTERED_COMPLETE = new RegisteredSelloutCompleteState();
    /**
     * REGISTER_SELLOUT refers to the same instance as REGISTERING_SELLOUT, so identity comparisons
     * treat them as one state.
     */
    SellOutState REGISTER_SELLOUT = REGISTERING_SELLOUT;

    SellOutState transition(StateContextHolder stateContext);
}
