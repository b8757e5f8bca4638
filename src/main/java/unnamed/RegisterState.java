/*
 * Defines the registration state machine: each constant is one shared instance of a concrete
 * state, and apply runs that step against a RegisterRequestContext and returns the state to run
 * next. A driver keeps calling apply on whatever it returns. Because every request uses the same
 * instances, a state must keep its per-request data in the context.
 */
package unnamed;

public interface RegisterState {
    RegisterState CHECK_REGISTER_DEVICE = new CheckRegisterDeviceState();
    RegisterState ALREADY_REGISTERED_DEVICE = new AlreadyRegisteredDeviceState();
    RegisterState REGISTERING_DEVICE = new RegisteringDeviceState();
    RegisterState REGISTER_SUCCESS = new RegisterSuccessState();
    RegisterState REGISTER_FAIL = new RegisterFailState();
    RegisterState CHECK_REGISTER_PUSH = new  CheckRegisterPushState();
    RegisterState ALREADY_REGISTERED = new  AlreadyRegisteredState();
    RegisterState REGISTER_STATUS_CHECK = new  RegisterStatusCheckState();
    RegisterState UPDATE_REGISTER = new  UpdateRegisterState();
    RegisterState REGISTERED_PUSH_FAIL = new  RegisteredPushFailState();
    RegisterState CHECK_REGISTER_POLLING = new CheckRegisterPollingState();
    RegisterState DEACTIVATE_REGISTER_POLLING = new DeactivateRegisterPollingState();
    RegisterState ALREADY_REGISTERED_POLLING = new AlreadyRegisteredPollingState();
    RegisterState UPDATING_POLLING = new UpdatingPollingState();
    RegisterState REGISTER_POLLING = new RegisterPollingState();
    RegisterState REGISTERED_COMPLETE = new RegisteredCompleteState();

    RegisterState apply(RegisterRequestContext context);
}
