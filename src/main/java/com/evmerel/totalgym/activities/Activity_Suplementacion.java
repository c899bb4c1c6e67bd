/*
 * Shows the supplementation screen by setting its layout and title, with the ad banner behaviour
 * inherited from AdsBannerActivity.
 */
package com.evmerel.totalgym.activities;

import android.os.Bundle;

import com.evmerel.totalgym.R;
import com.evmerel.totalgym.activities.interfaces.AdsBannerActivity;

public class Activity_Suplementacion extends AdsBannerActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_suplementacion);
		setTitle(getString(R.string.ActivitySuplementacionTitulo));
	}
}
