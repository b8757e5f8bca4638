/*
 * Builds the alert dialogs for DisclaimerActivity from resource ids kept in the fragment
 * arguments. The message id picks the layout. The register-later prompt gets OK and Cancel
 * buttons. The country title gets a single-choice list with OK and Cancel. Any other id gives a
 * dialog with only a title. Every dialog built is also stored in the activity's disclaimerDialog
 * field, so the fragment must be hosted by a DisclaimerActivity.
 */
package com.sec.android.fotaclient.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.ContextThemeWrapper;

import com.sec.android.fotaclient.R;

public class AlertDialogFragment extends DialogFragment {
  /**
   * Values go into the argument Bundle rather than fields so that they survive when the system
   * recreates the fragment.
   */
  public static AlertDialogFragment newInstance(int title, int msg) {
    AlertDialogFragment frag = new AlertDialogFragment();
    Bundle args = new Bundle();
    args.putInt("title", title);
    args.putInt("msg", msg);
    frag.setArguments(args);
    return frag;
  }

  /**
   * selectedIndex becomes the row that starts out checked in the list.
   */
  public static AlertDialogFragment newListInstance(int title, int msg, String[] list, int selectedIndex) {
    AlertDialogFragment frag = new AlertDialogFragment();
    Bundle args = new Bundle();
    args.putInt("title", title);
    args.putInt("msg", msg);
    args.putStringArray("list", list);
    args.putInt("item", selectedIndex);
    frag.setArguments(args);
    return frag;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    int title = getArguments().getInt("title");
    int msg = getArguments().getInt("msg");
    AlertDialog.Builder builder = new AlertDialog.Builder(
        new ContextThemeWrapper(this.getActivity(), R.style.UITheme_Dialog_Alert));
    builder.setTitle(title);
    // A new kind of dialog needs a new case here. In the country case the message text is never
    // shown, only the list.
    switch (msg) {
    case R.string.STR_Register_Later_Information:
      builder.setMessage(msg);
      builder.setPositiveButton(R.string.STR_Btn_OK, new RegisterLaterConfirmListener(this))
          .setNegativeButton(R.string.STR_Btn_Cancel, new NoOpClickListener(this));
      builder.setOnKeyListener(new KeyDismissListener(this));
      break;
    case R.string.STR_Select_Country_Title:
      String[] countryList = getArguments().getStringArray("list");
      // Falls back to the first row when no index was stored.
      int checkedItem = getArguments().getInt("item", /* defValue= */0);
      builder.setSingleChoiceItems(countryList, checkedItem, new CountrySelectListener(this));
      builder.setPositiveButton(R.string.STR_Btn_OK, new DisclaimerAgreeListener(this)).setNegativeButton(
          R.string.STR_Btn_Cancel, new FinishOnClickListener(this));
      builder.setOnKeyListener(new DialogBackKeyListener(this));
      break;
    default:
      break;
    }

    DisclaimerActivity activity = (DisclaimerActivity) this.getActivity();
    activity.disclaimerDialog = builder.create();
    return activity.disclaimerDialog;
  }
}
