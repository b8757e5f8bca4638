/*
 * Keeps the command dialog from reacting to BACK and MENU. On key-down these two keys are reported
 * as handled. Key-up events and every other key are left unhandled.
 */
package com.sec.android.fotaclient.ui.config;

import android.content.DialogInterface;
import android.view.KeyEvent;

class CommandBackKeyListener implements DialogInterface.OnKeyListener {
    final CommandDialogFragment fragment;

    CommandBackKeyListener(CommandDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN)
            return false;
        // Consume BACK and MENU key-down events
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
        case KeyEvent.KEYCODE_MENU:
            return true;
        default:
            break;
        }
        return false;
    }

}
