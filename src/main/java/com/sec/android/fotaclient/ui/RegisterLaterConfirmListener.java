/*
 * Confirms postponing registration. It marks the state as postponed, removes the disclaimer
 * notification, schedules the next reminder through DisclaimerAlarm and closes the activity.
 */
package com.sec.android.fotaclient.ui;

import android.content.DialogInterface;

import com.sec.android.fotaclient.db.FotaSettings;

import unnamed.DisclaimerAlarm;
import unnamed.DisclaimerNotifier;

class RegisterLaterConfirmListener implements DialogInterface.OnClickListener {
  final AlertDialogFragment fragment;

  RegisterLaterConfirmListener(AlertDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // 2 means registration was postponed
    FotaSettings.setRegistrationState(fragment.getActivity(), 2);
    DisclaimerNotifier.removeNotification(fragment.getActivity());

    // The next time is computed first. Only then is the remaining time read and passed to the
    // timer.
    DisclaimerAlarm.calculateNextDisclaimerTime(fragment.getActivity());
    DisclaimerAlarm.startDisclaimerTimer(fragment.getActivity(),
        DisclaimerAlarm.getRemainingDisclaimerTime(fragment.getActivity()));
    fragment.getActivity().finish();
  }
}
