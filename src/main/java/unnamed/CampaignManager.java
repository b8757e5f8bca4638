/*
 * Holds the one pending push token request (the flow installed by RegisterManager before it asks
 * SPP or GCM for a token) and turns the push service's reply into a RegistrationResult for it:
 * deliverSppResult for the SPP RegistrationChangedAction broadcast, deliverGcmResult for the GCM
 * registration id or error. A reply with no flow installed is only logged.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;

public class CampaignManager {
    /** Extras of the SPP registration reply. */
    public static final String EXTRA_REGISTRATION_ID = "RegistrationID";
    public static final String EXTRA_STATUS = "Status";
    public static final String EXTRA_ERROR = "Error";
    /** Status value of a reply that carries a registration id. */
    public static final int STATUS_REGISTERED = 0;

    private static final CampaignManager instance = new CampaignManager();

    private volatile CampaignFlow flow = null;

    public static CampaignManager getInstance() {
        return instance;
    }

    public CampaignFlow getFlow() {
        return flow;
    }

    public void setFlow(CampaignFlow flow) {
        this.flow = flow;
    }

    public void deliverSppResult(Intent intent) {
        RegistrationResult result;
        String registrationId = intent.getStringExtra(EXTRA_REGISTRATION_ID);
        if (STATUS_REGISTERED == intent.getIntExtra(EXTRA_STATUS, -1) && !TextUtils.isEmpty(registrationId)) {
            result = new RegistrationResult(true);
            result.setMessage(registrationId);
        } else {
            result = new RegistrationResult(false);
            result.setErrorCode(intent.getIntExtra(EXTRA_ERROR, -1));
        }
        deliver(result);
    }

    public void deliverGcmResult(String registrationId, String error) {
        RegistrationResult result;
        if (!TextUtils.isEmpty(registrationId)) {
            result = new RegistrationResult(true);
            result.setMessage(registrationId);
        } else {
            result = new RegistrationResult(false);
            result.setGcmError(error);
            result.logNeedsReregistration();
        }
        deliver(result);
    }

    private void deliver(RegistrationResult result) {
        CampaignFlow current = flow;
        if (current == null) {
            AppLog.logger.warn("No push registration is waiting for the result");
            return;
        }
        current.onResult(result);
    }
}
