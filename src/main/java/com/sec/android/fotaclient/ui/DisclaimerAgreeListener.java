/*
 * Handles OK in the country dialog by asking the hosting DisclaimerActivity to load its disclaimer
 * text.
 */
package com.sec.android.fotaclient.ui;

import android.content.DialogInterface;

class DisclaimerAgreeListener implements DialogInterface.OnClickListener {
  final AlertDialogFragment fragment;

  DisclaimerAgreeListener(AlertDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    ((DisclaimerActivity) fragment.getActivity()).loadDisclaimerText();
  }
}
