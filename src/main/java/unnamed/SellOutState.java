package unnamed;

public interface SellOutState {

    SellOutState INITIAL_STATE = new CheckRegisterSelloutState();
    SellOutState SECOND_STATE = new AlreadyRegisteredSelloutState();
    SellOutState THIRD_STATE = new RegisteringSelloutState();
    SellOutState FOURTH_STATE = new RegisteredSelloutSuccessState();
    SellOutState FIFTH_STATE = new RegisteredCompleteState2();
    SellOutState REGISTER_SELLOUT = THIRD_STATE;

    SellOutState transition(StateContextHolder stateContext);
}
