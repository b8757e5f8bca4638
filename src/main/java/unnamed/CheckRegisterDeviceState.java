/*
 * First step of the registration machine: a registered device skips device registration,
 * otherwise the device is registered.
 */
package unnamed;

final class CheckRegisterDeviceState implements ReportType {
    @Override
    public String toString() {
        return "CHECK_REGISTER_DEVICE";
    }

    @Override
    public ReportType apply(RegisterRequestContext context) {
        AppLog.info("Register State: Check condition to decide device registration");
        if (RegisterManager.INSTANCE.isRegistered(context.getContext())) {
            return ALREADY_REGISTERED_DEVICE;
        }
        return REGISTERING_DEVICE;
    }
}
