package unnamed;

/**
 * Step reached after a heartbeat polling report succeeds. It resets the heartbeat retry count and
 * returns FINISHED as the next state.
 */
final class ReportedPollingSuccessState implements PushRegistrationState{

	@Override
	public String toString() {
		return "REPORTED_HEARTBEAT_POLLING_SUCCESS";
	}
	@Override
	public PushRegistrationState apply(PushStateContext context) {
		AppLog.info("Report State: success to report heartbeat polling");
		HeartBeatReporter.instance.resetRetryCount(context.getContext());
		return PushRegistrationState.FINISHED;
	}
}
