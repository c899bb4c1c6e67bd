/*
 * Reads weight and height and checks them against 0 to 500 kg and 0 to 300 cm. Valid input shows
 * weight over height in metres squared to one decimal; bad input clears the result and raises a
 * toast.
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
 * Body-mass index calculator: weight in kg, height in cm.
 */
public class Activity_Calculadora_IMC extends AdsBannerActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculadora_imc);
        setTitle(getString(R.string.titulo_imc));
    }

    public void calcularClicked(View view) {
        TextView resultado = (TextView) findViewById(R.id.textViewActivityCalculadoraIMCResultado);
        double peso, altura;
        try {
            peso = Double.parseDouble(((EditText) findViewById(R.id.editTextActivityCalculadoraIMCPeso)).getText().toString().trim());
            altura = Double.parseDouble(((EditText) findViewById(R.id.editTextActivityCalculadoraIMCAltura)).getText().toString().trim());
        } catch (NumberFormatException e) {
            // -1 fails the range check, which routes empty or non-numeric fields to the error
            // toast.
            peso = altura = -1;
        }
        // The check is negated so that NaN input, which compares false to everything, is rejected
        // too.
        if (!(peso > 0 && peso <= 500 && altura > 0 && altura <= 300)) {
            resultado.setText("");
            Toast.makeText(this, getString(R.string.datos_incorrectos), Toast.LENGTH_LONG).show();
            return;
        }
        // Body-mass index (Quetelet): weight kg / (height m)^2
        double metros = altura / 100;
        // Example: 70 kg and 175 cm give 70 / (1.75 * 1.75) = 70 / 3.0625, shown as 22.9.
        // Locale.US fixes the dot as the separator.
        resultado.setText(String.format(Locale.US, "%.1f", peso / (metros * metros)));
    }
}
