/*
 * TextView that replaces its typeface with RobotoCondensed-Bold.ttf, loaded from the app assets,
 * in each of its three constructors, so layouts can use it in place of TextView to get this face
 * without setting a font per view.
 */
package com.evmerel.totalgym.UI;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TFTextViewRobotoBold extends TextView {
    public TFTextViewRobotoBold(Context context) {
        super(context);

        Typeface font = Typeface.createFromAsset(context.getAssets(), "RobotoCondensed-Bold.ttf");
        this.setTypeface(font);
    }

    public TFTextViewRobotoBold(Context context, AttributeSet attrs) {
        super(context, attrs);

        Typeface font = Typeface.createFromAsset(context.getAssets(), "RobotoCondensed-Bold.ttf");
        this.setTypeface(font);

    }

    public TFTextViewRobotoBold(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        Typeface font = Typeface.createFromAsset(context.getAssets(), "RobotoCondensed-Bold.ttf");
        this.setTypeface(font, defStyleAttr);
    }
}
