/*
 * Reports the stored ErrorInfo through a push heartbeat and then always moves to FINISHED, however
 * the report went.
 */
package unnamed;

public class ReportHeartbeatPollingFailState implements PushRegistrationState {
	private ErrorInfo reportTarget;

	@Override
	public String toString() {
		return "REPORTED_HEARTBEAT_POLLING_FAIL";
	}

	public ReportHeartbeatPollingFailState(ErrorInfo reportTarget) {
		this.reportTarget = reportTarget;
	}

	@Override
	public PushRegistrationState apply(PushStateContext context) {
		AppLog.info("Report State: fail report heartbeat polling");
		HeartBeatReporter.instance.handleError(context.getContext(), reportTarget);
		
		return FINISHED;
	}

}
