/*
 * Drives the guided routine screen from a few shared fields. onCreate loads the routine from the
 * intent and its ordered steps from the database, and the start button arms one delayed message on
 * HandlerCrono. Each delivered message calls avanzarSegundo, which counts down, lets siguienteFase
 * switch between step, rest and end, and re-arms the next message while enMarcha holds. pintar
 * redraws every view from indicePaso, segundosRestantes, enDescanso and terminado after each
 * change, and pausing from the button or from onPause removes the pending message.
 */
package com.evmerel.totalgym.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmerel.totalgym.R;
import com.evmerel.totalgym.activities.interfaces.AdsBannerActivity;
import com.evmerel.totalgym.model.classes.EjercicioGuiado;
import com.evmerel.totalgym.model.classes.RutinaFavorita;
import com.evmerel.totalgym.model.classes.RutinaGuiada;
import com.evmerel.totalgym.model.database.BDSingleton;
import com.evmerel.totalgym.model.database.TFPreferences;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Plays a guided routine (extra "RUTINA_GUIADA"): each step for its duracion seconds, cycling its
 * images, with the routine's tiempoDescanso seconds of rest between steps. The clock ticks once a
 * second on the main looper and stops when the screen is paused.
 */
public class Activity_RutinaGuiada extends AdsBannerActivity {

    private RutinaGuiada rutinaActual;
    private boolean comesFromRewardedAd;
    /**
     * Loaded once in onCreate; pintar reads pasos.get(indicePaso) only while terminado is false,
     * so an empty list must set terminado before the first pintar.
     */
    private ArrayList<EjercicioGuiado> pasos;

    /**
     * Step whose name and images are shown, including during the rest before it; it equals
     * pasos.size() once the routine ends.
     */
    private int indicePaso = 0;
    /**
     * Seconds left in the current step or rest, decremented before the zero check: a phase of 3
     * shows 3, 2, 1 and switches on the third tick.
     */
    private int segundosRestantes;
    /**
     * Ticks since the step index last advanced, not reset when a rest ends: after a 10 s rest, a
     * step with 4 images starts on index 10 % 4 = 2.
     */
    private int contadorImagen = 0;
    private boolean enDescanso = false;
    private boolean enMarcha = false;
    private boolean terminado = false;

    private TextView tvNombre;
    private TextView tvEstado;
    private TextView tvContador;
    private ImageView imagen;
    private Button botonStartPause;

    /**
     * Created with the instance, before onCreate runs, and bound to the main looper, so
     * avanzarSegundo runs on the UI thread and may touch views.
     */
    private final HandlerCrono handlerCrono = new HandlerCrono(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rutina_guiada);

        this.rutinaActual = (RutinaGuiada) getIntent().getExtras().getSerializable("RUTINA_GUIADA");
        this.comesFromRewardedAd = getIntent().getExtras().getBoolean("COMES_FROM_REWARDED_AD", false);
        setTitle(rutinaActual.nombre);

        tvNombre = (TextView) findViewById(R.id.textViewActivityRutinaGuiadaNombre);
        tvEstado = (TextView) findViewById(R.id.textViewActivityRutinaGuiadaEstado);
        tvContador = (TextView) findViewById(R.id.textViewActivityRutinaGuiadaContador);
        imagen = (ImageView) findViewById(R.id.imageViewActivityRutinaGuiada);
        botonStartPause = (Button) findViewById(R.id.buttonActivityRutinaGuiadaStartPause);

        pasos = BDSingleton.getInstance(getApplicationContext()).getEjerciciosGuiadosByRutinaGuiada(rutinaActual);
        // With no steps the screen starts finished: the button is disabled at the first pintar and
        // pasos.get(0) is never reached.
        if (pasos.isEmpty()) {
            terminado = true;
        } else {
            segundosRestantes = pasos.get(0).duracion;
        }

        botonStartPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (enMarcha) {
                    pausar();
                } else if (!terminado) {
                    enMarcha = true;
                    // Only this first tick is armed here; later ones come from avanzarSegundo, so
                    // at most one message is pending at a time.
                    handlerCrono.sendEmptyMessageDelayed(0, 1000);
                    pintar();
                }
            }
        });
        pintar();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the foreground stops the clock; segundosRestantes is kept, so pressing start
        // again resumes from the same count, one full second after the press.
        pausar();
    }

    @Override
    protected void onDestroy() {
        handlerCrono.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void pausar() {
        enMarcha = false;
        handlerCrono.removeMessages(0);
        pintar();
    }

    /**
     * One second of the clock: at zero the step gives way to the rest, the rest to the next step.
     */
    private void avanzarSegundo() {
        segundosRestantes--;
        contadorImagen++;
        if (segundosRestantes <= 0) {
            siguienteFase();
        }
        // siguienteFase clears enMarcha after the last step, which ends the chain of ticks here.
        if (enMarcha) {
            handlerCrono.sendEmptyMessageDelayed(0, 1000);
        }
        pintar();
    }

    private void siguienteFase() {
        // A rest ends without touching indicePaso, because it was already advanced when the rest
        // began.
        if (enDescanso) {
            enDescanso = false;
            segundosRestantes = pasos.get(indicePaso).duracion;
            return;
        }
        indicePaso++;
        contadorImagen = 0;
        if (indicePaso >= pasos.size()) {
            terminado = true;
            enMarcha = false;
        } else if (rutinaActual.tiempoDescanso > 0) {
            // During the rest the next step is already shown
            enDescanso = true;
            segundosRestantes = rutinaActual.tiempoDescanso;
        } else {
            segundosRestantes = pasos.get(indicePaso).duracion;
        }
    }

    private void pintar() {
        // Set before the terminado check, so a finished screen shows the start label on a disabled
        // button.
        botonStartPause.setText(enMarcha ? R.string.rutina_guiada_pausar : R.string.rutina_guiada_empezar);
        if (terminado) {
            botonStartPause.setEnabled(false);
            tvNombre.setText(rutinaActual.nombre);
            tvEstado.setText(R.string.rutina_guiada_terminada);
            tvContador.setText(formatearTiempo(0));
            return;
        }
        // During a rest indicePaso already points at the coming step, so its name and image show
        // while the status reads rest.
        EjercicioGuiado paso = pasos.get(indicePaso);
        tvNombre.setText(paso.nombre);
        tvEstado.setText(enDescanso ? getString(R.string.rutina_guiada_descanso)
                : getString(R.string.rutina_guiada_paso, indicePaso + 1, pasos.size()));
        tvContador.setText(formatearTiempo(segundosRestantes));
        imagen.setImageResource(obtenerImagen(paso));
    }

    private String formatearTiempo(int segundos) {
        return String.format(Locale.getDefault(), "%02d:%02d", segundos / 60, segundos % 60);
    }

    /**
     * The step's images in turn, one per second. A name may carry an extension: it is cut at the
     * dot.
     */
    private int obtenerImagen(EjercicioGuiado paso) {
        ArrayList<String> nombres = new ArrayList<>();
        // Null or empty names are skipped, so the cycle length is the number of names present.
        for (String nombre : new String[]{paso.nombre_img1, paso.nombre_img2, paso.nombre_img3, paso.nombre_img4}) {
            if (!TextUtils.isEmpty(nombre)) {
                nombres.add(nombre.contains(".") ? nombre.substring(0, nombre.indexOf(".")) : nombre);
            }
        }
        if (nombres.isEmpty()) {
            return 0;
        }
        // E.g. contadorImagen 5 with 2 names picks index 1; the drawable is looked up by name at
        // run time, and 0 comes back for an unknown name.
        return getResources().getIdentifier(nombres.get(contadorImagen % nombres.size()), "drawable", getPackageName());
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        RutinaFavorita rutinaFavorita = new RutinaFavorita(RutinaFavorita.RUTINA_GUIADA, this.rutinaActual.id);
        MenuItem item = menu.findItem(R.id.addToFavourites);
        // Reached through a rewarded ad, the routine cannot be made a favourite.
        if (this.comesFromRewardedAd) {
            menu.removeItem(R.id.addToFavourites);
        } else if (TFPreferences.esRutinaFavorita(this, rutinaFavorita)) {
            item.setIcon(R.drawable.favorite_star_on);
        } else {
            item.setIcon(R.drawable.favorite_star_off);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.addToFavourites) {
            RutinaFavorita rutinaFavorita = new RutinaFavorita(RutinaFavorita.RUTINA_GUIADA, this.rutinaActual.id);
            if (TFPreferences.esRutinaFavorita(this, rutinaFavorita)) {
                item.setIcon(R.drawable.favorite_star_off);
                TFPreferences.setRutinaFavorita(this, rutinaFavorita, false);
            } else {
                item.setIcon(R.drawable.favorite_star_on);
                TFPreferences.setRutinaFavorita(this, rutinaFavorita, true);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The clock's tick. Static with a weak reference, so a pending tick does not keep a closed
     * screen alive.
     */
    private static class HandlerCrono extends Handler {

        private final WeakReference<Activity_RutinaGuiada> mActivity;

        public HandlerCrono(Activity_RutinaGuiada activity) {
            super(Looper.getMainLooper());
            this.mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Activity_RutinaGuiada activity = this.mActivity.get();
            // A null referent means the activity was collected; a false enMarcha means the tick
            // arrived after a pause, and it is dropped.
            if (activity != null && activity.enMarcha) {
                activity.avanzarSegundo();
            }
        }
    }
}
