/*
 * Ends a failed heartbeat push report: it logs the failure and always moves to FAILED without
 * reading the context.
 */
package unnamed;

final class ReportHeartbeatFailState implements PushRegistrationState {

	@Override
	public PushRegistrationState apply(PushStateContext stateContext) {
		AppLog.info("Report State: fail report heartbeat push");
		return FAILED;
	}
	
	@Override
	public String toString() {
		return "REPORTED_HEARTBEAT_PUSH_FAIL";
	}

}
