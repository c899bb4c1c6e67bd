/*
 * Button that loads the RobotoCondensed-Bold.ttf asset and sets it as its typeface in each of its
 * three constructors, so the face applies whether the button is built in code or inflated from a
 * layout.
 */
package com.evmerel.totalgym.UI;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

public class TFButtonRobotoBold extends Button{
    public TFButtonRobotoBold(Context context) {
        super(context);

        Typeface font = Typeface.createFromAsset(context.getAssets(), "RobotoCondensed-Bold.ttf");
        this.setTypeface(font);
    }

    public TFButtonRobotoBold(Context context, AttributeSet attrs) {
        super(context, attrs);

        Typeface font = Typeface.createFromAsset(context.getAssets(), "RobotoCondensed-Bold.ttf");
        this.setTypeface(font);

    }

    public TFButtonRobotoBold(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        Typeface font = Typeface.createFromAsset(context.getAssets(), "RobotoCondensed-Bold.ttf");
        this.setTypeface(font);
    }
}
