/*
 * Dialog cancel listener tied to a FotaDialogHandler; cancelling the dialog triggers no action
 * here.
 */
package unnamed;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener{
    
    final FotaDialogHandler owner;

    CancelListener(FotaDialogHandler owner){
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
    }
}
