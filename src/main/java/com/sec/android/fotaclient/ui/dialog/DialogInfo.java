/*
 * Holds a text dialog's title, message, button labels and one result value per button. Labels and
 * result values are paired by array index. There are no setters, and the arrays are stored and
 * returned as passed in, not copied.
 */
package com.sec.android.fotaclient.ui.dialog;

public class DialogInfo {
    private String title;
    private String message;
    private String[] buttonIds;
    private int[] buttonEvents;

    public DialogInfo(String title, String message, String[] buttonIds, int[] buttonEvents) {
        this.title = title;
        this.message = message;
        this.buttonIds = buttonIds;
        this.buttonEvents = buttonEvents;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String[] getButtonIds() {
        return buttonIds;
    }

    public int[] getButtonEvents() {
        return buttonEvents;
    }

}
