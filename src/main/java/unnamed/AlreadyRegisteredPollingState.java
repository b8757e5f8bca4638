/*
 * Applying this state logs that polling needs no registration and returns ReportType's
 * ALREADY_REGISTERED_POLLING constant, without reading the context.
 */
package unnamed;

final class AlreadyRegisteredPollingState implements ReportType {
    @Override
    public String toString() {
        return "ALREADY_REGISTERED_POLLING";
    }

    @Override
    public ReportType apply(RegisterRequestContext context) {
        AppLog.logger.info("Register State: Already registred polling. do not need to register polling");
        return ALREADY_REGISTERED_POLLING;
    }
}
