/*
 * Registration step after the server took the push token: the push flag of the current mode is
 * set, then polling registration is checked.
 */
package unnamed;

final class UpdateRegisterState implements ReportType {
    @Override
    public String toString() {
        return "REGISTERED_PUSH_SUCCESS";
    }

    @Override
    public ReportType apply(RegisterRequestContext context) {
        AppLog.info("Register State: success to register push");
        RegisterManager.INSTANCE.onPushRegistered(context.getContext());
        return POLLING_CHECK;
    }
}
