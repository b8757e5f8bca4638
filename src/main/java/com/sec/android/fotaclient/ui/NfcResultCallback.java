/*
 * Turns WifiConnector's result into UI states. Code 200 starts the follow-up request and posts
 * success, and any other code posts failure.
 */
package com.sec.android.fotaclient.ui;

import unnamed.ErrorResult;
import unnamed.ResultCallback;
import unnamed.WifiConnector;

class NfcResultCallback implements ResultCallback {
  final NfcDialogActivity activity;

  NfcResultCallback(NfcDialogActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onResult(ErrorResult result) {
    if (result.getCode() == WifiConnector.RESULT_SUCCESS) {
      activity.startRequest();

      activity.handler.sendWhat(200);

    } else {
      activity.handler.sendWhat(150);
    }
  }

}
