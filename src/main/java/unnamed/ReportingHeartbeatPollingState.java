/*
 * Push-registration state that sends a heartbeat polling report and picks the next state from the
 * response. A successful response moves to REPORTED_HEARTBEAT_POLLING_SUCCESS. Any other response
 * leads to ReportHeartbeatPollingFailState, which carries the response's result.
 */
package unnamed;

final class ReportingHeartbeatPollingState implements PushRegistrationState {
	@Override
	public String toString() {
		return "REPORTING_HEARTBEAT_POLLING";
	}

	@Override
	public PushRegistrationState apply(PushStateContext context) {
		AppLog.info("Report State: Reporting heartbeat polling to server");
		ResponseData resultData = HeartBeatReporter.instance.requestPollingReport(context.getContext());
		PushRegistrationState nextState = null;
		
		if(resultData.isSuccess()) {
			AppLog.info("Receive result: success in NetActionReportHeartBeat Polling");
			nextState = REPORTED_HEARTBEAT_POLLING_SUCCESS;
		}else {
			AppLog.info("Receive result: fail in NetActionReportHeartBeat Polling");
			nextState = new ReportHeartbeatPollingFailState(resultData.getResult());
		}
		
		return nextState;
	}
}
