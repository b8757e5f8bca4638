/*
 * Only forces a redraw by invalidating the root view of the clicked view.
 */
package com.sec.android.fotaclient.ui;

import android.view.View;

class RootInvalidateListener implements View.OnClickListener {
  final DisclaimerActivity activity;

  RootInvalidateListener(DisclaimerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    v.getRootView().getRootView().invalidate();
  }
}
