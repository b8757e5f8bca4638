/*
 * Does nothing on click. The Cancel button uses it, so pressing Cancel just closes the dialog.
 */
package com.sec.android.fotaclient.ui;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
  final AlertDialogFragment fragment;

  NoOpClickListener(AlertDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // NOP
  }
}
