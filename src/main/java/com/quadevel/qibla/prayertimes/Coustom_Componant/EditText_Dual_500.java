/*
 * An EditText that draws its text in a font loaded from the app's assets. Every constructor passes
 * its arguments to the matching EditText constructor and then calls setType, so the font is in
 * place whichever way the view is built.
 */
package com.quadevel.qibla.prayertimes.Coustom_Componant;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.EditText;

public class EditText_Dual_500 extends EditText {


    public EditText_Dual_500(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setType(context);

    }

    public EditText_Dual_500(Context context, AttributeSet attrs) {
        super(context, attrs);

        setType(context);

    }

    public EditText_Dual_500(Context context) {
        super(context);

        setType(context);

    }

    private void setType(Context context) {
        try {
            // createFromAsset reads the font file from the assets folder each time a view is
            // built; if the file is missing the call throws, and the catch keeps the default
            // typeface and only logs.
            Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "Dual_W00_500.ttf");
            setTypeface(tf);
        } catch (Exception e) {
            Log.e("Error setting Typeface", "Error setting Typeface to Roboto-Light.ttf");
        }
    }
}
