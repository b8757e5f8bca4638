/*
 * Sell-out step reached after a failed registration. It reports the ErrorInfo it was built with and
 * then moves to REGISTERED_COMPLETE, leaving the sell-out registration undone so a later idle
 * broadcast tries again.
 */
package unnamed;

final class RegisteredSelloutFailState implements SellOutState {
	private ErrorInfo reason;

	@Override
	public String toString() {
		return "REGISTERED_SELLOUT_FAIL";
	}

	public RegisteredSelloutFailState(ErrorInfo reason) {
		this.reason = reason;
	}

	@Override
	public SellOutState transition(StateContextHolder stateContext) {
		AppLog.info("SellOut State: fail to register sellout");
		DeviceRegistrationManager.INSTANCE.sendErrorReport(stateContext.getContext(), reason);
		return REGISTERED_COMPLETE;
	}
}
