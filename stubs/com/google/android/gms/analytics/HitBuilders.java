// Stand-in for the analytics library's HitBuilders: a screen view is {"hitType": "screenview"}.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class ScreenViewBuilder {
        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<String, String>();
            // The library's key for the hit type is "&t", not "hitType".
            hit.put("hitType", "screenview");
            return hit;
        }
    }
}
