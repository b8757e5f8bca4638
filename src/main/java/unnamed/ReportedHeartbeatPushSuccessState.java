/*
 * Step reached after a heartbeat push report succeeds. The push report uses no retry count, so it
 * only logs the success and returns FINISHED, where the report driver stops.
 */
package unnamed;

final class ReportedHeartbeatPushSuccessState implements PushRegistrationState {

	@Override
	public String toString() {
		return "REPORTED_HEARTBEAT_PUSH_SUCCESS";
	}

	@Override
	public PushRegistrationState apply(PushStateContext context) {
		AppLog.info("Report State: success to report heartbeat push");
		return FINISHED;
	}
}
