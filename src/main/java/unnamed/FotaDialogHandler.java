/*
 * A Handler that turns message codes into UI: 0 shows a registering progress dialog, 10 dismisses
 * it, and 20 dismisses it and shows a success toast. The dialog and toast are kept in fields and
 * reused across messages on this handler's looper thread. After every message, a ResultHolder
 * carried in obj is released, whatever the code.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import com.sec.android.fotaclient.R;

public class FotaDialogHandler
  extends Handler
{
  private Context context = null;
  private ProgressDialog progressDialog = null;
  private Toast toast = null;
  
  public FotaDialogHandler(Context context) {
    this.context = context;
  }
  
  private void dismissProgressDialog()
  {
    try
    {
      if (progressDialog != null)
      {
        progressDialog.dismiss();
        // Clearing the field makes the next showProgressDialog build a new dialog.
        progressDialog = null;
      }
    }
    catch (RuntimeException e)
    {
      AppLog.logError(e);
    }
  }
  
  private void showProgressDialog(int textResId)
  {
    try
    {
      if (progressDialog == null) {
        // The dialog is created only once; later calls just reset its title, message and listener
        // before showing it again.
        progressDialog = new ProgressDialog(context, R.style.UITheme_ProgressDialog);
      }
      progressDialog.setTitle(R.string.STR_SWUpdate_Title);
      progressDialog.setMessage(context.getString(textResId));
      progressDialog.setCanceledOnTouchOutside(false);
      progressDialog.setOnCancelListener(new CancelListener(this));
      // System alert window type, so the dialog can show without an activity
      progressDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
      progressDialog.show();
    }
    catch (RuntimeException e)
    {
      AppLog.logError(e);
    }
  }
  
  @Override
  public void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    case 0:
      AppLog.info("UI State: registering device progress dialog");
      showProgressDialog(R.string.STR_Registering_Device);
      break;
    // Code 10 only dismisses the progress dialog; no other UI is shown here.
    case 10:
      AppLog.info("UI State: registering fail alert dialog");
      dismissProgressDialog();
      break;
    case 20:
      AppLog.info("UI State: registering success toast");
      dismissProgressDialog();
      showToast(R.string.STR_Register_Success);
      break;
    default:
      break;
    }
    // Releases the holder for any message code, including codes the switch ignores.
    if ((msg.obj instanceof ResultHolder)) {
      ((ResultHolder)msg.obj).release();
    }
    super.handleMessage(msg);
  }
  
  public void showToast(int textResId)
  {
    if (toast == null) {
      // Reusing one toast replaces the visible text instead of stacking several toasts.
      toast = Toast.makeText(context, textResId, Toast.LENGTH_SHORT);
    } else {
      toast.setText(textResId);
    }
    toast.show();
  }
}
