// Stand-in for the ad network's banner view: an empty View that shows no ads.
package com.mopub.mobileads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MoPubView extends View {

    public MoPubView(Context context) {
        super(context);
    }

    public MoPubView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Empty here; the library's destroy releases the banner.
     */
    public void destroy() {
    }
}
