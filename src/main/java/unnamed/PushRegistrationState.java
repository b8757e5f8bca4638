/*
 * Declares the push registration states as shared singleton constants. Each state's apply takes
 * the shared PushStateContext and returns the state to move to next.
 */
package unnamed;

public interface PushRegistrationState {
    public static final PushRegistrationState REPORTING_HEARTBEAT_PUSH = new ReportHeartbeatPushState();
    public static final PushRegistrationState FINISHED = new UnsupportedState();
    public static final PushRegistrationState CHECK_HEARTBEAT_TYPE = new CheckHeartbeatType();
    public static final PushRegistrationState REPORTED_HEARTBEAT_POLLING_SUCCESS = new ReportedPollingSuccessState();
    public static final PushRegistrationState REPORTING_HEARTBEAT_POLLING = new ReportingHeartbeatPollingState();
    public static final PushRegistrationState REPORTED_HEARTBEAT_PUSH_FAIL = new ReportHeartbeatFailState();
    public static final PushRegistrationState REPORTED_HEARTBEAT_PUSH_SUCCESS = new ReportedHeartbeatPushSuccessState();

    PushRegistrationState apply(PushStateContext pushStateContext);
}
