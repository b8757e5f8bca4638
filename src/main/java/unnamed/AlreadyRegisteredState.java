/*
 * Report state that logs that push is already registered and always moves to REGISTERED, without
 * reading the request context.
 */
package unnamed;

final class AlreadyRegisteredState implements ReportType {
    @Override
    public String toString() {
        return "ALREADY_REGISTERED_PUSH";
    }

    @Override
    public ReportType apply(RegisterRequestContext requestContext) {
        AppLog.logger.error("Register State: Already registred push. do not need to register push");
        return REGISTERED;
    }
}
