// Stand-in for the analytics library's Tracker: send() adds the hit, with the tracker's
// trackingId, screenName and appName, to GoogleAnalytics.SENT_HITS.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

    private final String trackingId;
    private String screenName;
    private String appName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<String, String>(params);
        hit.put("trackingId", trackingId);
        // An unset screenName or appName goes in as a null value; the library leaves unset fields
        // out.
        hit.put("screenName", screenName);
        hit.put("appName", appName);
        GoogleAnalytics.SENT_HITS.add(hit);
    }
}
