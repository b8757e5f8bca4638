/*
 * Update state that starts a pull update by asking FotaServiceLauncher to send its pull broadcast.
 * It then yields the pull-update-requested state.
 */
package unnamed;

final class RequestUpdatePullState implements RegistrationState{
    @Override
    public String toString() {
        return "REQUEST_UPDATE_PULL";
    }

    @Override
    public RegistrationState transition(UpdateContext stateContext) {
        AppLog.info("Update State: Initialize pull update");
        FotaServiceLauncher.instance.sendPullBroadcast(stateContext.getContext());
        return PULL_UPDATE_REQUESTED;
    }
}
