/*
 * Campaign step reached after a message loads; it logs and always hands off to the
 * displayCampaignMessage state.
 */
package unnamed;

final class LoadedMessageSuccessState implements CampaignState {
  @Override
  public String toString() {
    return "LOADED_MESSAGE_SUCCESS";
  }

  @Override
  public CampaignState handle(CampaignContext campaignContext) {
    AppLog.info("Campaign State: success to load message");

    return displayCampaignMessage;
  }
}
