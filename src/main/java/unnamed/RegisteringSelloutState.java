/*
 * Sell-out step that registers the device. A successful result advances to
 * REGISTERED_SELLOUT_SUCCESS. Anything else moves to a RegisteredSelloutFailState carrying the
 * result code, so the failure reason travels with the next state.
 */
package unnamed;

final class RegisteringSelloutState implements SellOutState{
	
	@Override
	public String toString() {
		return "REGISTERING_SELLOUT";
	}

	@Override
	public SellOutState transition(StateContextHolder target) {
		SellOutState state;
		AppLog.info("SellOut State: registering sellout");
		
		ResponseData result = DeviceRegistrationManager.INSTANCE.registerDevice(target.getContext());
		if(result.isSuccess()){
			AppLog.info("Receive result: success in NetActionRegisterDevice");
			state = RegisteringSelloutState.REGISTERED_SELLOUT_SUCCESS;
		}else{
			AppLog.info("Receive result: fail in NetActionRegisterDevice");
			state = new RegisteredSelloutFailState(result.getResult());
		}
		return state;
	}

}
