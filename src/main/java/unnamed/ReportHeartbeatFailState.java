/*
 * Ends a failed heartbeat push report: it logs the failure and always moves to FINISHED without
 * reading the context.
 */
package unnamed;

final class ReportHeartbeatFailState implements PushRegistrationState {

	@Override
	public PushRegistrationState apply(PushStateContext stateContext) {
		AppLog.info("Report State: fail report heartbeat push");
		return FINISHED;
	}
	
	@Override
	public String toString() {
		return "REPORTED_HEARTBEAT_PUSH_FAIL";
	}

}
