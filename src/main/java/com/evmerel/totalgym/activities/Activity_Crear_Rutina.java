/*
 * Editor for a user-built routine: it takes a RutinaPropia from the "RUTINA" extra or creates a
 * new one, lists its days, and opens a per-day exercise editor for the tapped day. Each edited day
 * comes back through onActivityResult under "DIAPORRUTINA" and replaces the day with the same
 * numDia in rutinaActual.dias. Saving needs a name and at least one exercise in the first seven
 * days, then stores the routine with TFPreferences.guardarRutina and finishes. Leaving with Back
 * goes through a confirmation dialog and HandlerCrearRutina.
 */
package com.evmerel.totalgym.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evmerel.totalgym.Constants;
import com.evmerel.totalgym.R;
import com.evmerel.totalgym.UI.dialogs.TFDialogTwoButtons;
import com.evmerel.totalgym.activities.interfaces.AdsBannerActivity;
import com.evmerel.totalgym.model.classes.DiaPorRutinaPropia;
import com.evmerel.totalgym.model.classes.RutinaPropia;
import com.evmerel.totalgym.model.database.TFPreferences;
import com.evmerel.totalgym.navigation.Navigator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class Activity_Crear_Rutina extends AdsBannerActivity {

    /**
     * Holds all unsaved edits; the name field is copied into it only when saving.
     */
    private RutinaPropia rutinaActual;
    /**
     * Tags the day-editor request so onActivityResult can recognise its result.
     */
    private final int REQUEST_CODE = 1300;

    private ListView lista;

    private EditText etNombre;

    private final AdapterView.OnItemClickListener listClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // The tapped adapter item goes to the day editor with REQUEST_CODE, so the edited copy
            // returns through onActivityResult.
            DiaPorRutinaPropia item = (DiaPorRutinaPropia) lista.getItemAtPosition(position);
            Navigator.startActivityEjerciciosPorDiasPorRutinaPropia(Activity_Crear_Rutina.this, item, REQUEST_CODE);
        }
    };

    private final HandlerCrearRutina handlerExit = new HandlerCrearRutina(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crear_rutina);
        setTitle(getString(R.string.ActivityCrearRutinaTitulo));

        lista = (ListView) findViewById(android.R.id.list);

        etNombre = (EditText) findViewById(R.id.editTextActivityCrearRutinaNombre);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("RUTINA")) {
                rutinaActual = (RutinaPropia) extras
                        .getSerializable("RUTINA");
            }
        }

        // Without a "RUTINA" extra, or if it held null, a new routine is built from "0" joined to
        // a string resource.
        if (rutinaActual == null) {
            rutinaActual = new RutinaPropia("0" + getString(R.string.ActivityListaSemanasPorRetoDias));
        }

        etNombre.setText(rutinaActual.nombre);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilt on every resume so the exercise counts are current after coming back from the
        // day editor.
        mostrarDias();
    }

    /**
     * Returns an error text, or "" when valid; guardarClicked depends on that empty-string
     * convention. Only an exactly empty name fails, so a name made of spaces passes.
     */
    private String validarDatos() {

        if (etNombre.getText().toString().equalsIgnoreCase("")) {
            return getString(R.string.ActivityCrearRutinaErrorFaltaNombre);
        } else if (!hayEjerciciosAñadidos()) {
            return getString(R.string.ActivityCrearRutinaErrorDebesCrearEjercicios);
        }
        return "";
    }

    /**
     * Reads indexes 0 to 6 directly, so dias must hold at least seven entries or get throws
     * IndexOutOfBoundsException; entries past the seventh are not checked.
     */
    private boolean hayEjerciciosAñadidos() {
        boolean hayEjercicios = rutinaActual.dias.get(0).ejercicios.size() != 0
                || rutinaActual.dias.get(1).ejercicios.size() != 0
                || rutinaActual.dias.get(2).ejercicios.size() != 0
                || rutinaActual.dias.get(3).ejercicios.size() != 0
                || rutinaActual.dias.get(4).ejercicios.size() != 0
                || rutinaActual.dias.get(5).ejercicios.size() != 0
                || rutinaActual.dias.get(6).ejercicios.size() != 0;

        return hayEjercicios;
    }

    /**
     * Maps numDia 1 to 7 to its day label; any other number gives null.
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

    private void mostrarDias() {
        // A new adapter over rutinaActual.dias itself, so the list shows replacements made by
        // sustituirDiaRutina.
        AdaptadorDias adapter = new AdaptadorDias(
                this.getApplicationContext(), rutinaActual.dias);
        lista.setAdapter(adapter);
        lista.setOnItemClickListener(listClickListener);
    }

    private class AdaptadorDias extends ArrayAdapter<DiaPorRutinaPropia> {
        private final ArrayList<DiaPorRutinaPropia> items;

        public AdaptadorDias(Context context, ArrayList<DiaPorRutinaPropia> items) {
            super(context, R.layout.row_ejercicio, items);
            this.items = items;
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            View view = v;
            // Reuses the recycled row when one is passed and inflates a new one only when none
            // exists.
            if (view == null) {
                LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = vi.inflate(R.layout.row_rutina, null);
            }
            DiaPorRutinaPropia item = items.get(position);
            if (item != null) {
                TextView toptext = (TextView) view.findViewById(R.id.toptext);
                toptext.setText(obtenerTextoDia(item.numDia));

                TextView bottomText = (TextView) view.findViewById(R.id.bottomText);
                // For example, a day with 3 exercises shows "3" followed by the count label
                // string.
                bottomText.setText((item.ejercicios.size()) + getString(R.string.ActivityListaDiasPorRutinaNumEjercicios));

                ImageView iconTodos = (ImageView) view.findViewById(R.id.imageViewRow);
                iconTodos.setImageResource(obtenerImagen(item.numDia));
            }
            return view;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            if (items != null) {
                return items.size();
            }
            return 0;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for REQUEST_CODE with RESULT_OK are applied; any other result code leaves
        // the routine unchanged.
        if (requestCode == REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                DiaPorRutinaPropia dia = (DiaPorRutinaPropia) data
                        .getSerializableExtra("DIAPORRUTINA");
                sustituirDiaRutina(dia);
                mostrarDias();
            }
        }
    }

    /**
     * Finds the day with the same numDia and puts the edited one at the same index: an edited day
     * 3 found at index 2 is removed and reinserted at index 2. The break right after changing the
     * list ends the for-each before its iterator advances again. If no numDia matches, the list
     * stays as it was.
     */
    private void sustituirDiaRutina(DiaPorRutinaPropia dia) {
        int contador = 0;
        for (DiaPorRutinaPropia item : rutinaActual.dias) {
            if (item.numDia == dia.numDia) {
                rutinaActual.dias.remove(contador);
                rutinaActual.dias.add(contador, dia);
                break;
            } else {
                contador++;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back always asks first. Only the confirming button (ACCEPT) finishes, and it discards
        // unsaved changes.
        new TFDialogTwoButtons(this, getString(R.string.ActivityCrearRutinaDialogTitulo), getString(R.string.ActivityCrearRutinaDialogTexto),
                getString(R.string.ActivityCrearRutinaDialogNo), getString(R.string.ActivityCrearRutinaDialogSi),true, handlerExit).show();
    }

    private static class HandlerCrearRutina extends Handler {

        /**
         * Weak reference, so a queued message does not keep the activity alive; a collected
         * activity is simply skipped.
         */
        private final WeakReference<Activity_Crear_Rutina> mActivity;

        public HandlerCrearRutina(Activity_Crear_Rutina activity) {
            this.mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Any result other than ACCEPT keeps the editor open.
            if (msg.what == Constants.DIALOG_RESULT.ACCEPT) {
                final Activity_Crear_Rutina activity = this.mActivity.get();
                if (activity != null) {
                    Navigator.finishActivity(activity);
                }
            }
        }
    }

    /**
     * A valid save calls finish() directly and so skips the Back confirmation; an invalid one
     * shows the error as a long toast and stays.
     */
    public void guardarClicked(View view) {
        String error = validarDatos();
        if (error.equals("")) {
            rutinaActual.nombre = etNombre.getText().toString();
            TFPreferences.guardarRutina(this, rutinaActual);
            finish();
        } else {
            Toast.makeText(this, error, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Days 1 to 6 get their own icon; every other number, including 7, uses icon_dia_7.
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
