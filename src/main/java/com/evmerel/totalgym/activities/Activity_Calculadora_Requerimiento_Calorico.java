/*
 * Reads age, weight and height through leer, the sex from two radio buttons and the activity level
 * from a spinner, then validates them all. It shows the resting energy figure scaled by that
 * level's factor as a whole number of kilocalories. Any invalid field clears the result and shows
 * one shared error toast.
 */
package com.evmerel.totalgym.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.evmerel.totalgym.R;
import com.evmerel.totalgym.activities.interfaces.AdsBannerActivity;

import java.util.Locale;

/**
 * Daily calorie requirement from sex, age, weight (kg), height (cm) and activity level.
 */
public class Activity_Calculadora_Requerimiento_Calorico extends AdsBannerActivity {
    // Activity factors, in the order of R.array.niveles_actividad.
    private static final double[] FACTORES_ACTIVIDAD = {1.2, 1.375, 1.55, 1.725, 1.9};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculadora_requerimiento_calorico);
        setTitle(getString(R.string.titulo_requerimiento_calorico));
    }

    /**
     * Returns the field's number, or -1 when it does not parse; every range test in
     * calcularClicked rejects -1.
     */
    private double leer(int id) {
        try {
            return Double.parseDouble(((EditText) findViewById(id)).getText().toString().trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public void calcularClicked(View view) {
        TextView resultado = (TextView) findViewById(R.id.textViewActivityCalculadoraRequerimientoCaloricoResultado);
        double edad = leer(R.id.editTextActivityCalculadoraRequerimientoCaloricoEdad);
        double peso = leer(R.id.editTextActivityCalculadoraRequerimientoCaloricoPeso);
        double altura = leer(R.id.editTextActivityCalculadoraRequerimientoCaloricoAltura);
        boolean hombre = ((RadioButton) findViewById(R.id.radioButtonActivityCalculadoraRequerimientoCaloricoHombre)).isChecked();
        boolean mujer = ((RadioButton) findViewById(R.id.radioButtonActivityCalculadoraRequerimientoCaloricoMujer)).isChecked();
        // getSelectedItemPosition gives -1 when nothing is selected, which the nivel < 0 test
        // catches. A position past the factor table is rejected too, so the table must keep one
        // factor per spinner entry.
        int nivel = ((Spinner) findViewById(R.id.spinnerActivityCalculadoraRequerimientoCaloricoActividad)).getSelectedItemPosition();
        // A sex must be chosen: with neither radio checked the input is refused. If both were
        // checked, hombre would win in the formula below.
        if (!(edad > 0 && edad <= 150 && peso > 0 && peso <= 500 && altura > 0 && altura <= 300)
                || (!hombre && !mujer) || nivel < 0 || nivel >= FACTORES_ACTIVIDAD.length) {
            resultado.setText("");
            Toast.makeText(this, getString(R.string.datos_incorrectos), Toast.LENGTH_LONG).show();
            return;
        }
        // Mifflin-St Jeor BMR = 10 * kg + 6.25 * cm - 5 * age + 5 (men) or - 161 (women),
        // times the activity factor.
        double tmb = 10 * peso + 6.25 * altura - 5 * edad + (hombre ? 5 : -161);
        // Example: a man of 30 years, 80 kg and 180 cm at level 2 (1.55) gives 800 + 1125 - 150 +
        // 5 = 1780, and 1780 times 1.55 is 2759. Math.round returns a long, which %d formats.
        resultado.setText(String.format(Locale.US, "%d", Math.round(tmb * FACTORES_ACTIVIDAD[nivel])));
    }
}
