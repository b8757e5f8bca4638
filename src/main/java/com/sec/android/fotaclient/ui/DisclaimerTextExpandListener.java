/*
 * Toggles the privacy policy text between fully shown and collapsed, and swaps the expander icon
 * and its rotation animation to match.
 */
package com.sec.android.fotaclient.ui;

import android.view.View;

import com.sec.android.fotaclient.R;

class DisclaimerTextExpandListener implements View.OnClickListener {
  final DisclaimerActivity activity;

  DisclaimerTextExpandListener(DisclaimerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    view.getRootView().getRootView().invalidate();
    // The flag is flipped first, so the branch below reflects the new state.
    activity.privacyPolicyExpanded = !activity.privacyPolicyExpanded;
    if (activity.privacyPolicyExpanded) {
      // Setting the maximum to the current line count shows every line.
      activity.privacyPolicyView.setMaxLines(activity.privacyPolicyView.getLineCount());
      activity.moreButton3.setImageResource(R.drawable.tw_expander_close);
      activity.moreButton3.startAnimation(activity.rotateClockwiseAnim);
    } else {
      // The collapsed height depends on koreaCountry: personalMaxLines when it is set,
      // simpleMaxLines otherwise.
      if (activity.koreaCountry) {
        activity.privacyPolicyView.setMaxLines(DisclaimerActivity.personalMaxLines);
      } else {
        activity.privacyPolicyView.setMaxLines(DisclaimerActivity.simpleMaxLines);
      }
      activity.moreButton3.setImageResource(R.drawable.tw_expander_open);
      activity.moreButton3.startAnimation(activity.rotateAnticlockwiseAnim);
    }
  }
}
