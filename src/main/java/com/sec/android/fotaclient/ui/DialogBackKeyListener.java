/*
 * Key handler for the country dialog: Back closes the whole activity and Menu is swallowed.
 */
package com.sec.android.fotaclient.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogBackKeyListener implements DialogInterface.OnKeyListener {
  final AlertDialogFragment fragment;

  DialogBackKeyListener(AlertDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    boolean ret = false;

    if (event.getAction() == KeyEvent.ACTION_DOWN) {
      switch (keyCode) {
      // Back has no break, so after finishing it falls into the Menu case and is also reported as
      // handled. Key-up events and other keys return false.
      case KeyEvent.KEYCODE_BACK:
        fragment.getActivity().finish();
      case KeyEvent.KEYCODE_MENU:
        ret = true;
      }
    }
    return ret;
  }
}
