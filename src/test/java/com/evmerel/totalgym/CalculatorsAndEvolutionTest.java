/*
 * Checks the four calculators and the progress screen through their views. Each test starts from a
 * signed-out state and either opens a screen from the home menu or opens it directly with an
 * Intent. calc fills fields in pairs, presses a button and returns the shown result. The expected
 * strings pin each formula's rounding and formatting, and the refusal cases pin that bad input
 * shows a message and leaves the result empty.
 */
package com.evmerel.totalgym;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evmerel.totalgym.UI.ElementoMenu;
import com.evmerel.totalgym.activities.Activity_Calculadora_1RM;
import com.evmerel.totalgym.activities.Activity_Calculadora_Grasa;
import com.evmerel.totalgym.activities.Activity_Calculadora_IMC;
import com.evmerel.totalgym.activities.Activity_Calculadora_Requerimiento_Calorico;
import com.evmerel.totalgym.activities.Activity_Evolucion;
import com.google.firebase.auth.FirebaseAuth;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CalculatorsAndEvolutionTest {

    @Before
    public void setUp() {
        // Signs out any Firebase user before Host.start, so no test sees a user left from a
        // previous one.
        FirebaseAuth.getInstance().signOut();
        Host.start();
    }

    private static String calc(Activity a, int button, int result, Object... idsAndValues) {
        // Clearing toasts first makes getTextOfLatestToast report only the toast caused by this
        // click.
        ShadowToast.reset();
        for (int i = 0; i < idsAndValues.length; i += 2)
            ((EditText) a.findViewById((Integer) idsAndValues[i])).setText((String) idsAndValues[i + 1]);
        a.findViewById(button).performClick();
        return ((TextView) a.findViewById(result)).getText().toString();
    }

    private static void assertRefused(Activity a, String result) {
        // Refusal means both an empty result and the datos_incorrectos toast; either one alone
        // fails the assertion.
        assertEquals("", result);
        assertEquals(a.getString(R.string.datos_incorrectos), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bodyMassIndexFromWeightAndHeight() throws Exception {
        Activity a = Host.fromHome(ElementoMenu.ID_CALCULADORAIMC);
        // Worked value: 70 / (1.75 m)² is about 22.86, which shows as 22.9 with one decimal.
        assertEquals("22.9", calc(a, R.id.buttonActivityCalculadoraIMCCalcular, R.id.textViewActivityCalculadoraIMCResultado,
                R.id.editTextActivityCalculadoraIMCPeso, "70", R.id.editTextActivityCalculadoraIMCAltura, "175"));
    }

    @Test
    public void bodyFatAsBodyAdiposityIndex() throws Exception {
        Activity a = Host.fromHome(ElementoMenu.ID_CALCULADORAGRASA);
        // Worked value: 100 / 1.75^1.5 - 18 is about 25.20, which shows as 25.2.
        assertEquals("25.2", calc(a, R.id.buttonActivityCalculadoraGrasaCalcular, R.id.textViewActivityCalculadoraGrasaResultado,
                R.id.editTextActivityCalculadoraGrasaCadera, "100", R.id.editTextActivityCalculadoraGrasaAltura, "175"));
    }

    @Test
    public void oneRepetitionMaximumByEpley() throws Exception {
        Activity a = Host.fromHome(ElementoMenu.ID_CALCULADORA1RM);
        // Worked value: 100 × (1 + 10/30) is about 133.33, which shows as 133.3.
        assertEquals("133.3", calc(a, R.id.buttonActivityCalculadora1RMCalcular, R.id.textViewActivityCalculadora1RMResultado,
                R.id.editTextActivityCalculadora1RMPeso, "100", R.id.editTextActivityCalculadora1RMRepeticiones, "10"));
    }

    @Test
    public void dailyCaloriesByMifflinStJeorForBothSexes() throws Exception {
        Activity a = Host.fromHome(ElementoMenu.ID_CALCULADORAKCAL);
        ((Spinner) a.findViewById(R.id.spinnerActivityCalculadoraRequerimientoCaloricoActividad)).setSelection(2);
        // Worked value: 10·80 + 6.25·180 - 5·30 + 5 = 1780, and the activity level at index 2
        // scales this to 2759 (×1.55). Calorie results carry no decimals.
        assertEquals("2759", calc(a, R.id.buttonActivityCalculadoraRequerimientoCaloricoCalcular, R.id.textViewActivityCalculadoraRequerimientoCaloricoResultado,
                R.id.editTextActivityCalculadoraRequerimientoCaloricoEdad, "30", R.id.editTextActivityCalculadoraRequerimientoCaloricoPeso, "80",
                R.id.editTextActivityCalculadoraRequerimientoCaloricoAltura, "180"));
        a.findViewById(R.id.radioButtonActivityCalculadoraRequerimientoCaloricoMujer).performClick();
        ((Spinner) a.findViewById(R.id.spinnerActivityCalculadoraRequerimientoCaloricoActividad)).setSelection(0);
        // Worked value: 10·60 + 6.25·165 - 5·25 - 161 = 1345.25, and × 1.2 at level index 0 gives
        // about 1614.3, which shows as 1614.
        assertEquals("1614", calc(a, R.id.buttonActivityCalculadoraRequerimientoCaloricoCalcular, R.id.textViewActivityCalculadoraRequerimientoCaloricoResultado,
                R.id.editTextActivityCalculadoraRequerimientoCaloricoEdad, "25", R.id.editTextActivityCalculadoraRequerimientoCaloricoPeso, "60",
                R.id.editTextActivityCalculadoraRequerimientoCaloricoAltura, "165"));
    }

    @Test
    public void emptyOrImpossibleValuesShowAMessageAndNoResult() throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), Activity_Calculadora_IMC.class);
        Activity a = Host.open(i);
        // A valid result is shown first, so the refusals below also prove that bad input clears an
        // earlier result instead of leaving it on screen.
        calc(a, R.id.buttonActivityCalculadoraIMCCalcular, R.id.textViewActivityCalculadoraIMCResultado,
                R.id.editTextActivityCalculadoraIMCPeso, "70", R.id.editTextActivityCalculadoraIMCAltura, "175");
        // Only the height changes here. The weight stays at 70 from the previous call.
        assertRefused(a, calc(a, R.id.buttonActivityCalculadoraIMCCalcular, R.id.textViewActivityCalculadoraIMCResultado,
                R.id.editTextActivityCalculadoraIMCAltura, "0"));
        assertRefused(a, calc(a, R.id.buttonActivityCalculadoraIMCCalcular, R.id.textViewActivityCalculadoraIMCResultado,
                R.id.editTextActivityCalculadoraIMCAltura, ""));
        // setClass changes and returns the same Intent, which is reused to open each calculator in
        // turn.
        a = Host.open(i.setClass(a, Activity_Calculadora_Grasa.class));
        assertRefused(a, calc(a, R.id.buttonActivityCalculadoraGrasaCalcular, R.id.textViewActivityCalculadoraGrasaResultado,
                R.id.editTextActivityCalculadoraGrasaCadera, "-5", R.id.editTextActivityCalculadoraGrasaAltura, "175"));
        a = Host.open(i.setClass(a, Activity_Calculadora_1RM.class));
        assertRefused(a, calc(a, R.id.buttonActivityCalculadora1RMCalcular, R.id.textViewActivityCalculadora1RMResultado,
                R.id.editTextActivityCalculadora1RMPeso, "100", R.id.editTextActivityCalculadora1RMRepeticiones, "0"));
        a = Host.open(i.setClass(a, Activity_Calculadora_Requerimiento_Calorico.class));
        // Age is left empty, which is enough for the input to be refused.
        assertRefused(a, calc(a, R.id.buttonActivityCalculadoraRequerimientoCaloricoCalcular, R.id.textViewActivityCalculadoraRequerimientoCaloricoResultado,
                R.id.editTextActivityCalculadoraRequerimientoCaloricoPeso, "80", R.id.editTextActivityCalculadoraRequerimientoCaloricoAltura, "180"));
        a = Host.open(i.setClass(a, Activity_Evolucion.class));
        // The squats field is left empty, so no point is added. The IMC field is passed as the
        // result only because calc needs a TextView; only the toast and the list count are
        // checked.
        calc(a, R.id.buttonActivityEvolucionAnadir, R.id.editTextActivityEvolucionIMC, R.id.editTextActivityEvolucionIMC, "22",
                R.id.editTextActivityEvolucionBAI, "20", R.id.editTextActivityEvolucionRMPressBanca, "80", R.id.editTextActivityEvolucionRMDominadas, "10");
        assertEquals(a.getString(R.string.evolucion_datos_incorrectos), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ListView) a.findViewById(R.id.listViewActivityEvolucion)).getCount());
    }

    @Test
    public void evolutionPointsAreAddedInOrderAndKept() throws Exception {
        Activity a = Host.fromHome(ElementoMenu.ID_EVOLUCION);
        for (String imc : new String[]{"24.5", "23.1"})
            calc(a, R.id.buttonActivityEvolucionAnadir, R.id.editTextActivityEvolucionIMC, R.id.editTextActivityEvolucionIMC, imc,
                    R.id.editTextActivityEvolucionBAI, "21", R.id.editTextActivityEvolucionRMPressBanca, "80",
                    R.id.editTextActivityEvolucionRMDominadas, "90", R.id.editTextActivityEvolucionRMSentadillas, "120");
        // A new instance still lists both points in the order they were added, so the points are
        // stored and not just held by the old screen.
        a = Host.open(new Intent(a, Activity_Evolucion.class));
        ListView list = a.findViewById(R.id.listViewActivityEvolucion);
        assertEquals(2, list.getCount());
        // Values are shown with one decimal even when typed as whole numbers, so "21" appears as
        // 21.0.
        assertEquals("BMI 24.5 · BAI 21.0 · Bench 80.0 · Pull-ups 90.0 · Squats 120.0", list.getItemAtPosition(0));
        assertEquals("BMI 23.1 · BAI 21.0 · Bench 80.0 · Pull-ups 90.0 · Squats 120.0", list.getItemAtPosition(1));
    }
}
