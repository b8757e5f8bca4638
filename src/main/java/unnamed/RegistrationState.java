/*
 * Shared state objects for the update registration flow, each built once when the interface is
 * initialized. Each state's transition receives the UpdateContext and returns the state to move to
 * next, so callers compare against these constants.
 */
package unnamed;

public interface RegistrationState {
    public static final RegistrationState REQUEST_UPDATE_PULL = new RequestUpdatePullState();
    public static final RegistrationState REQUEST_UPDATE_CHECK = new RequestUpdateCheckState();
    public static final RegistrationState REQUEST_UPDATE_PUSH = new RequestUpdatePushState();
    public static final RegistrationState CHECK_UPDATE_TYPE = new CheckUpdateTypeState();
    public static final RegistrationState CHECKING_POLLING_SERVER = new CheckingPollingServerState();
    public static final RegistrationState REQUEST_UPDATE_POLLING = new RequestUpdatePollingState();
    public static final RegistrationState REQUESTED_COMPLETE = new RequestedCompleteState();

    RegistrationState transition(UpdateContext updateContext);

}
