/*
 * The agreement checkbox of the disclaimer screen: the platform CheckBox, inflated from
 * disclaimer_layout by its full class name.
 */
package com.sec.android.fota.variant.view;

import android.content.Context;
import android.util.AttributeSet;

public class CheckBox extends android.widget.CheckBox {

    public CheckBox(Context context) {
        super(context);
    }

    public CheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
