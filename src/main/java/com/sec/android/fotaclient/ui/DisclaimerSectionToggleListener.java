/*
 * Toggles the personal information section between its short and full text views, and updates
 * moreButton2's icon and rotation animation to match.
 */
package com.sec.android.fotaclient.ui;

import android.view.View;

import com.sec.android.fotaclient.R;

class DisclaimerSectionToggleListener implements View.OnClickListener {
  final DisclaimerActivity activity;

  DisclaimerSectionToggleListener(DisclaimerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    // Invalidating the root redraws the window around the section, whose height is about to
    // change.
    view.getRootView().getRootView().invalidate();
    activity.personalTextExpanded = !activity.personalTextExpanded;
    // After each click exactly one of personalTextMin and personalTextMax is visible, chosen by
    // the flipped personalTextExpanded.
    if (activity.personalTextExpanded) {
      activity.personalTextMin.setVisibility(View.GONE);
      activity.personalTextMax.setVisibility(View.VISIBLE);
      activity.moreButton2.setImageResource(R.drawable.tw_expander_close);
      activity.moreButton2.startAnimation(activity.rotateClockwiseAnim);
    } else {
      activity.personalTextMin.setVisibility(View.VISIBLE);
      activity.personalTextMax.setVisibility(View.GONE);
      activity.moreButton2.setImageResource(R.drawable.tw_expander_open);
      activity.moreButton2.startAnimation(activity.rotateAnticlockwiseAnim);
    }
  }
}
