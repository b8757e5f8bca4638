/*
 * Push-request state that passes the context's intent to FotaServiceLauncher and then always moves
 * to PUSH_DONE.
 */
package unnamed;

final class RequestUpdatePushState implements RegistrationState {
    @Override
    public String toString() {
        return "REQUEST_UPDATE_PUSH";
    }
    @Override
    public RegistrationState transition(UpdateContext context) {
        AppLog.error("Update State: Initialize push update");
        FotaServiceLauncher.instance.handlePushMessage(context.getContext(), context.getIntent());
        return PUSH_DONE;
    }
}
