/*
 * Passes each message posted to it on to NfcDialogActivity through a weak reference. A queued
 * message therefore does not keep a destroyed activity alive.
 */
package com.sec.android.fotaclient.ui;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class NfcMessageHandler extends Handler {
  private final WeakReference activityRef;

  public NfcMessageHandler(NfcDialogActivity activity) {
    super();
    this.activityRef = new WeakReference(activity);
  }

  @Override
  public void handleMessage(Message msg) {
    if (activityRef.get() != null) {
      ((NfcDialogActivity) activityRef.get()).dispatchMessage(msg);
    }
    super.handleMessage(msg);
  }

  /**
   * A small helper that posts a message carrying only a state code.
   */
  public void sendWhat(int what) {
    Message msg = new Message();
    msg.what = what;
    this.sendMessage(msg);
  }
}
