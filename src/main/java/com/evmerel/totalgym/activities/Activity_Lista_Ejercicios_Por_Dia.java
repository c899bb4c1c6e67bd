/*
 * Shows the exercises of one routine day, taken from the intent extras "DIARUTINA" and "RUTINA",
 * next to a running chronometer. A Timer fires UpdateChronoTimerTask every second; the task posts
 * to the UI thread and formats the time since startDate as hh:mm:ss. startDate is set in onCreate
 * and reset by the restart button. Back opens a confirmation dialog whose result goes to
 * HandlerEjerciciosPorDia, which finishes the activity only on ACCEPT.
 */
package com.evmerel.totalgym.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmerel.totalgym.Constants;
import com.evmerel.totalgym.R;
import com.evmerel.totalgym.UI.dialogs.TFDialogTwoButtons;
import com.evmerel.totalgym.activities.interfaces.AdsBannerActivity;
import com.evmerel.totalgym.adapters.EjerciciosPorRutinaAdapter;
import com.evmerel.totalgym.model.classes.DiaPorRutina;
import com.evmerel.totalgym.model.classes.Ejercicio;
import com.evmerel.totalgym.model.classes.Rutina;
import com.evmerel.totalgym.navigation.Navigator;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class Activity_Lista_Ejercicios_Por_Dia extends AdsBannerActivity {

    private ListView lista;
    private DiaPorRutina diaActual;
    private Rutina rutinaActual;
    private TextView chronoTextview;

    Timer chronoTimer;
    /**
     * One task instance is created per activity; a TimerTask can be scheduled only once, so later
     * schedule attempts throw and are caught in resumeChronoTimer while the first schedule keeps
     * running.
     */
    TimerTask chronoTimerTask = new UpdateChronoTimerTask();
    /**
     * The reference point for the chronometer; it is read on every tick.
     */
    private Date startDate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_ejercicios_por_dia);

        lista = (ListView) findViewById(android.R.id.list);

        this.diaActual = (DiaPorRutina) this.getIntent().getExtras().getSerializable("DIARUTINA");
        this.rutinaActual = (Rutina) this.getIntent().getExtras().getSerializable("RUTINA");
        this.chronoTextview = (TextView) findViewById(R.id.chronoTextview);
        findViewById(R.id.chronoRestart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDate = new Date();
                // The text is cleared at once, and the next tick counts from the new startDate.
                chronoTextview.setText("00:00:00");
            }
        });

        setTitle(this.obtenerTitulo());

        mostrarEjercicios();

        // Set before onResume starts the timer, so the first tick has a start time.
        startDate = new Date();

    }

    @Override
    public void onResume() {
        super.onResume();
        resumeChronoTimer();
    }

    @Override
    public void onDestroy() {
        // The timer is cancelled only here, so ticks continue while the activity is paused.
        pauseChronoTimer();
        super.onDestroy();
    }

    private void resumeChronoTimer() {
        if (chronoTimer == null) {
            chronoTimer = new Timer();
        }
        try {
            // First run happens at once, then every 1000 ms; the catch absorbs the exception
            // thrown when this single task has already been scheduled.
            chronoTimer.scheduleAtFixedRate(chronoTimerTask, 0, 1000);
        } catch (Exception e) {
        }
    }

    private void pauseChronoTimer() {
        chronoTimer.cancel();
        chronoTimer.purge();
    }

    private CharSequence obtenerTitulo() {
        // Without a day, the title is just the routine name.
        if(diaActual!=null)
        {
            // Days 1 to 6 have their own suffix; 7 and any other value use the seventh-day suffix.
            switch (diaActual.numDia)
            {
                case 1:
                    return this.rutinaActual.nombre + getString(R.string.ActivityListaEjerciciosPorDiaPrimerDia);
                case 2:
                    return this.rutinaActual.nombre + getString(R.string.ActivityListaEjerciciosPorDiaSegundoDia);
                case 3:
                    return this.rutinaActual.nombre + getString(R.string.ActivityListaEjerciciosPorDiaTercerDia);
                case 4:
                    return this.rutinaActual.nombre + getString(R.string.ActivityListaEjerciciosPorDiaCuartoDia);
                case 5:
                    return this.rutinaActual.nombre + getString(R.string.ActivityListaEjerciciosPorDiaQuintoDia);
                case 6:
                    return this.rutinaActual.nombre + getString(R.string.ActivityListaEjerciciosPorDiaSextoDia);
                default:
                    return this.rutinaActual.nombre + getString(R.string.ActivityListaEjerciciosPorDiaSeptimoDia);
            }
        }else
        {
            return this.rutinaActual.nombre;
        }
    }

    private void mostrarEjercicios()
	{
		// The adapter is built over the exercise list stored in the DiaPorRutina from the intent,
		// with no database query.
		EjerciciosPorRutinaAdapter adaptador = new EjerciciosPorRutinaAdapter(getApplicationContext(),this.diaActual.ejercicios);
		lista.setAdapter(adaptador);
        lista.setOnItemClickListener(listClickListener);


	}


	private final AdapterView.OnItemClickListener listClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View v, int posicion, long id)
        {
            Ejercicio elemento = (Ejercicio) lista.getItemAtPosition(posicion);

            Navigator.startActivityEjercicio(Activity_Lista_Ejercicios_Por_Dia.this, elemento);
        }
    };

    /**
     * It takes a View so it can serve as a click handler, and it opens the stretching screen.
     */
    public void estiramientosClicked(View v) {
        Navigator.startActivityEstiramientos(this);
    }


    private class UpdateChronoTimerTask extends TimerTask {
        @Override
        public void run() {
            // The Timer runs on its own thread, so the view update is posted to the UI thread.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Date newDate = new Date();

                    // Example: a difference of 3,723,000 ms gives 1 hour, a remainder of 123,000
                    // and so 2 minutes, then 3,000 and so 3 seconds, shown as "01:02:03"; hours do
                    // not wrap at 24.
                    long diff = newDate.getTime() - startDate.getTime();
                    long hours, minutes, seconds;

                    hours = diff / (60 * 60 * 1000);
                    diff = diff % (60 * 60 * 1000);
                    minutes = diff / (60 * 1000);
                    diff = diff % (60 * 1000);
                    seconds = diff / (1000);

                    String timerText = String.format("%s:%s:%s", String.format("%02d", hours), String.format("%02d", minutes), String.format("%02d", seconds));
                    chronoTextview.setText(timerText);
                }
            });
        }
    }
    @Override
    public void onBackPressed() {
        // Back does not finish directly; the activity closes only when handlerExit receives ACCEPT.
        new TFDialogTwoButtons(this, getString(R.string.ActivityConfirmarSalirTitle), getString(R.string.ActivityConfirmarSalirMessage), getString(R.string.ActivityCrearRutinaDialogNo), getString(R.string.ActivityCrearRutinaDialogSi), true, this.handlerExit).show();
    }

    /**
     * Static with a weak reference so that queued messages do not keep a destroyed activity alive;
     * a cleared reference is ignored.
     */
    private static class HandlerEjerciciosPorDia extends Handler {
        private final WeakReference<Activity_Lista_Ejercicios_Por_Dia> mActivity;

        public HandlerEjerciciosPorDia(Activity_Lista_Ejercicios_Por_Dia activity) {
            mActivity = new WeakReference<Activity_Lista_Ejercicios_Por_Dia>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            // Only ACCEPT finishes the activity; any other code is ignored.
            if(msg.what == Constants.DIALOG_RESULT.ACCEPT) {
                Activity_Lista_Ejercicios_Por_Dia activity = mActivity.get();
                if (activity != null) {
                    Navigator.finishActivity(activity);
                }
            }
        }
    }

    /**
     * Created with the activity and passed to the exit dialog in onBackPressed.
     */
    private final HandlerEjerciciosPorDia handlerExit = new HandlerEjerciciosPorDia(this);

}
