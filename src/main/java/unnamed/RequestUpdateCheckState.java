/*
 * Update step for type 4 (NFC): sends the NFC update request through FotaServiceLauncher and moves
 * straight to REQUESTED_COMPLETE, without waiting for a result.
 */
package unnamed;

final class RequestUpdateCheckState implements RegistrationState {
    @Override
    public String toString() {
        return "REQUEST_UPDATE_CHECK";
    }

    @Override
    public RegistrationState transition(UpdateContext context) {
        AppLog.info("Update State: Initialize NFC update");
        FotaServiceLauncher.instance.sendNfcBroadcast(context.getContext());
        return REQUESTED_COMPLETE;
    }
}
