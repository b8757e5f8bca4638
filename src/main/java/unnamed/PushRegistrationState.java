/*
 * Declares the push registration states as shared singleton constants. Each state's apply takes
 * the shared PushStateContext and returns the state to move to next. The field names do not match
 * the classes they hold.
 */
package unnamed;

public interface PushRegistrationState {
    public static final PushRegistrationState ACTIVE = new ReportHeartbeatPushState();
    public static final PushRegistrationState FAILED = new UnsupportedState();
    public static final PushRegistrationState IDLE = new CheckHeartbeatType();
    public static final PushRegistrationState REGISTERED = new ReportedPollingSuccessState();
    public static final PushRegistrationState RETRYING = new ReportingHeartbeatPollingState();
    public static final PushRegistrationState SENDING = new ReportHeartbeatFailState();
    public static final PushRegistrationState WAITING = new ReportedHeartbeatPushSuccessState();

    PushRegistrationState apply(PushStateContext pushStateContext);
}
