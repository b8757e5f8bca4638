/*
 * Push-registration state that sends the heartbeat push report and clears the stored heartbeat
 * push value. It moves to REPORTED_HEARTBEAT_PUSH_SUCCESS when the response succeeds,
 * and back to REPORTED_HEARTBEAT_PUSH_FAIL otherwise.
 */
package unnamed;

import com.sec.android.fotaclient.db.FotaPreference;

final class ReportHeartbeatPushState implements PushRegistrationState{
	@Override
	public String toString() {
		return "REPORTING_HEARTBEAT_PUSH";
	}
	@Override
	public PushRegistrationState apply(PushStateContext context) {
		AppLog.info("Report State: Reporting heartbeat push to server");
		ResponseData response = HeartBeatReporter.instance.requestPushReport(context.getContext());
		// This runs before the response is checked, so the value is cleared on both the success
		// and the failure path.
		FotaPreference.setClientHeartbeatPushAdd(context.getContext(), "");
		if(response.isSuccess()){
			AppLog.info("Receive result: success in NetActionReportHeartBeat Push");
			return PushRegistrationState.REPORTED_HEARTBEAT_PUSH_SUCCESS;
		}
		AppLog.info("Receive result: fail in NetActionReportHeartBeat Push");
		return  PushRegistrationState.REPORTED_HEARTBEAT_PUSH_FAIL;
	}
}
