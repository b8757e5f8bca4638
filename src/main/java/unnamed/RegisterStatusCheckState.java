/*
 * Registration step that registers push: RegisterManager gets a push token (SPP or GCM) and sends
 * it to the server. A failure keeps the error on the context for REGISTERED_PUSH_FAIL.
 */
package unnamed;

final class RegisterStatusCheckState implements ReportType {
    @Override
    public String toString() {
        return "REGISTERING_PUSH";
    }

    @Override
    public ReportType apply(RegisterRequestContext context) {
        AppLog.info("Register State: registering push");
        ResponseData data = RegisterManager.INSTANCE.requestPushRegistration(context.getContext());
        if (data.isSuccess()) {
            AppLog.info("Receive result: success in NetActionRegisterPush");
            return PUSH_REGISTERED;
        }
        AppLog.info("Receive result: fail in NetActionRegisterPush");
        context.setError(data.getResult());
        return PUSH_REGISTRATION_FAILED;
    }
}
