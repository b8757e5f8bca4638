/*
 * Enables the confirm button only while both the agreement box and the personal information box
 * are checked. When it disables the button, it also clears any pressed state.
 */
package com.sec.android.fotaclient.ui;

import android.view.View;

class AgreementCheckListener implements View.OnClickListener {
  final DisclaimerActivity activity;

  AgreementCheckListener(DisclaimerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    if (activity.agreeCheck.isChecked() && activity.personalInfoCheck.isChecked()) {
      activity.confirmButton.setEnabled(true);
    } else {
      activity.confirmButton.setEnabled(false);
      activity.confirmButton.setPressed(false);
    }
  }
}
