/*
 * Picks the next push state from the heartbeat type that HeartBeatReporter gives for the context's
 * intent. Type 10 leads to REPORTING_HEARTBEAT_PUSH, type 20 to REPORTING_HEARTBEAT_POLLING, and
 * any other value is logged and leads to FINISHED.
 */
package unnamed;

final class CheckHeartbeatType implements PushRegistrationState {

    @Override
    public String toString() {
        return "CHECK_HEARTBEAT_TYPE";
    }

    @Override
    public PushRegistrationState apply(PushStateContext context) {
        PushRegistrationState ret = FINISHED;
        AppLog.debug("Report State: Check condition to decide report type");
        int heartbeatType = HeartBeatReporter.instance.getHeartBeatType(context.getIntent());
        // The type is stored through setHeartbeatType and read back from getHeartbeatType, so the
        // switch works on the stored value.
        context.setHeartbeatType(heartbeatType);
        switch (context.getHeartbeatType()) {
            case 10:
                ret = REPORTING_HEARTBEAT_PUSH;
                break;
            case 20:
                ret = REPORTING_HEARTBEAT_POLLING;
                break;
            default:
                AppLog.warn("Not supported update type");
        }
        return ret;
    }

}
