/*
 * Builds an error dialog whose title, message, button labels and button results are all picked
 * from the ErrorInfo's error code. The choices are packed into a DialogConfig and handed to
 * MsgIdDialogWaiter.
 */
package com.sec.android.fotaclient.ui.dialog;

import android.content.Context;

import com.sec.android.fotaclient.R;

import unnamed.ErrorInfo;

/**
 * 사용자에게 오류 상태를 알려주기 위한 dialog
 *
 *
 */
public class ErrorDialog extends MsgIdDialogWaiter {

    public ErrorDialog(Context context, ErrorInfo errorInfo) {
        // The helpers are static because they run inside the super(...) call, before this instance
        // exists.
        super(context, new DialogConfig(getTitleResId(errorInfo), getMessageResId(errorInfo), getButtonResIds(errorInfo),
                getButtonResults(errorInfo)));
    }

    private static int getTitleResId(ErrorInfo errorInfo) {
        int titleResId;
        // Codes 410 and 420 get the roaming title; every other code, unknown ones included, falls
        // back to the update title.
        switch (errorInfo.getCode()) {
            case 410:
            case 420:
                titleResId = R.string.STR_Register_Roaming_Title;
                break;
            default:
                titleResId = R.string.STR_SWUpdate_Title;
        }
        return titleResId;
    }

    private static int getMessageResId(ErrorInfo errorInfo) {
        int messageResId;
        // Unlisted codes fall through to the register-failure text; for example 400 gives the
        // network-failure message and 500 the generic process failure.
        switch (errorInfo.getCode()) {
            case 100:
            case 430:
            case 440:
            case 500:
                messageResId = R.string.STR_Process_Fail;
                break;
            case 400:
                messageResId = R.string.STR_Network_Fail;
                break;
            case 410:
                messageResId = R.string.STR_Roaming_Wifi_Only;
                break;
            case 420:
                messageResId = R.string.STR_Roaming_Network_Fail;
                break;
            default:
                messageResId = R.string.STR_Register_Fail;
        }
        return messageResId;
    }

    private static int[] getButtonResIds(ErrorInfo errorInfo) {
        int[] buttonResIds;
        // The two roaming codes offer OK and Cancel; every other code shows a single OK button.
        switch (errorInfo.getCode()) {
            case 410:
            case 420:
                buttonResIds = new int[] {R.string.STR_Btn_OK, R.string.STR_Btn_Cancel};
                break;
            default:
                buttonResIds = new int[] {R.string.STR_Btn_OK};
        }
        return buttonResIds;
    }

    private static int[] getButtonResults(ErrorInfo errorInfo) {
        int[] buttonResults;
        // Each entry is the result for the button at the same index in getButtonResIds, so both
        // arrays must keep the same length and order: for 410, OK yields 1 and Cancel yields 2.
        switch (errorInfo.getCode()) {
            case 410:
            case 420:
                buttonResults = new int[] {1, 2};
                break;
            default:
                buttonResults = new int[] {1};
        }
        return buttonResults;
    }

}
