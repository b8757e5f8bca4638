/*
 * Update state that requests polling from the server and branches on the response. If the response
 * succeeds, it goes to CheckedPollingSuccessState, given whether the response found an update.
 * Otherwise it goes to CheckedPollingFailState with the response's result. Each call makes a new
 * request and a fresh next-state object.
 */
package unnamed;

final class CheckingPollingServerState implements RegistrationState{
	
	@Override
	public String toString(){
		return "CHECKING_POLLING_SERVER";
	}
	
	@Override
	public RegistrationState transition(UpdateContext stateContext) {
		AppLog.info("Update State: Checking polling to server");
		ResponseData resultData = FotaServiceLauncher.instance.requestPolling(stateContext.getContext());
		RegistrationState nextState = null;
		if(resultData.isSuccess()) {
			AppLog.info("Receive result: success in NetActionGetPolling");
			nextState = new CheckedPollingSuccessState(resultData.isUpdateFound());
		}else {
			AppLog.info("Receive result: fail in NetActionGetPolling");
			nextState = new CheckedPollingFailState(resultData.getResult());
		}
		return nextState;
	}



}
