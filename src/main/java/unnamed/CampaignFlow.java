/*
 * Receives the outcome of a push token request (SPP or GCM) that CampaignManager hands on from
 * the push service's reply.
 */
package unnamed;

public interface CampaignFlow {
    void onResult(RegistrationResult result);
}
