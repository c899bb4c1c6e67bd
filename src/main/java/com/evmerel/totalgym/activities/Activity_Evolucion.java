/*
 * Shows the stored evolution points as formatted text rows and adds a new point from five numeric
 * fields. anadirClicked parses all the fields, saves the point through the database singleton and
 * clears the form. It then calls cargarPuntos again, which rebuilds the whole list from the
 * database.
 */
package com.evmerel.totalgym.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.evmerel.totalgym.R;
import com.evmerel.totalgym.activities.interfaces.AdsBannerActivity;
import com.evmerel.totalgym.model.classes.PuntoEvolucion;
import com.evmerel.totalgym.model.database.BDSingleton;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The user's evolution points (BMI, BAI and the 1RM of bench press, pull-ups and squats), oldest
 * first, with a form that adds a new point to the database.
 */
public class Activity_Evolucion extends AdsBannerActivity {
    /**
     * The order of these fields matches both the order of the PuntoEvolucion constructor arguments
     * and the order in which anadirClicked reads them: IMC, BAI, then the three 1RM values.
     */
    private static final int[] CAMPOS = {R.id.editTextActivityEvolucionIMC, R.id.editTextActivityEvolucionBAI,
            R.id.editTextActivityEvolucionRMPressBanca, R.id.editTextActivityEvolucionRMDominadas,
            R.id.editTextActivityEvolucionRMSentadillas};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evolucion);
        setTitle(getString(R.string.titulo_evolucion));
        cargarPuntos();
    }

    private void cargarPuntos() {
        ArrayList<String> filas = new ArrayList<>();
        // Each point becomes one row through the evolucion_fila format, fed its five values in the
        // same order. Locale.US keeps decimal points as dots.
        for (PuntoEvolucion p : BDSingleton.getInstance(getApplicationContext()).getAllPuntosEvolucion())
            filas.add(String.format(Locale.US, getString(R.string.evolucion_fila),
                    p.IMC, p.BAI, p.RMPressBanca, p.RMDominadas, p.RMSentadillas));
        ((ListView) findViewById(R.id.listViewActivityEvolucion))
                .setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, filas));
    }

    public void anadirClicked(View view) {
        double[] valores = new double[CAMPOS.length];
        // One unparsable or empty field aborts the whole add: nothing is saved and the typed
        // values stay in the form.
        try {
            for (int i = 0; i < CAMPOS.length; i++)
                valores[i] = Double.parseDouble(((EditText) findViewById(CAMPOS[i])).getText().toString().trim());
        } catch (NumberFormatException e) {
            Toast.makeText(this, getString(R.string.evolucion_datos_incorrectos), Toast.LENGTH_LONG).show();
            return;
        }
        BDSingleton.getInstance(getApplicationContext()).addPuntoEvolucion(
                new PuntoEvolucion(valores[0], valores[1], valores[2], valores[3], valores[4]));
        // The fields are cleared only after the point has been handed to the database.
        for (int id : CAMPOS)
            ((EditText) findViewById(id)).setText("");
        // Reloads from the database so the new point shows up in the list.
        cargarPuntos();
    }
}
