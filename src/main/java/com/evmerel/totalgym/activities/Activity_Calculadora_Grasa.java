/*
 * Reads hip circumference and height and checks both against 0 to 300 cm. Valid input shows the
 * body adiposity index to one decimal; bad input clears the result and shows a toast.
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
 * Body fat calculator (body adiposity index): hip and height in cm.
 */
public class Activity_Calculadora_Grasa extends AdsBannerActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculadora_grasa);
        setTitle(getString(R.string.titulo_grasa));
    }

    public void calcularClicked(View view) {
        TextView resultado = (TextView) findViewById(R.id.textViewActivityCalculadoraGrasaResultado);
        double cadera, altura;
        try {
            cadera = Double.parseDouble(((EditText) findViewById(R.id.editTextActivityCalculadoraGrasaCadera)).getText().toString().trim());
            altura = Double.parseDouble(((EditText) findViewById(R.id.editTextActivityCalculadoraGrasaAltura)).getText().toString().trim());
        } catch (NumberFormatException e) {
            // -1 is outside both ranges, so unparsable fields fall into the same rejection as
            // out-of-range ones.
            cadera = altura = -1;
        }
        // The negated form also rejects NaN, since every comparison with it is false.
        if (!(cadera > 0 && cadera <= 300 && altura > 0 && altura <= 300)) {
            resultado.setText("");
            Toast.makeText(this, getString(R.string.datos_incorrectos), Toast.LENGTH_LONG).show();
            return;
        }
        // Body adiposity index (Bergman, 2011): BAI = hip cm / (height m)^1.5 - 18
        double metros = altura / 100;
        // Height is converted to metres first: a hip of 100 and a height of 175 give 100 /
        // 1.75^1.5 - 18 = 100 / 2.315 - 18, about 25.2. Locale.US keeps the decimal point a dot.
        resultado.setText(String.format(Locale.US, "%.1f", cadera / Math.pow(metros, 1.5) - 18));
    }
}
