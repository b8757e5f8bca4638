/*
 * The flow RegisterManager installs while it waits for a GCM registration id: the result that
 * GCMIntentService hands on through CampaignManager.deliverGcmResult completes the waiting holder,
 * and the flow is removed.
 */
package unnamed;

import android.content.Context;

class GcmRegisterTask implements CampaignFlow {

    final RegisterManager registerManager;

    final ResultHolder resultHolder;

    final Context context;

    GcmRegisterTask(RegisterManager registerManager, ResultHolder resultHolder, Context context) {
        this.registerManager = registerManager;
        this.resultHolder = resultHolder;
        this.context = context;
    }

    @Override
    public void onResult(RegistrationResult result) {
        try {
            if (result != null) {
                if (result.isSuccess()) {
                    AppLog.i("Receive result: success in GCM registration");
                    AppLog.logger.debug("gcm id:" + result.getMessage());
                } else {
                    AppLog.i("Receive result: fail in GCM" + " error: " + result.getGcmError());
                }
            }
            resultHolder.complete(result);
        } finally {
            CampaignManager.getInstance().setFlow(null);
        }
    }
}
