/*
 * Campaign state reached after a message failed to load: it deletes the message named by the
 * context's message entry and always returns to the initial state.
 */
package unnamed;

final class LoadedEmptyMessageState implements CampaignState{
	@Override
	public String toString(){
		return "LOADED_EMPTY_MESSAGE";
	}
	
	@Override
	public CampaignState handle(CampaignContext context) {
		AppLog.info("Campaign State: fail to load message. remove empty message");
		CampaignNotifier.instance.deleteMessage(context.getContext(), context.getMessageEntry());
		return CampaignState.initial;
	}
}
