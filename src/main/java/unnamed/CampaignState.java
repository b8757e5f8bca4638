/*
 * Defines the campaign message state machine: each constant is one shared instance of a concrete
 * state, and handle runs that step against a CampaignContext and returns the state to run next.
 * CampaignNotiHandler keeps calling the context's advanceState until the state is finish, so
 * finish itself is never handled.
 */
package unnamed;

public interface CampaignState {
    CampaignState initial = new LoadCampaignMessageState();
    CampaignState loadedMessageSuccess = new LoadedMessageSuccessState();
    CampaignState loadedEmptyMessage = new LoadedEmptyMessageState();
    CampaignState displayCampaignMessage = new DisplayCampaignMessageState();
    CampaignState finish = new CampaignMessageCompleteState();

    CampaignState handle(CampaignContext context);
}
