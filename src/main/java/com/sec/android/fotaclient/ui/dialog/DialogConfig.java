/*
 * Holds the resource ids and result codes a dialog needs, fixed at construction and exposed only
 * through getters.
 */
package com.sec.android.fotaclient.ui.dialog;

/**
 * DialogFragment 생성시 필요한 값을 담아놓는 bean
 *
 *
 */
public class DialogConfig {

    private int titleResId ;
    private int messageResId ;
    /**
     * Button label ids; index i pairs with buttonResults[i].
     */
    private int[] buttonResIds ;
    private int[] buttonResults ;

    public DialogConfig(int titleResId, int messageResId, int[] buttonResIds, int[] buttonResults) {
        this.titleResId = titleResId ;
        this.messageResId = messageResId ;
        // The arrays are kept as given, so later changes by the caller also show through the
        // getters.
        this.buttonResIds = buttonResIds ;
        this.buttonResults = buttonResults ;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public int getMessageResId() {
        return messageResId;
    }

    public int[] getButtonResIds() {
        return buttonResIds;
    }

    public int[] getButtonResults() {
        return buttonResults;
    }

}
