/*
 * Picks the next push state from the heartbeat type that HeartBeatReporter gives for the context's
 * intent. Type 10 leads to ACTIVE, type 20 to RETRYING, and any other value is logged and leads to
 * FAILED.
 */
package unnamed;

final class CheckHeartbeatType implements PushRegistrationState {

    @Override
    public String toString() {
        return "CHECK_HEARTBEAT_TYPE";
    }

    @Override
    public PushRegistrationState apply(PushStateContext context) {
        PushRegistrationState ret = FAILED;
        AppLog.debug("Report State: Check condition to decide report type");
        int updateType = HeartBeatReporter.instance.getHeartBeatType(context.getIntent());
        // The type is stored through setAttempts and read back from getAttempts, so the switch
        // works on the stored value.
        context.setAttempts(updateType);
        switch (context.getAttempts()) {
            case 10:
                ret = ACTIVE;
                break;
            case 20:
                ret = RETRYING;
                break;
            default:
                AppLog.warn("Not supported update type");
        }
        return ret;
    }

}
