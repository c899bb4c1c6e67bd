/*
 * Common base for the app's activities: it animates going back, styles the toolbar on each resume,
 * picks and handles the options menu by screen class and by whether full access is granted, and
 * reads or reloads the session user held on the application object. It also keeps the
 * application's is_app_foreground flag true between resume and pause.
 */
package com.evmerel.totalgym.interfaces;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evmerel.totalgym.R;
import com.evmerel.totalgym.TFApplication;
import com.evmerel.totalgym.UI.CustomTypefaceSpan;
import com.evmerel.totalgym.activities.Activity_Inicio;
import com.evmerel.totalgym.activities.Activity_Lista_Dias_Por_Rutina;
import com.evmerel.totalgym.activities.Activity_RutinaGuiada;
import com.evmerel.totalgym.activities.Activity_Ver_Rutina_Propia;
import com.evmerel.totalgym.model.database.TFPreferences;
import com.evmerel.totalgym.navigation.Navigator;
import com.evmerel.totalgym.user.User;

import java.lang.reflect.Field;

public class TFActivity extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Activity_Inicio goes back with the default transition; every other screen exits with
        // right_slide_out paired with the nothing enter animation.
        if (this.getClass() != Activity_Inicio.class)
            overridePendingTransition(R.anim.nothing, R.anim.right_slide_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //So, the apk has been manipulated
        if (!getPackageName().equals("com.evmerel.totalgym")) {
            Toast.makeText(this, "Error, app manipulated", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow runs onBackPressed, so it gets the same exit animation as the
            // back key.
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.share:
                Navigator.startShareIntent(this, getResources().getString(R.string.ActivityShareRutinas));
                return true;
            case R.id.rate:
                Navigator.startActivityVotar(this);
                return true;
            case R.id.purchasePro:
                Navigator.startActivityTienda(this);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            try {
                // setSupportActionBar must come first so getSupportActionBar returns this toolbar;
                // any failure after it, including a null title view, skips the subtitle and up
                // arrow and lands in the catch.
                setSupportActionBar(toolbar);
                TextView actionBarTitle = getActionBarTitleTextView(toolbar);
                actionBarTitle.setTypeface(Typeface.createFromAsset(getAssets(), "RobotoCondensed-Regular.ttf"));

                if (getClass() != Activity_Inicio.class && getSupportActionBar() != null) {
                    getSupportActionBar().setSubtitle(crearSubtitulo());
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                }
            } catch (Throwable e) {
                // On any failure the toolbar's textViewAbrirMenuToolbarBug view is made visible as
                // a fallback.
                toolbar.findViewById(R.id.textViewAbrirMenuToolbarBug).setVisibility(View.VISIBLE);
            }
        }

        ((TFApplication) getApplication()).is_app_foreground = true;
    }

    @Override
    public void onPause() {
        // Clearing the flag here pairs with onResume, so the application sees an activity in front
        // only between its resume and pause.
        super.onPause();
        ((TFApplication) getApplication()).is_app_foreground = false;
    }

    /**
     * Builds the toolbar subtitle from the app_name string, drawn in RobotoCondensed-Light through
     * CustomTypefaceSpan.
     */
    private SpannableString crearSubtitulo() {
        SpannableString s = new SpannableString(getString(R.string.app_name));
        Typeface fontLight = Typeface.createFromAsset(getAssets(), "RobotoCondensed-Light.ttf");
        // The span covers the whole app name.
        s.setSpan(new CustomTypefaceSpan("", fontLight, this), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }

    /**
     * Reads the Toolbar's private mTitleTextView field by reflection and returns null if the field
     * is missing, inaccessible or not yet set; getDeclaredField looks only at the runtime class,
     * so a Toolbar subclass also yields null, which onResume's catch handles.
     */
    private TextView getActionBarTitleTextView(Toolbar toolbar) {
        TextView titleTextView = null;

        try {
            Field f = toolbar.getClass().getDeclaredField("mTitleTextView");
            f.setAccessible(true);
            titleTextView = (TextView) f.get(toolbar);
        } catch (Exception e) {
        }

        return titleTextView;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        int resMenu = getResourceMenuForThisClass();
        inflater.inflate(resMenu, menu);
        return true;
    }

    /**
     * Chooses a menu family by exact class (two workout screens, the guided routine, all others)
     * and its _with_pro variant when "APP_COMPLETA" access is absent; e.g. Activity_RutinaGuiada
     * without access gets guided_workout_menu_with_pro, and a subclass of it falls to min_menu.
     */
    protected int getResourceMenuForThisClass() {
        int resultMenu;

        if (this.getClass() == Activity_Ver_Rutina_Propia.class ||
                this.getClass() == Activity_Lista_Dias_Por_Rutina.class) {
            if (TFPreferences.comprobarAcceso(this, "APP_COMPLETA"))
                resultMenu = R.menu.workout_menu;
            else
                resultMenu = R.menu.workout_menu_with_pro;
        } else {
            if (this.getClass() == Activity_RutinaGuiada.class) {
                if (TFPreferences.comprobarAcceso(this, "APP_COMPLETA"))
                    resultMenu = R.menu.guided_workout_menu;
                else
                    resultMenu = R.menu.guided_workout_menu_with_pro;
            } else {
                if (TFPreferences.comprobarAcceso(this, "APP_COMPLETA"))
                    resultMenu = R.menu.min_menu;
                else
                    resultMenu = R.menu.min_menu_with_pro;
            }
        }

        return resultMenu;
    }

    /**
     * Get a session object containing the user data
     *
     * @return A session object containing the user data
     */
    public User getSessionUser() {
        // Returns the user held on the application object and shared by all activities; it changes
        // only when that field is reassigned, as updateSessionUser does.
        return ((TFApplication) getApplication()).user;
    }

    /**
     * Reloads the user from TFPreferences so later getSessionUser calls in any activity see the
     * stored values.
     */
    public void updateSessionUser() {
        ((TFApplication) getApplication()).user = TFPreferences.getUser(this);
    }
}
