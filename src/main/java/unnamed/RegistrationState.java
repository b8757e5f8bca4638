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

    public static final RegistrationState INITIAL_STATE = CHECK_UPDATE_TYPE;
    // update types 1 pull (user), 2 push, 3 polling, 4 NFC
    public static final RegistrationState PULL_UPDATE_TYPE = REQUEST_UPDATE_PULL;
    public static final RegistrationState PUSH_UPDATE_TYPE = REQUEST_UPDATE_PUSH;
    public static final RegistrationState POLLING_UPDATE_TYPE = CHECKING_POLLING_SERVER;
    public static final RegistrationState NFC_UPDATE_TYPE = REQUEST_UPDATE_CHECK;
    public static final RegistrationState UPDATE_FOUND = REQUEST_UPDATE_POLLING;
    // every finished run ends in the terminal state, which the drivers stop before
    public static final RegistrationState FINISHED = REQUESTED_COMPLETE;
    public static final RegistrationState STOPPED = FINISHED;
    public static final RegistrationState PULL_UPDATE_REQUESTED = FINISHED;
    public static final RegistrationState PUSH_DONE = FINISHED;
    public static final RegistrationState POLLING_UPDATE = FINISHED;

    RegistrationState transition(UpdateContext updateContext);

}
