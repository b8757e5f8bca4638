/*
 * A Button that saves the text color it was given at construction and recolors its text on every
 * enabled-state change by shifting the top (alpha) byte of that saved color; all constructors
 * chain to the four-argument one.
 */
package com.sec.android.fota.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class BottomBarButton extends Button{

    private int defaultTextColor = 0;

    public BottomBarButton(Context context) {
        this(context, null);
    }

    public BottomBarButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public BottomBarButton(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public BottomBarButton(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        // The color is read only here, so later setTextColor calls never change the base value
        // that setEnabled adjusts.
        defaultTextColor = this.getTextColors().getDefaultColor();
        // Applies the enabled-state color once at construction.
        setEnabled(isEnabled());
    }
    
    @Override
    public void setEnabled(boolean enabled){
    	super.setEnabled(enabled);
    	if(enabled){
    		// Subtracts one from the alpha byte, e.g. 0xFF202020 becomes 0xFE202020.
    		this.setTextColor(defaultTextColor - 0x01000000);
    	}else{
    		this.setTextColor(defaultTextColor + 0x47000000);
    	}
    }

    
}
