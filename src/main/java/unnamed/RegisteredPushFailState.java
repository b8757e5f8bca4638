/*
 * Register state for a failed push registration. It passes the request context's Android context
 * and error to RegisterManager.handleDeviceMissing, then yields the push-register-failed state.
 */
package unnamed;

final class RegisteredPushFailState implements ReportType{
    @Override
    public String toString() {
        return "REGISTERED_PUSH_FAIL";
    }

    @Override
    public ReportType apply(RegisterRequestContext responseContext) {
        AppLog.info("Register State: fail to register push");
        RegisterManager.INSTANCE.handleDeviceMissing(responseContext.getContext(), responseContext.getError());
        return PUSH_REGISTER_FAILED;
    }
}
