/*
 * Handles the registration-success step: it announces the registration with the register type's
 * mode (sendRegistrationIntent), stores the request's payload through RegisterManager,
 * then goes on or, for user-instant attempts, posts the success code to the dialog handler, sends
 * the disclaimer finish and ends the run.
 */
package unnamed;

final class RegisterSuccessState implements ReportType {

	@Override
	public ReportType apply(RegisterRequestContext requestContext) {
		AppLog.info("Register State: success to register deive");
		
		RegisterManager.INSTANCE.sendRegistrationIntent(requestContext.getContext(), requestContext.getRegisterType());
		RegisterManager.INSTANCE.saveRegisterParams(requestContext.getContext(), requestContext.getPayload());

		// Completion is the default; only the user-instant branch switches to waiting for a
		// response.
		ReportType state = DEVICE_REGISTRATION_DONE;
		if (RegisterManager.INSTANCE.isUserInstantType(requestContext.getRegisterType())) {
			RegisterManager.INSTANCE.sendMessage(requestContext.getDialogHandler(), 20);
			RegisterManager.INSTANCE.sendDisclaimerFinish(requestContext.getContext());
			state = WAITING_RESPONSE;
		}
		
		return state;
	}
	
	@Override
	public String toString() {
		return "REGISTERED_DEVICE_SUCCESS";
	}
}
