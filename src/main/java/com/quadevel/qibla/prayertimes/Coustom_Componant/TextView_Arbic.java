/*
 * A TextView that loads an Arabic typeface from the app's assets in each constructor, so every
 * instance shows that font without the layout setting it. All three constructors call setType
 * after super. A missing or unreadable font file is only logged, and the view then keeps its
 * default typeface.
 */
package com.quadevel.qibla.prayertimes.Coustom_Componant;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

public class TextView_Arbic extends TextView {

    public TextView_Arbic(final Context context) {
        super(context);
        setType(context);
    }

    public TextView_Arbic(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setType(context);
    }

    public TextView_Arbic(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        setType(context);
    }

    private void setType(Context context) {
        try {
            // A new Typeface is created from assets for each view, because nothing here caches it.
            Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "me_quran.otf");


            setTypeface(tf);

        } catch (Exception e) {
            Log.e("Error setting Typeface", "Error setting Typeface to me_quran.otf");
        }
    }


}
