/*
 * EditText that, in each constructor, sets the RobotoCondensed-Regular.ttf asset as its typeface
 * and tints its background drawable with the TFPrimary color, so fields inflated from XML or built
 * in code share the same look.
 */
package com.evmerel.totalgym.UI;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import com.evmerel.totalgym.R;

public class TFEditTextRobotoRegular extends EditText {
    public TFEditTextRobotoRegular(Context context) {
        super(context);
        Typeface font = Typeface.createFromAsset(context.getAssets(), "RobotoCondensed-Regular.ttf");
        this.setTypeface(font);


        // SRC_ATOP keeps the background drawable's own shape and transparency and paints only its
        // visible pixels in TFPrimary, so the field's underline or frame takes the app color
        // without changing its outline.
        getBackground().setColorFilter(getResources().getColor(R.color.TFPrimary), PorterDuff.Mode.SRC_ATOP);
    }

    public TFEditTextRobotoRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface font = Typeface.createFromAsset(context.getAssets(), "RobotoCondensed-Regular.ttf");
        this.setTypeface(font);

        getBackground().setColorFilter(getResources().getColor(R.color.TFPrimary), PorterDuff.Mode.SRC_ATOP);
    }

    public TFEditTextRobotoRegular(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Typeface font = Typeface.createFromAsset(context.getAssets(), "RobotoCondensed-Regular.ttf");
        this.setTypeface(font, defStyleAttr);

        getBackground().setColorFilter(getResources().getColor(R.color.TFPrimary), PorterDuff.Mode.SRC_ATOP);
    }
}
