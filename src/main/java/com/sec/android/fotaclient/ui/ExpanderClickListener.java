/*
 * Toggles the disclaimer's summary between its short and long text on each click of the expander.
 * It swaps which of the two views is visible, changes the expander icon, and plays a clockwise or
 * anticlockwise rotation. The activity's simpleTextExpanded flag records the current state, with true
 * meaning the long text is showing.
 */
package com.sec.android.fotaclient.ui;

import android.view.View;

import com.sec.android.fotaclient.R;

class ExpanderClickListener
    implements View.OnClickListener
{

    final DisclaimerActivity disclaimerActivity;

    ExpanderClickListener(DisclaimerActivity activity)
    {
        this.disclaimerActivity = activity;
    }

    @Override
    public void onClick(View v)
    {
        v.getRootView().getRootView().invalidate();
        // The flag is flipped before the branch, so the branch sets up the new state. For example,
        // false becomes true, and the long text is then shown.
        disclaimerActivity.simpleTextExpanded = !disclaimerActivity.simpleTextExpanded;
        if (this.disclaimerActivity.simpleTextExpanded)
        {
            disclaimerActivity.simpleTextMin.setVisibility(View.GONE);
            disclaimerActivity.simpleTextMax.setVisibility(View.VISIBLE);
            disclaimerActivity.moreButton1
                    .setImageResource(R.drawable.tw_expander_close);
            disclaimerActivity.moreButton1
                    .startAnimation(this.disclaimerActivity.rotateClockwiseAnim);
        }
        else
        {
            disclaimerActivity.simpleTextMin.setVisibility(View.VISIBLE);
            disclaimerActivity.simpleTextMax.setVisibility(View.GONE);
            disclaimerActivity.moreButton1
                    .setImageResource(R.drawable.tw_expander_open);
            disclaimerActivity.moreButton1
                    .startAnimation(this.disclaimerActivity.rotateAnticlockwiseAnim);
        }
    }
}
