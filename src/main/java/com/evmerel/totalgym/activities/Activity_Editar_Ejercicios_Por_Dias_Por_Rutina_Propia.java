/*
 * Lets the user edit one day of an own routine held in memory. The day arrives serialized in the
 * intent, additions come back from the exercise picker through onActivityResult, and deletions are
 * confirmed in a two-button dialog whose answer reaches HandlerEliminar. Every change mutates
 * diaActual.ejercicios and then rebuilds the list with mostrarEjercicios, which loads the matching
 * Ejercicio rows from the database. Nothing is written to the database here; the edited day leaves
 * the screen only through the save button's result intent.
 */
package com.evmerel.totalgym.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmerel.totalgym.Constants;
import com.evmerel.totalgym.R;
import com.evmerel.totalgym.UI.dialogs.TFDialogTwoButtons;
import com.evmerel.totalgym.activities.interfaces.AdsBannerActivity;
import com.evmerel.totalgym.model.classes.DiaPorRutinaPropia;
import com.evmerel.totalgym.model.classes.Ejercicio;
import com.evmerel.totalgym.model.classes.EjercicioPropio;
import com.evmerel.totalgym.model.database.BDSingleton;
import com.evmerel.totalgym.navigation.Navigator;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Edits the exercises of one day of an own routine (extra "DIAPORRUTINA"). Save returns the day
 * to Activity_Crear_Rutina with RESULT_OK under the same key; back returns nothing.
 */
public class Activity_Editar_Ejercicios_Por_Dias_Por_Rutina_Propia extends AdsBannerActivity {

    /**
     * Tags the exercise-picker request so onActivityResult can tell its answer apart.
     */
    private final int REQUEST_CODE = 1400;

    /**
     * Titles are indexed by numDia - 1, so numDia must be 1 to 7 or the title lookup throws.
     */
    private static final int[] TEXTOS_DIAS = {R.string.ActivityListaDiasPorRutinaPrimerDia,
            R.string.ActivityListaDiasPorRutinaSegundoDia, R.string.ActivityListaDiasPorRutinaTercerDia,
            R.string.ActivityListaDiasPorRutinaCuartoDia, R.string.ActivityListaDiasPorRutinaQuintoDia,
            R.string.ActivityListaDiasPorRutinaSextoDia, R.string.ActivityListaDiasPorRutinaSeptimoDia};

    private ListView lista;
    /**
     * The day being edited, and the only copy of the changes until save returns it.
     */
    private DiaPorRutinaPropia diaActual;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editar_ejercicios_por_dia);

        diaActual = (DiaPorRutinaPropia) getIntent().getExtras().getSerializable("DIAPORRUTINA");
        setTitle(getString(TEXTOS_DIAS[diaActual.numDia - 1]));

        lista = (ListView) findViewById(R.id.listViewActivityEditarEjercicios);
        lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Ejercicio ejercicio = (Ejercicio) lista.getItemAtPosition(position);
                // The handler keeps the tapped position, so the later removal acts on that index
                // of diaActual.ejercicios.
                new TFDialogTwoButtons(Activity_Editar_Ejercicios_Por_Dias_Por_Rutina_Propia.this,
                        getString(R.string.ActivityMisRutinasEliminar),
                        getString(R.string.ActivityMisRutinasEliminarConfirmacionMensaje, ejercicio.nombre),
                        getString(R.string.ActivityCrearRutinaDialogNo),
                        getString(R.string.ActivityCrearRutinaDialogSi), true,
                        new HandlerEliminar(Activity_Editar_Ejercicios_Por_Dias_Por_Rutina_Propia.this, position)).show();
            }
        });

        findViewById(R.id.buttonActivityEditarEjerciciosAnadir).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The day's ids, comma-separated, are left out of the selection
                StringBuilder ids = new StringBuilder();
                // For exercises with ids 4, 9 and 12 the string becomes "4,9,12"; an empty day
                // sends an empty string.
                for (EjercicioPropio ejercicio : diaActual.ejercicios) {
                    if (ids.length() > 0) {
                        ids.append(",");
                    }
                    ids.append(ejercicio.id);
                }
                Navigator.startActivitySeleccionarEjercicio(Activity_Editar_Ejercicios_Por_Dias_Por_Rutina_Propia.this, ids.toString(), REQUEST_CODE);
            }
        });

        findViewById(R.id.buttonActivityEditarEjerciciosGuardar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("DIAPORRUTINA", diaActual);
                // Returns the whole mutated day, including additions and removals, under the same
                // extra key it arrived with.
                setResult(RESULT_OK, intent);
                Navigator.finishActivity(Activity_Editar_Ejercicios_Por_Dias_Por_Rutina_Propia.this);
            }
        });

        mostrarEjercicios();
    }

    private void mostrarEjercicios() {
        // Creates a fresh adapter on every call, so the list is rebuilt from the current contents
        // of diaActual.ejercicios.
        lista.setAdapter(new AdaptadorEjercicios(this, BDSingleton.getInstance(getApplicationContext()).getEjerciciosByIds(diaActual.ejercicios)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes leave the day unchanged.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            // A missing ID_EJERCICIO extra reads as 0. The new exercise is appended at the end of
            // the day with the repetitions text the picker sent.
            diaActual.ejercicios.add(new EjercicioPropio(data.getIntExtra("ID_EJERCICIO", 0), data.getStringExtra("REPETICIONES")));
            mostrarEjercicios();
        }
    }

    /**
     * The confirming button (what 1) removes the exercise at the tapped position; the list shows
     * the day's exercises in their order.
     */
    private static class HandlerEliminar extends Handler {

        /**
         * Weak so that a message queued after the dialog closes cannot keep a finished activity in
         * memory; a cleared reference drops the message.
         */
        private final WeakReference<Activity_Editar_Ejercicios_Por_Dias_Por_Rutina_Propia> mActivity;
        private final int posicion;

        public HandlerEliminar(Activity_Editar_Ejercicios_Por_Dias_Por_Rutina_Propia activity, int posicion) {
            this.mActivity = new WeakReference<>(activity);
            this.posicion = posicion;
        }

        @Override
        public void handleMessage(Message msg) {
            Activity_Editar_Ejercicios_Por_Dias_Por_Rutina_Propia activity = this.mActivity.get();
            if (msg.what == Constants.DIALOG_RESULT.ACCEPT && activity != null) {
                // Removes by index, not by id.
                activity.diaActual.ejercicios.remove(posicion);
                activity.mostrarEjercicios();
            }
        }
    }

    private class AdaptadorEjercicios extends ArrayAdapter<Ejercicio> {

        public AdaptadorEjercicios(Context context, ArrayList<Ejercicio> items) {
            super(context, R.layout.row_imagen_texto, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            // A row is inflated only when no recycled view is offered; recycled rows are refilled
            // completely below.
            if (v == null) {
                v = getLayoutInflater().inflate(R.layout.row_imagen_texto, parent, false);
            }
            Ejercicio item = getItem(position);
            ((TextView) v.findViewById(R.id.textViewRowScraTitulo)).setText(item.nombre);
            ((TextView) v.findViewById(R.id.textViewRowScraSubtitulo)).setText(item.numero_Repeticiones);
            // The drawable name is the muscle-group image name up to its first dot, and a name
            // without a dot makes substring throw.
            int resID = getResources().getIdentifier(item.grupo_muscular_img.substring(0, item.grupo_muscular_img.indexOf(".")),
                    "drawable", getPackageName());
            Picasso.get().load(resID).into((ImageView) v.findViewById(R.id.imageViewRowScra));
            return v;
        }
    }
}
