/*
 * A registration step that picks the next state from whether RegisterManager reports the
 * disclaimer as accepted for the request's context.
 */
package unnamed;

final class CheckRegisterPushState implements ReportType {

    @Override
    public String toString() {
        return "CHECK_REGISTER_PUSH";
    }

    @Override
    public ReportType apply(final RegisterRequestContext requestContext) {
        AppLog.logDebug("Register State: Check condition to decide push registration");
        // Accepted leads to PUSH_ALREADY_REGISTERED and not accepted leads to SKIP_REGISTER_PUSH.
        return RegisterManager.INSTANCE.isPushRegistered(requestContext.getContext()) ? PUSH_ALREADY_REGISTERED : SKIP_REGISTER_PUSH;
    }
}
