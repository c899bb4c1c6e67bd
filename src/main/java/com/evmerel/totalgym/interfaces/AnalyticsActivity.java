/*
 * Activity base that, on every start, sends a Google Analytics screen-view hit named after the
 * concrete subclass and tagged with the package name, so each screen extending it is reported
 * without code of its own.
 */
package com.evmerel.totalgym.interfaces;

import android.annotation.SuppressLint;

import com.evmerel.totalgym.activities.interfaces.TFActivity;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

@SuppressLint("Registered")
public class AnalyticsActivity extends TFActivity{

    @Override
    public void onStart() {
        super.onStart();

        // Send a screen view to GoogleAnalytics.
        Tracker t = GoogleAnalytics.getInstance(this).newTracker("UA-XXXXXXXX-X");
        t.setScreenName(this.getClass().getName());
        t.setAppName(this.getPackageName());
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
