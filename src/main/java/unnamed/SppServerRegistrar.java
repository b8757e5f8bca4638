/*
 * Asks the SPP push service for a registration id for this app. The service answers later with
 * the com.sec.spp.RegistrationChangedAction broadcast (appId, registration id, status) that
 * FotaSPPReceiver hands to CampaignManager.deliverSppResult.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

public class SppServerRegistrar {
    public static final String ACTION_REQUEST = "com.sec.spp.action.SPP_REQUEST";
    public static final String EXTRA_REQUEST_TYPE = "reqType";
    public static final String EXTRA_APP_ID = "appId";
    /** Request type asking for a registration id. */
    public static final int REQUEST_REGISTER = 1;

    public static void registerSppServer(Context context) {
        AppLog.logger.info("Register SPP server");
        Intent intent = new Intent(ACTION_REQUEST);
        intent.putExtra(EXTRA_REQUEST_TYPE, REQUEST_REGISTER);
        intent.putExtra(EXTRA_APP_ID, "YOUR_SPP_APP_ID");
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        context.sendBroadcast(intent);
    }
}
