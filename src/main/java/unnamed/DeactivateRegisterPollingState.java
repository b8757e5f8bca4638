/*
 * Register state used when auto update is off. Applying it logs the skip and yields the
 * polling-deactivated state.
 */
package unnamed;

final class DeactivateRegisterPollingState implements ReportType{
    @Override
    public String toString() {
        return "DEACTIVATE_REGISTER_POLLING";
    }

    @Override
    public ReportType apply(RegisterRequestContext context) {
        AppLog.logger.logInfo("Register State: Auto update is off. Skipped register polling");
        return POLLING_DEACTIVATED;
    }
}
