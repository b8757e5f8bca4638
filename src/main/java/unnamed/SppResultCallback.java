package unnamed;

class SppResultCallback implements CampaignFlow {

    final RegisterManager sppClient;

    final ResultHolder listener;

    SppResultCallback(RegisterManager spp, ResultHolder listener) {

        this.sppClient = spp;
        this.listener = listener;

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

            listener.complete(result);
        } finally {
            CampaignManager.getInstance().setFlow(null);
        }

    }

}
