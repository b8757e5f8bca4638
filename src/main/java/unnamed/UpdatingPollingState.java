/*
 * Asks RegisterManager for a polling request and returns POLLING_UPDATED (on to REGISTER_POLLING)
 * whatever the outcome, so the result changes only what is logged.
 */
package unnamed;

final class UpdatingPollingState implements ReportType{

	@Override
	public String toString() {
		return "UPDATING_POLLING";
	}

	@Override
	public ReportType apply(RegisterRequestContext context) {
		AppLog.info("Register State: updating polling");
		ResponseData result = RegisterManager.INSTANCE.requestPolling(context.getContext());
		if (result.isSuccess()) {
			AppLog.info("Receive result: success in NetActionGetPolling");
		} else {
			AppLog.info("Receive result: fail in NetActionGetPolling");
		}
		
		return POLLING_UPDATED;
	}

}
