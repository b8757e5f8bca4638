/*
 * Turns WifiConnector's result into UI states. Code 200 starts the follow-up request and posts
 * success, and any other code posts failure.
 */
package com.sec.android.fotaclient.ui;

import unnamed.ErrorResult;
import unnamed.ResultCallback;

class NfcResultCallback implements ResultCallback {
  final NfcDialogActivity activity;

  NfcResultCallback(NfcDialogActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onResult(ErrorResult result) {
    if (result.getCode() == 200) {
      activity.startRequest();

      activity.handler.sendWhat(200);

    } else {
      activity.handler.sendWhat(150);
    }
  }

}
