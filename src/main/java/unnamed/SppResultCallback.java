/*
 * Receives the registration result of an SPP request, logs success or the error code, and passes
 * the result, even null, to the ResultHolder. The finally block clears the campaign manager's flow
 * whether or not completing the holder throws, so the callback is detached after one result.
 */
package unnamed;

class SppResultCallback implements CampaignFlow {

    final RegisterManager registerManager;

    final ResultHolder resultHolder;

    SppResultCallback(RegisterManager registerManager, ResultHolder resultHolder) {

        this.registerManager = registerManager;
        this.resultHolder = resultHolder;

    }

    @Override
    public void onResult(RegistrationResult result) {

        try {
            if (result != null) {
                if (result.isSuccess()) {
                    AppLog.i("Receive result: success in SPP requestID");
                    AppLog.logger.debug("spp id:" + result.getMessage());
                } else {
                    AppLog.i("Receive result: fail in SPP" + " error: "
                            + result.getErrorCode());
                }
            }

            resultHolder.complete(result);
        } finally {
            CampaignManager.getInstance().setFlow(null);
        }

    }

}
