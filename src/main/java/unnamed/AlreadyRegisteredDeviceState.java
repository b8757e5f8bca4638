/*
 * Registration step for a device that is already registered: it goes on to the push check.
 */
package unnamed;

final class AlreadyRegisteredDeviceState implements ReportType {
    @Override
    public String toString() {
        return "ALREADY_REGISTERED_DEVICE";
    }

    @Override
    public ReportType apply(RegisterRequestContext context) {
        AppLog.info("Register State: Already registred device. do not need to register device");
        return DEVICE_REGISTRATION_DONE;
    }
}
