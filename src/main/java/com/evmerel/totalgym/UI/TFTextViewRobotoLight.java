/*
 * TextView that replaces its typeface with RobotoCondensed-Light.ttf, loaded from the app assets,
 * in each of its three constructors, so layouts can use it in place of TextView and get the light
 * face whether inflated from XML or created in code.
 */
package com.evmerel.totalgym.UI;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TFTextViewRobotoLight extends TextView{
    public TFTextViewRobotoLight(Context context) {
        super(context);
        Typeface font = Typeface.createFromAsset(context.getAssets(), "RobotoCondensed-Light.ttf");
        this.setTypeface(font);
    }

    public TFTextViewRobotoLight(Context context, AttributeSet attrs) {
        super(context, attrs);

        Typeface font = Typeface.createFromAsset(context.getAssets(), "RobotoCondensed-Light.ttf");
        this.setTypeface(font);
    }

    public TFTextViewRobotoLight(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        Typeface font = Typeface.createFromAsset(context.getAssets(), "RobotoCondensed-Light.ttf");
        this.setTypeface(font, defStyleAttr);
    }
}
