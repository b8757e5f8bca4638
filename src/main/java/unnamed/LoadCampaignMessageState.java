/*
 * Campaign start step: it loads the oldest stored message into the context's message entry.
 * With no message left it clears the campaign notification and finishes; a message whose body
 * cannot be read goes to the loadedEmptyMessage state, any other to loadedMessageSuccess.
 */
package unnamed;

import android.text.TextUtils;

final class LoadCampaignMessageState implements CampaignState {
    @Override
    public String toString() {
        return "LOAD_CAMPAIGN_MESSAGE";
    }

    @Override
    public CampaignState handle(CampaignContext context) {
        AppLog.info("Campaign State: load message");
        String[] messages = CampaignNotifier.instance.listMessages(context.getContext());
        if (!CampaignNotifier.instance.hasEntries(messages)) {
            AppLog.info("Campaign State: no message left");
            CampaignNotifier.instance.clearNotification(context.getContext());
            return finish;
        }

        // The oldest message comes first, the same one StringDialogCampaignActivity shows.
        context.setMessageEntry(messages[0]);
        if (TextUtils.isEmpty(StringSlicer.getTailText(messages[0]))) {
            return loadedEmptyMessage;
        }
        return loadedMessageSuccess;
    }
}
