/*
 * Closes NfcDialogActivity when its progress dialog is cancelled. Outside touches cannot cancel
 * that dialog.
 */
package com.sec.android.fotaclient.ui;

import android.content.DialogInterface;

class NfcCancelListener implements DialogInterface.OnCancelListener {
  final NfcDialogActivity activity;

  NfcCancelListener(NfcDialogActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    activity.finish();
  }
}
