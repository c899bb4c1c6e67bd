/*
 * Shows a fixed layout under its own title string; apart from super.onCreate in AdsBannerActivity
 * it holds no logic, state or handlers.
 */
package com.evmerel.totalgym.activities;

import android.os.Bundle;

import com.evmerel.totalgym.R;
import com.evmerel.totalgym.activities.interfaces.AdsBannerActivity;

public class Activity_Consejos extends AdsBannerActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consejos);
        setTitle(getString(R.string.ActivityConsejosNutricionTitulo));
    }
}
