/*
 * Base activity that the app's screens extend for a shared toolbar, options menu and back
 * behaviour. setTitle only stores the title, and onResume later finds the toolbar, writes that
 * title (or the app name) and the subtitle, and enables the up arrow on every screen except
 * Activity_Inicio. onResume and onPause set and clear the application's is_app_foreground flag.
 * The menu resource is picked by the concrete class and by whether "APP_COMPLETA" access is
 * granted. The store, up and share items are handled here for subclasses that pass unhandled items
 * up.
 */
package com.evmerel.totalgym.activities.interfaces;

import android.annotation.SuppressLint;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.evmerel.totalgym.R;
import com.evmerel.totalgym.TFApplication;
import com.evmerel.totalgym.activities.Activity_Inicio;
import com.evmerel.totalgym.activities.Activity_Lista_Dias_Por_Rutina;
import com.evmerel.totalgym.activities.Activity_RutinaGuiada;
import com.evmerel.totalgym.activities.Activity_Seleccionar_Ejercicio;
import com.evmerel.totalgym.activities.Activity_Ver_Rutina_Del_Mes;
import com.evmerel.totalgym.activities.Activity_Ver_Rutina_Propia;
import com.evmerel.totalgym.model.classes.User;
import com.evmerel.totalgym.model.database.TFPreferences;
import com.evmerel.totalgym.navigation.Navigator;

@SuppressLint("Registered")
public class TFActivity extends AppCompatActivity {
    /**
     * Set only through setTitle and read in onResume, so a title changed after resume appears only
     * at the next resume.
     */
    String title;


    @Override
    public void onBackPressed() {
        // Any exception thrown during back navigation is caught and discarded.
        try {
            super.onBackPressed();

            // The start screen goes back without the right-slide animation.
            if (getClass() != Activity_Inicio.class)
                overridePendingTransition(R.anim.nothing, R.anim.right_slide_out);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.purchasePro:
                Navigator.startActivityTienda(this);
                return true;
            // The toolbar's up arrow behaves like the back key, animation included.
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.share:
                Navigator.startShareIntent(this, getResources().getString(R.string.ActivityShareRutinas));
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Layouts without a toolbar skip all toolbar setup but are still marked as in the
        // foreground.
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            try {
                setSupportActionBar(toolbar);
                getSupportActionBar().setDisplayShowTitleEnabled(false);
                // Only screens other than the start screen get the title, subtitle and up arrow;
                // Activity_Inicio keeps the toolbar with its title display turned off.
                if (getClass() != Activity_Inicio.class) {
                    if (!TextUtils.isEmpty(title))
                        ((TextView) toolbar.findViewById(R.id.textViewToolbarTitle))
                                .setText(title);
                    else
                        ((TextView) toolbar.findViewById(R.id.textViewToolbarTitle))
                                .setText(getString(R.string.app_name));
                    toolbar.findViewById(R.id.textViewToolbarsubTitle).setVisibility(View.VISIBLE);
                    ((TextView) toolbar.findViewById(R.id.textViewToolbarsubTitle))
                            .setText(getString(R.string.app_name));
                    if (getSupportActionBar() != null)
                        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                }
            } catch (Throwable ignored) {

                ((TextView) toolbar.findViewById(R.id.textViewToolbarTitle))
                        .setText(getString(R.string.app_name));
            }
        }
        ((TFApplication) getApplication()).is_app_foreground = true;
    }


    @Override
    public void setTitle(CharSequence title) {
        // Does not call super, so the system title stays unset; the value appears only in the
        // custom toolbar TextView.
        this.title = title == null ? null : title.toString();
    }

    @Override
    public void onPause() {
        super.onPause();
        ((TFApplication) getApplication()).is_app_foreground = false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Activity_Seleccionar_Ejercicio returns false, so it shows no options menu.
        if (this.getClass() != Activity_Seleccionar_Ejercicio.class) {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(getResourceMenuForThisClass(), menu);
        } else return false;
        return true;
    }

    /**
     * Three groups of screens each have a pair of menus; the _with_pro variant is chosen when
     * "APP_COMPLETA" access is not granted.
     */
    protected int getResourceMenuForThisClass() {

        if (this.getClass() == Activity_Ver_Rutina_Propia.class
                || this.getClass() == Activity_Lista_Dias_Por_Rutina.class
                || this.getClass() == Activity_Ver_Rutina_Del_Mes.class) {
            if (TFPreferences.comprobarAcceso(this, "APP_COMPLETA")) {
                return R.menu.workout_menu;
            } else
                return R.menu.workout_menu_with_pro;
        } else if (this.getClass() == Activity_RutinaGuiada.class) {
            if (TFPreferences.comprobarAcceso(this, "APP_COMPLETA")) {
                return R.menu.guided_workout_menu;
            } else
                return R.menu.guided_workout_menu_with_pro;
        } else {
            if (TFPreferences.comprobarAcceso(this, "APP_COMPLETA")) {
                return R.menu.min_menu;
            } else
                return R.menu.min_menu_with_pro;
        }
    }

    /**
     * Reads the user cached on the application; updateSessionUser refreshes that cache from
     * TFPreferences.
     */
    protected User getSessionUser() {
        return ((TFApplication) getApplication()).user;
    }

    public void updateSessionUser() {
        ((TFApplication) getApplication()).user = TFPreferences.getUser(this);
    }


    /**
     * Exceptions, such as the one thrown when the layout has no toolbar_progressbar, are caught
     * and ignored.
     */
    public void showProgress() {
        try {
            findViewById(R.id.toolbar_progressbar).setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }
    }

    public void hideProgress() {
        try {
            findViewById(R.id.toolbar_progressbar).setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }
}
