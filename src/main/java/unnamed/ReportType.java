/*
 * The step type of the registration machine that the state classes implement. It names the
 * shared RegisterState instances by the outcome each step returns: a step returns one of these
 * constants and the driver runs it next, until it reaches FINISHED (REGISTERED_COMPLETE, which
 * throws when run). The machine goes device -> push -> polling:
 *   CHECK_REGISTER_DEVICE: registered -> ALREADY_REGISTERED_DEVICE, else REGISTERING_DEVICE
 *   ALREADY_REGISTERED_DEVICE -> CHECK_REGISTER_PUSH
 *   REGISTERING_DEVICE: DEVICE_REGISTERED -> REGISTER_SUCCESS, REGISTRATION_FAILED -> REGISTER_FAIL
 *   REGISTER_SUCCESS: DEVICE_REGISTRATION_DONE -> CHECK_REGISTER_PUSH,
 *       WAITING_RESPONSE (user run) -> end
 *   REGISTER_FAIL: DEFAULT_STATE -> end
 *   CHECK_REGISTER_PUSH: PUSH_ALREADY_REGISTERED (push on) -> ALREADY_REGISTERED,
 *       SKIP_REGISTER_PUSH -> REGISTER_STATUS_CHECK
 *   ALREADY_REGISTERED: REGISTERED -> CHECK_REGISTER_POLLING
 *   REGISTER_STATUS_CHECK (registering push): PUSH_REGISTERED -> UPDATE_REGISTER,
 *       PUSH_REGISTRATION_FAILED -> REGISTERED_PUSH_FAIL
 *   UPDATE_REGISTER (push success): POLLING_CHECK -> CHECK_REGISTER_POLLING
 *   REGISTERED_PUSH_FAIL: PUSH_REGISTER_FAILED -> CHECK_REGISTER_POLLING
 *   CHECK_REGISTER_POLLING: AUTO_UPDATE_OFF (auto update off) -> DEACTIVATE_REGISTER_POLLING,
 *       REGISTER_POLLING_TIME (time valid) -> ALREADY_REGISTERED_POLLING,
 *       UNREGISTER_POLLING_TIME -> UPDATING_POLLING
 *   UPDATING_POLLING: POLLING_UPDATED -> REGISTER_POLLING
 *   DEACTIVATE_REGISTER_POLLING, ALREADY_REGISTERED_POLLING, REGISTER_POLLING -> end
 */
package unnamed;

public interface ReportType extends RegisterState {
    ReportType CHECK_REGISTER_DEVICE = (ReportType) RegisterState.CHECK_REGISTER_DEVICE;
    ReportType ALREADY_REGISTERED_DEVICE = (ReportType) RegisterState.ALREADY_REGISTERED_DEVICE;
    ReportType REGISTERING_DEVICE = (ReportType) RegisterState.REGISTERING_DEVICE;
    ReportType DEVICE_REGISTERED = (ReportType) RegisterState.REGISTER_SUCCESS;
    ReportType REGISTRATION_FAILED = (ReportType) RegisterState.REGISTER_FAIL;
    ReportType DEVICE_REGISTRATION_DONE = (ReportType) RegisterState.CHECK_REGISTER_PUSH;
    ReportType PUSH_ALREADY_REGISTERED = (ReportType) RegisterState.ALREADY_REGISTERED;
    ReportType SKIP_REGISTER_PUSH = (ReportType) RegisterState.REGISTER_STATUS_CHECK;
    ReportType PUSH_REGISTERED = (ReportType) RegisterState.UPDATE_REGISTER;
    ReportType PUSH_REGISTRATION_FAILED = (ReportType) RegisterState.REGISTERED_PUSH_FAIL;
    ReportType REGISTERED = (ReportType) RegisterState.CHECK_REGISTER_POLLING;
    ReportType POLLING_CHECK = (ReportType) RegisterState.CHECK_REGISTER_POLLING;
    ReportType PUSH_REGISTER_FAILED = (ReportType) RegisterState.CHECK_REGISTER_POLLING;
    ReportType AUTO_UPDATE_OFF = (ReportType) RegisterState.DEACTIVATE_REGISTER_POLLING;
    ReportType REGISTER_POLLING_TIME = (ReportType) RegisterState.ALREADY_REGISTERED_POLLING;
    ReportType UNREGISTER_POLLING_TIME = (ReportType) RegisterState.UPDATING_POLLING;
    ReportType POLLING_UPDATED = (ReportType) RegisterState.REGISTER_POLLING;
    ReportType FINISHED = (ReportType) RegisterState.REGISTERED_COMPLETE;
    ReportType WAITING_RESPONSE = FINISHED;
    ReportType DEFAULT_STATE = FINISHED;
    ReportType POLLING_DEACTIVATED = FINISHED;
    ReportType ALREADY_REGISTERED_POLLING = FINISHED;
    ReportType COMPLETED = FINISHED;

    @Override
    ReportType apply(RegisterRequestContext context);
}
