/*
 * Reacts to an NDEF_DISCOVERED intent by handing its messages to WifiConnector and showing a
 * progress dialog while that runs. onCreate posts the connecting state to NfcMessageHandler, and
 * NfcResultCallback later posts success or failure. Every state comes back through dispatchMessage
 * on the handler's thread. On success the update or registration service has already been started,
 * and the activity closes. On failure it shows a toast and closes.
 */
package com.sec.android.fotaclient.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.widget.Toast;

import com.sec.android.fotaclient.R;

import unnamed.AppLog;
import unnamed.FotaServiceLauncher;
import unnamed.PackageUtils;
import unnamed.RegisterManager;
import unnamed.ResultCallback;
import unnamed.WifiConnector;

/**
 * Handles a discovered NFC NDEF message by connecting to the target Wi-Fi network
 * while showing progress.
 */
public class NfcDialogActivity extends Activity {
  /**
   * Created lazily in onCreate and also used by NfcResultCallback to post state codes.
   */
  NfcMessageHandler handler = null;
  private ProgressDialog progressDialog = null;
  /**
   * A single Toast is reused, so a later message replaces the text instead of opening a new one.
   */
  private Toast toast = null;

  /**
   * dispatch handler message
   */
  void dispatchMessage(Message msg) {
    // Messages are acted on only while PackageUtils.isTopActivityAmong returns true. Otherwise the
    // activity closes and the message is dropped.
    if (PackageUtils.isTopActivityAmong(this, new String[0])) {
      switch (msg.what) {
      case 100:
        AppLog.info("UI State: Connecting to target wifi network");
        showProgress(R.string.STR_Turn_Wifi_On);
        break;

      case 200:
        AppLog.info("UI State: Success to connect target wifi network");
        dismissProgress();
        finish();
        break;

      case 150:
        AppLog.info("UI State: Fail to connect target wifi network");
        dismissProgress();
        showToast(this, R.string.STR_WifiNetwork_Fail);
        finish();
        break;

      default:
        break;
      }
    } else {
      finish();
    }
  }

  @SuppressWarnings("deprecation")
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Intent intent = getIntent();
    if (intent == null) {
      AppLog.logger.debug("Intent is null");
      finish();
      return;
    }
    // Each guard finishes at once, so the handler and the connection are set up only for an NDEF
    // intent that carries messages.
    if (!NfcAdapter.ACTION_NDEF_DISCOVERED.equals(intent.getAction())) {
      AppLog.logger.debug("action is not android.nfc.action.NDEF_DISCOVERED");
      finish();
      return;
    }
    Parcelable[] rawMsgs = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
    if (rawMsgs == null) {
      AppLog.logger.debug("android.nfc.extra.NDEF_MESSAGES is null");
      finish();
      return;
    }

    if (this.handler == null) {
      this.handler = new NfcMessageHandler(this);
    }
    // Code 100 is posted before connect starts, so it sits ahead of any 200 or 150 in the queue
    // and the progress dialog appears before a result is handled.
    this.handler.sendWhat(100);
    ResultCallback resultCallback = new NfcResultCallback(this);
    WifiConnector connection = new WifiConnector();
    connection.connect(this, rawMsgs, resultCallback);
  }

  @Override
  protected void onDestroy() {
    // dismiss can throw a RuntimeException. It is logged here, and the reference is cleared
    // whether or not that happens.
    try {
      if (this.progressDialog != null && this.progressDialog.isShowing()) {
        this.progressDialog.dismiss();
      }
    } catch (RuntimeException e) {
      AppLog.error(e);
    } finally {
      this.progressDialog = null;
    }
    super.onDestroy();
  }

  /**
   * Called after a successful connection. A registered device goes to the update service, and any
   * other device starts registration.
   */
  final void startRequest() {
    if (RegisterManager.INSTANCE.isRegistered(this)) {
      AppLog.logger.info("Request Init");
      FotaServiceLauncher.instance.startUpdateService(this, 4);
    } else {
      AppLog.logger.info("Request Register");
      RegisterManager.INSTANCE.startRegisterService(this, 4);
    }
  }

  private void showProgress(int msgId) {
    try {
      // An existing dialog is reused, so a repeated 100 updates its text instead of opening a
      // second dialog.
      if (this.progressDialog == null) {
        this.progressDialog = new ProgressDialog(this);
      }

      this.progressDialog.setTitle(R.string.STR_SWUpdate_Title);
      this.progressDialog.setMessage(getString(msgId));
      this.progressDialog.setCanceledOnTouchOutside(false);
      this.progressDialog.setOnCancelListener(new NfcCancelListener(this));
      this.progressDialog.show();
    } catch (RuntimeException e) {
      AppLog.error(e);
      // If the dialog cannot be shown, the activity logs the error and closes.
      finish();
    }
  }

  private void dismissProgress() {
    try {
      if (this.progressDialog != null) {
        this.progressDialog.dismiss();
        this.progressDialog = null;
      }
    } catch (RuntimeException e) {
      AppLog.error(e);
    }
  }

  /**
   * The first call builds the text from the given context. Later calls pass the resource id
   * straight to setText.
   */
  public void showToast(Context context, int resourceId) {
    if (this.toast == null) {
      this.toast = Toast.makeText(context, context.getString(resourceId), Toast.LENGTH_SHORT);
    } else {
      this.toast.setText(resourceId);
    }
    this.toast.show();
  }
}
