/*
 * Campaign step that shows the loaded message's dialog and waits for the pressed button. The
 * positive (3) and neutral (4) buttons dispatch that button's action intent from the message; any
 * result then deletes the message and returns to the initial state for the next one.
 */
package unnamed;

import android.content.Intent;

final class DisplayCampaignMessageState implements CampaignState {
    @Override
    public String toString() {
        return "DISPLAY_CAMPAIGN_MESSAGE";
    }

    @Override
    public CampaignState handle(CampaignContext context) {
        AppLog.info("Campaign State: display message");
        int result = CampaignNotifier.instance.showDialogAndAwaitResult(context.getContext());
        AppLog.info("Campaign State: dialog result " + result);

        String type = null;
        if (result == 3) {
            type = "positive";
        } else if (result == 4) {
            type = "neutral";
        }
        if (type != null) {
            String message = StringSlicer.getTailText(context.getMessageEntry());
            Intent action = CampaignNotifier.instance.getActionIntent(context.getContext(), message, type);
            if (action == null) {
                AppLog.logWarning("Campaign State: no action for " + type);
            } else {
                CampaignNotifier.instance.dispatchIntent(context.getContext(), action);
            }
        }

        CampaignNotifier.instance.deleteMessage(context.getContext(), context.getMessageEntry());
        return initial;
    }
}
