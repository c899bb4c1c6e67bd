/*
 * Shows one user-created routine: its days in a list, with menu actions to toggle it as a
 * favourite or add it to the calendar, and buttons to edit or delete it. The routine arrives as a
 * serialized "RUTINA" extra in onCreate and is held in rutinaActual, which every other method
 * reads. onResume rebuilds the day list through AdaptadorDias, whose rows take their label and
 * icon from obtenerTextoDia and obtenerImagen. Tapping a day opens its exercises only if it has
 * any. Deletion goes through a confirmation dialog that reports back via HandlerEliminarRutina,
 * which removes the routine from TFPreferences and leaves the screen.
 */
package com.evmerel.totalgym.activities;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evmerel.totalgym.Constants;
import com.evmerel.totalgym.R;
import com.evmerel.totalgym.UI.dialogs.TFDialogAddToCalendar;
import com.evmerel.totalgym.UI.dialogs.TFDialogTwoButtons;
import com.evmerel.totalgym.activities.interfaces.AdsBannerActivity;
import com.evmerel.totalgym.model.classes.DiaPorRutinaPropia;
import com.evmerel.totalgym.model.classes.RutinaFavorita;
import com.evmerel.totalgym.model.classes.RutinaPropia;
import com.evmerel.totalgym.model.database.TFPreferences;
import com.evmerel.totalgym.navigation.Navigator;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class Activity_Ver_Rutina_Propia extends AdsBannerActivity {

    /**
     * Routine shown here; it is assigned in onCreate and is not null afterwards, because a
     * fallback is built when the extra is missing.
     */
    private RutinaPropia rutinaActual;
    /**
     * Given to the delete confirmation dialog; it is built per activity, so its WeakReference
     * points at this instance.
     */
    private final Handler handlerExit = new HandlerEliminarRutina(this);
    private ListView lista;
    private final AdapterView.OnItemClickListener listClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            DiaPorRutinaPropia p = (DiaPorRutinaPropia) lista.getItemAtPosition(position);
            // A day with no exercises shows a long toast instead of opening an empty exercise
            // screen.
            if (p.ejercicios.size() > 0) {
                Navigator.startActivityVerEjerciciosPorDiasPorRutinaPropia(Activity_Ver_Rutina_Propia.this, p);

            } else {
                Toast.makeText(Activity_Ver_Rutina_Propia.this, Activity_Ver_Rutina_Propia.this.getString(R.string.ActivityVerRutinaPropiaDiaSinEjercicios), Toast.LENGTH_LONG).show();
            }
        }
    };
    /**
     * Static and holding only a WeakReference, so a pending message does not keep a destroyed
     * activity alive; if the activity is already collected, the message is dropped.
     */
    private static class HandlerEliminarRutina extends Handler {
        private final WeakReference<Activity_Ver_Rutina_Propia> mActivity;

        public HandlerEliminarRutina(Activity_Ver_Rutina_Propia activity) {
            this.mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            // Only ACCEPT deletes the routine. Any other message is ignored.
            if (message.what == Constants.DIALOG_RESULT.ACCEPT) {
                Activity_Ver_Rutina_Propia a = this.mActivity.get();
                if (a != null) {
                    // The stored routine is removed before leaving through onBackPressed, which
                    // also plays the base class slide-out animation.
                    TFPreferences.eliminarRutina(a, a.rutinaActual);
                    a.onBackPressed();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ver_rutina_propia);
        lista = findViewById(android.R.id.list);

        Bundle b = getIntent().getExtras();
        if (b != null && b.containsKey("RUTINA"))
            rutinaActual = (RutinaPropia) b.getSerializable("RUTINA");

        // Without the extra, a placeholder routine named from "0" plus a string resource is used,
        // so later reads of nombre, id and dias have an object to work on.
        if (rutinaActual == null)
            rutinaActual = new RutinaPropia("0" + getString(R.string.ActivityListaSemanasPorRetoDias));

        // TFActivity only stores this title and writes it into the toolbar during onResume.
        setTitle(rutinaActual.nombre);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        super.onPrepareOptionsMenu(menu);
        // The type (RUTINA_PROPIA) must match the one in onOptionsItemSelected, or the star would
        // reflect a different favourite key.
        RutinaFavorita rf = new RutinaFavorita(RutinaFavorita.RUTINA_PROPIA, rutinaActual.id);
        MenuItem option = menu.findItem(R.id.addToFavourites);
        // This runs each time the menu is prepared, so the star shows the stored favourite state
        // rather than a cached icon.
        if (TFPreferences.esRutinaFavorita(this, rf))
            option.setIcon(R.drawable.favorite_star_on);
        else
            option.setIcon(R.drawable.favorite_star_off);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.addToFavourites:
                RutinaFavorita rf = new RutinaFavorita(RutinaFavorita.RUTINA_PROPIA, rutinaActual.id);
                // The tap toggles the favourite: the icon changes at once and the opposite state
                // is saved under the key built from the routine type and rutinaActual.id.
                if (TFPreferences.esRutinaFavorita(this, rf)) {
                    item.setIcon(R.drawable.favorite_star_off);
                    TFPreferences.setRutinaFavorita(this, rf, false);
                } else {
                    item.setIcon(R.drawable.favorite_star_on);
                    TFPreferences.setRutinaFavorita(this, rf, true);
                }
                return true;
            case R.id.addToCalendar:
                // From Android M on, WRITE_CALENDAR is a runtime permission; earlier versions
                // grant it at install, so the dialog opens directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
                        new TFDialogAddToCalendar(this, rutinaActual).show();

                    } else {
                        // Request code 1 is matched in onRequestPermissionsResult, which opens the
                        // dialog once access is granted.
                        requestPermissions(new String[]{Manifest.permission.WRITE_CALENDAR}, 1);
                    }
                } else
                    new TFDialogAddToCalendar(this, rutinaActual).show();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            // A denial leaves the screen unchanged, with no dialog and no message.
            case 1: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    new TFDialogAddToCalendar(this, rutinaActual).show();

                }
                return;
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh adapter is set on every resume, re-reading rutinaActual.dias and re-attaching
        // the click listener.
        mostrarDias();
    }

    private void mostrarDias() {
        AdaptadorDias adapter = new AdaptadorDias(
                getApplicationContext(), rutinaActual.dias);
        lista.setAdapter(adapter);
        lista.setOnItemClickListener(listClickListener);
    }

    /**
     * Maps day numbers 1 to 7 to their labels; any other value yields null, which leaves that
     * row's top text empty.
     */
    private CharSequence obtenerTextoDia(int numDia) {
        switch (numDia) {
            case 1:
                return getString(R.string.ActivityListaDiasPorRutinaPrimerDia);
            case 2:
                return getString(R.string.ActivityListaDiasPorRutinaSegundoDia);
            case 3:
                return getString(R.string.ActivityListaDiasPorRutinaTercerDia);
            case 4:
                return getString(R.string.ActivityListaDiasPorRutinaCuartoDia);
            case 5:
                return getString(R.string.ActivityListaDiasPorRutinaQuintoDia);
            case 6:
                return getString(R.string.ActivityListaDiasPorRutinaSextoDia);
            case 7:
                return getString(R.string.ActivityListaDiasPorRutinaSeptimoDia);
        }
        return null;

    }

    /**
     * The confirmation message embeds the routine name, and the user's answer is delivered to
     * handlerExit.
     */
    public void eliminarClicked(View view) {
        TFDialogTwoButtons td = new TFDialogTwoButtons(this,
                getString(R.string.ActivityMisRutinasEliminar),
                getString(R.string.ActivityMisRutinasEliminarConfirmacionMensaje, rutinaActual.nombre),
                getString(R.string.ActivityCrearRutinaDialogNo),
                getString(R.string.ActivityCrearRutinaDialogSi), true,
                handlerExit);
        td.show();
    }

    /**
     * Finishing here means backing out of the editor does not return to this screen showing the
     * old routine data.
     */
    public void editarClicked(View view) {
        Navigator.startActivityCrearRutina(this, rutinaActual);
        this.finish();
    }

    /**
     * Keeps the same list object it is given (rutinaActual.dias), so rows show that list's current
     * contents.
     */
    private class AdaptadorDias extends ArrayAdapter<DiaPorRutinaPropia> {

        private final ArrayList<DiaPorRutinaPropia> items;

        public AdaptadorDias(Context context, ArrayList<DiaPorRutinaPropia> items) {
            super(context, R.layout.row_ejercicio, items);
            this.items = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            // A recycled row is reused when the list supplies one; otherwise row_rutina is
            // inflated with the activity's inflater.
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.row_rutina, null);
            }

            DiaPorRutinaPropia item = items.get(position);
            if (item != null) {
                ((TextView) v.findViewById(R.id.toptext)).setText(obtenerTextoDia(item.numDia));
                ((TextView) v.findViewById(R.id.bottomText)).setText(item.ejercicios.size()
                        + getString(R.string.ActivityListaDiasPorRutinaNumEjercicios));
                Picasso.get().load(obtenerImagen(item.numDia)).into((ImageView) v.findViewById(R.id.imageViewRow));
            }
            return v;
        }

        @Override
        public int getCount() {
            // A null day list counts as zero rows.
            if (items != null) {
                return items.size();
            } else {
                return 0;
            }

        }
    }

    /**
     * Days 1 to 6 get their own icon; every other value, including 7, 0 or anything above 7, falls
     * to the day-7 icon.
     */
    private int obtenerImagen(int numDia) {
        switch (numDia) {
            case 1:
                return R.drawable.icon_dia_1;
            case 2:
                return R.drawable.icon_dia_2;
            case 3:
                return R.drawable.icon_dia_3;
            case 4:
                return R.drawable.icon_dia_4;
            case 5:
                return R.drawable.icon_dia_5;
            case 6:
                return R.drawable.icon_dia_6;
            default:
                return R.drawable.icon_dia_7;
        }

    }
}
