/*
 * Button that sets RobotoCondensed-Regular.ttf from the app assets as its typeface in every
 * constructor, after super has run, so it replaces any typeface the XML attributes or default
 * style gave the button.
 */
package com.evmerel.totalgym.UI;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

public class TFButtonRobotoRegular extends Button {
    public TFButtonRobotoRegular(Context context) {
        super(context);

        Typeface font = Typeface.createFromAsset(context.getAssets(), "RobotoCondensed-Regular.ttf");
        this.setTypeface(font);
    }

    public TFButtonRobotoRegular(Context context, AttributeSet attrs) {
        super(context, attrs);

        Typeface font = Typeface.createFromAsset(context.getAssets(), "RobotoCondensed-Regular.ttf");
        this.setTypeface(font);
    }

    public TFButtonRobotoRegular(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Typeface font = Typeface.createFromAsset(context.getAssets(), "RobotoCondensed-Regular.ttf");
        this.setTypeface(font);
    }
}
