/*
 * Key handler for the alert dialog. It consumes Menu presses, dismisses the fragment on Back, and
 * lets every other key pass through.
 */
package com.sec.android.fotaclient.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

class KeyDismissListener
    implements DialogInterface.OnKeyListener
{
    final AlertDialogFragment dialogFragment;

    KeyDismissListener(AlertDialogFragment fragment)
    {
        this.dialogFragment = fragment;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int key, KeyEvent event)
    {
        boolean intercepted = true;
        // Only key-down events are acted on. Key-up events, including Back, return false.
        if (event.getAction() == KeyEvent.ACTION_DOWN)
        {
            switch (key)
            {
                case KeyEvent.KEYCODE_MENU:
                    // Menu is consumed with no action, so it cannot open a menu behind the dialog.
                    break;
                case KeyEvent.KEYCODE_BACK:
                    this.dialogFragment.dismiss();
                    break;
                default:
                    intercepted = false;
                    break;
            }
        }
        else
        {
            intercepted = false;
        }
        return intercepted;
    }
}
