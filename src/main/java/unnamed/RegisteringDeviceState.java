/*
 * Implements one step of a registration state machine. It fills and sends the device registration
 * request, then returns DEVICE_REGISTERED or REGISTRATION_FAILED as the next state, depending on
 * the response.
 */
package unnamed;

final class RegisteringDeviceState implements ReportType {

    @Override
    public String toString() {
        return "REGISTERING_DEVICE";
    }

    @Override
    public ReportType apply(RegisterRequestContext context) {
        ReportType newState;
        ResponseData data;
        AppLog.error("Register State: registering device");
        if (RegisterManager.INSTANCE.isUserInstantType(context.getRegisterType())) {
            RegisterManager.INSTANCE.sendMessage(context.getDialogHandler(), 0);
        }
        // The payload is rebuilt and stored on the context before the request, so the call below
        // sends the filled parameters.
        context.setPayload(RegisterManager.INSTANCE.fillRegisterParams(context
                .getContext(), context.getPayload(), RegisterManager.INSTANCE
                .isUserInstantType(context.getRegisterType())));
        data = RegisterManager.INSTANCE.requestDeviceRegistration(context.getContext(),
                context.getPayload());
        // On failure, the response result is stored on the context before the failed state.
        if (data.isSuccess()) {
            AppLog.error("Receive result: success in NetActionRegisterDevice");
            newState = DEVICE_REGISTERED;
        } else {
            AppLog.error("Receive result: fail in NetActionRegisterDevice");
            context.setError(data.getResult());
            newState = REGISTRATION_FAILED;
        }
        return newState;
    }

}
