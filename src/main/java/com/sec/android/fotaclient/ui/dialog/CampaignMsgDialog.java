/*
 * Replaces the plain message with a custom layout whose text view renders the "message" argument
 * as HTML. It also makes the links in that text clickable.
 */
package com.sec.android.fotaclient.ui.dialog;

import android.app.AlertDialog;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sec.android.fotaclient.R;

public class CampaignMsgDialog extends StringDialogFragment {

    @Override
    protected void applyMessage(AlertDialog.Builder builder) {
        String campaignMessage = getArguments().getString("message");
        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.campaignmsg_dialog, null);
        // If inflation or the view lookup yields null, no view or text is set, so the dialog has
        // no message body.
        if (layout != null) {
            builder.setView(layout);
            TextView campaignMsg = (TextView)layout.findViewById(R.id.campaign_msg);
            if (campaignMsg != null) {
                campaignMsg.setText(Html.fromHtml(campaignMessage));
                campaignMsg.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }

}
