/*
 * Final sell-out state, REGISTERED_COMPLETE, which the failure step returns once its error report
 * is sent.
 */
package unnamed;

final class RegisteredSelloutCompleteState implements SellOutState {
	
	@Override
	public String toString() {
		return "REGISTERED_COMPLETE";
	}

	@Override
	public SellOutState transition(StateContextHolder holder) {
		throw new RuntimeException("Not implemented yet: " + holder.getState());
	}

}
