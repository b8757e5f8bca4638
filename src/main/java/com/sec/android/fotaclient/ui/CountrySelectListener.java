/*
 * Stores the tapped row of the country dialog on DisclaimerActivity, both as an index and as the
 * country from countryList, for RegisterButtonListener to read later.
 */
package com.sec.android.fotaclient.ui;

import android.content.DialogInterface;

class CountrySelectListener implements DialogInterface.OnClickListener {
  final AlertDialogFragment fragment;

  CountrySelectListener(AlertDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    DisclaimerActivity activity = (DisclaimerActivity) fragment.getActivity();
    activity.selectedCountryIndex = which;
    activity.selectedCountry = activity.countryList.get(activity.selectedCountryIndex);
  }
}
