/*
 * Contact screen that shows the app name with the installed version name and hands each of its
 * four click methods to a Navigator helper. The methods take a View, the signature layout onClick
 * attributes need.
 */
package com.evmerel.totalgym.activities;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evmerel.totalgym.R;
import com.evmerel.totalgym.activities.interfaces.AdsBannerActivity;
import com.evmerel.totalgym.navigation.Navigator;

public class Activity_Contacto extends AdsBannerActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacto);
        setTitle(getString(R.string.ActivityContactoTitulo));

        // If the package lookup throws NameNotFoundException, the version view keeps whatever text
        // the layout gave it.
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            ((TextView) findViewById(R.id.textViewContactoVersion)).setText(getString(R.string.app_name) + " v." + pInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
        }
    }

    public void emailClicked(View view) {
        Navigator.sendEmail(this);
    }

    /**
     * Tries the intent form first; any exception from it falls back to the web form.
     */
    public void twitterClicked(View view) {
        try {
            Navigator.startFollowUsOnTwitterIntent(this);
        } catch (Exception e) {
            Navigator.startFollowUsOnTwitterWeb(this);
        }
    }

    public void googlePlayClicked(View view) {
        Navigator.startActivityVotar(this);
    }

    public void compartirClicked(View view) {
        Navigator.startShareIntent(this, getResources().getString(R.string.ActivityShareRutinas));
    }
}
