/*
 * A TextView subclass whose three constructors each hand their arguments to the matching TextView
 * constructor and then call setType with the context; setType's body is empty, so text draws as in
 * a plain TextView.
 */
package com.quadevel.qibla.prayertimes.Coustom_Componant;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressWarnings("ALL")
public class CustomTextViewBold extends TextView {


    public CustomTextViewBold(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setType(context);
    }

    public CustomTextViewBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        setType(context);
    }

    public CustomTextViewBold(Context context) {
        super(context);
        setType(context);
    }

    private void setType(Context context) {
    }
}
