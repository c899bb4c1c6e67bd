/*
 * Reads weight and repetitions from two fields and shows the estimated one-repetition maximum to
 * one decimal. Anything out of range gets a toast and a cleared result instead.
 */
package com.evmerel.totalgym.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evmerel.totalgym.R;
import com.evmerel.totalgym.activities.interfaces.AdsBannerActivity;

import java.util.Locale;

/**
 * One-repetition maximum calculator from the weight lifted (kg) and the repetitions done.
 */
public class Activity_Calculadora_1RM extends AdsBannerActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculadora_1rm);
        setTitle(getString(R.string.titulo_1rm));
    }

    public void calcularClicked(View view) {
        TextView resultado = (TextView) findViewById(R.id.textViewActivityCalculadora1RMResultado);
        double peso, repeticiones;
        try {
            peso = Double.parseDouble(((EditText) findViewById(R.id.editTextActivityCalculadora1RMPeso)).getText().toString().trim());
            repeticiones = Double.parseDouble(((EditText) findViewById(R.id.editTextActivityCalculadora1RMRepeticiones)).getText().toString().trim());
        } catch (NumberFormatException e) {
            // -1 fails every range test below, so empty or non-numeric input takes the same error
            // path as out-of-range values.
            peso = repeticiones = -1;
        }
        // The range test is negated so that a parsed NaN, for which every comparison is false, is
        // also rejected. As an accepted example, 100 kg and 10 reps give 100 * (1 + 10/30) =
        // 133.3, formatted with Locale.US so the separator is a dot.
        if (!(peso > 0 && peso <= 1000 && repeticiones >= 1 && repeticiones <= 30)) {
            resultado.setText("");
            Toast.makeText(this, getString(R.string.datos_incorrectos), Toast.LENGTH_LONG).show();
            return;
        }
        // Epley formula: 1RM = weight * (1 + reps / 30)
        resultado.setText(String.format(Locale.US, "%.1f", peso * (1 + repeticiones / 30)));
    }
}
