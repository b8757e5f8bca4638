/*
 * Keeps normal link handling in a TextView but makes a tap on plain text act as a click on the
 * ImageView stored as the view's tag. Only ACTION_DOWN and ACTION_UP are examined, and every other
 * event returns true without being passed on.
 */
package com.sec.android.fotaclient.ui;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

class ClickableLinkMovementMethod
    extends LinkMovementMethod
{

    final DisclaimerActivity disclaimerActivity;

    ClickableLinkMovementMethod(DisclaimerActivity activity)
    {
        this.disclaimerActivity = activity;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer,
            MotionEvent event)
    {
        int action = event.getAction();
        boolean intercepted = true;
        widget.getRootView().invalidate();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN)
        {
            // These steps turn the touch point into layout coordinates by subtracting padding and
            // adding scroll. For example, a tap at x=50 with 10px left padding and scrollX 0 gives
            // x=40.
            int x = (int) event.getX();
            int y = (int) event.getY();
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();
            x += widget.getScrollX();
            y += widget.getScrollY();
            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            // Passing the same start and end offset returns only the spans that cover the tapped
            // character.
            ClickableSpan[] links = buffer.getSpans(off, off,
                    ClickableSpan.class);
            // A tap outside any link acts as a click on the tagged image
            if (links.length == 0 && action == MotionEvent.ACTION_UP)
            {
                // The widget's tag must hold an ImageView. Any other tag makes this cast throw.
                ImageView button = (ImageView) widget.getTag();
                button.callOnClick();
            }
            // The superclass still handles the event, so links receive their clicks even after the
            // image click above.
            intercepted = super.onTouchEvent(widget, buffer, event);
        } // end if action
        return intercepted;
    }

}
