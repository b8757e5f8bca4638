/*
 * A campaign state whose toString gives CAMPAIGN_MESSAGE_COMPLETE; handling it throws a
 * RuntimeException naming the context's state.
 */
package unnamed;

final class CampaignMessageCompleteState implements CampaignState {
    @Override
    public String toString() {
        return "CAMPAIGN_MESSAGE_COMPLETE";
    }

    @Override
    public CampaignState handle(final CampaignContext campaignContext) {
        throw new RuntimeException("Not implemented yet: " + campaignContext.getState());
    }
}
