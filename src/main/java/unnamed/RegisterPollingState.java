/*
 * Registration step that records the polling time through RegisterManager and always moves to
 * COMPLETED, with no failure branch.
 */
package unnamed;

final class RegisterPollingState implements ReportType {
	@Override
	public String toString(){
		return "REGISTER_POLLING";
	}
	
	@Override
	public ReportType apply(RegisterRequestContext requestContext) {
		AppLog.info("Register State: register polling");
		RegisterManager.INSTANCE.registerPollingTime(requestContext.getContext());
		
		return COMPLETED;
	}
}
