/*
 * RadioButton that sets RobotoCondensed-Regular.ttf from the app assets as its typeface in each of
 * its three constructors, after super has applied the XML attributes and style, so this face
 * overrides any typeface those set.
 */
package com.evmerel.totalgym.UI;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class TFRadioButtonRobotoRegular extends RadioButton {
    public TFRadioButtonRobotoRegular(Context context) {
        super(context);
        Typeface font = Typeface.createFromAsset(context.getAssets(), "RobotoCondensed-Regular.ttf");
        this.setTypeface(font);
    }

    public TFRadioButtonRobotoRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface font = Typeface.createFromAsset(context.getAssets(), "RobotoCondensed-Regular.ttf");
        this.setTypeface(font);
    }

    public TFRadioButtonRobotoRegular(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Typeface font = Typeface.createFromAsset(context.getAssets(), "RobotoCondensed-Regular.ttf");
        this.setTypeface(font);
    }
}
