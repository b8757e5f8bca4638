/*
 * Handles the disclaimer confirm button. It saves the agreement and broadcasts it. If the device
 * is already registered, it closes the screen. Otherwise it starts FotaUserInstantService with the
 * chosen country codes and the disclaimer version.
 */
package com.sec.android.fotaclient.ui;

import android.content.Intent;
import android.view.View;

import com.sec.android.fotaclient.FotaUserInstantService;
import com.sec.android.fotaclient.db.DiagMonSettings;
import com.sec.android.fotaclient.db.FotaSettings;

import unnamed.AppLog;

class RegisterButtonListener implements View.OnClickListener {
  final DisclaimerActivity activity;

  RegisterButtonListener(DisclaimerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    // The agreement is saved and broadcast before the registration check, so both branches see it
    // already recorded.
    DiagMonSettings.setAgreed(activity, DiagMonSettings.agreed);
    activity.sendAgreedBroadcast();

    // 1 means the device is already registered
    if (FotaSettings.getRegistrationState(activity) == 1) {
      AppLog.logger.debug("Already device registered..");
      activity.finish();

    } else {
      Intent intent = new Intent(activity, FotaUserInstantService.class);
      intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
      // The literal 6 is passed as the register type.
      intent.putExtra("registerType", 6);
      // Reads the country that CountrySelectListener stored on the activity.
      intent.putExtra("term_cc", activity.selectedCountry.getCountryCode());
      intent.putExtra("term_mcc", activity.selectedCountry.getMobileCountryCode());
      intent.putExtra("term_ver", activity.disclaimerVersion);
      activity.startService(intent);
    }
  }
}
