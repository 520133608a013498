/*
 * A TextView that sets the medium Roboto face from assets in every constructor, after super has
 * applied the XML attributes. If the asset cannot be loaded, the exception is caught and logged,
 * and the default typeface remains.
 */
package com.quadevel.qibla.prayertimes.Coustom_Componant;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

public class TextView_Dual_600 extends TextView 
{
	public TextView_Dual_600(final Context context)
	{
		super(context);
		setType(context);
	}
	public TextView_Dual_600(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
		setType(context);
	}
	public TextView_Dual_600(final Context context, final AttributeSet attrs, final int defStyle)
	{
		super(context, attrs, defStyle);
		setType(context);
	}
	
	private void setType(Context context){
		try {
            Typeface tf ;

				tf = Typeface.createFromAsset(getContext().getAssets(),"ROBOTO_MEDIUM.TTF");

			setTypeface(tf);
		}
		catch (Exception e){
			Log.e("Error Dual_W00_600 Typeface", e.toString());
		}

		
 }					
}
