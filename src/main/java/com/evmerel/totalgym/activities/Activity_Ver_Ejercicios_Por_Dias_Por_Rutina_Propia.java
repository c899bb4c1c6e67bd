/*
 * Shows the exercises of one day of a user routine, with a running stopwatch and a done mark per
 * row. onCreate reads the day from the intent, titles the screen, sets the stopwatch origin and
 * starts CargarEjercicios, which loads the exercises off the main thread and then binds
 * AdaptadorEjercicios to the list. From onResume a Timer runs UpdateChronoTimerTask once a second,
 * and the task shows the time elapsed since startDate. Back opens a confirm dialog whose ACCEPT
 * message reaches handlerExit, which finishes the activity. Tapping a row's check only flips
 * is_done on the loaded Ejercicio objects.
 */
package com.evmerel.totalgym.activities;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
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
import com.evmerel.totalgym.model.database.BDSingleton;
import com.evmerel.totalgym.model.database.Basedatos;
import com.evmerel.totalgym.navigation.Navigator;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class Activity_Ver_Ejercicios_Por_Dias_Por_Rutina_Propia extends AdsBannerActivity {

    private ListView lista;
    private Basedatos bbdd;
    private DiaPorRutinaPropia diaActual;
    private ArrayList<Ejercicio> ejerciciosBBDD;

    private TextView chronoTextview;
    Timer chronoTimer;
    /**
     * A single task instance is created with the activity, and a TimerTask can be scheduled only
     * once. A later onResume makes scheduleAtFixedRate throw IllegalStateException, which
     * resumeChronoTimer's empty catch absorbs while the first schedule keeps ticking.
     */
    TimerTask chronoTimerTask = new UpdateChronoTimerTask();
    /**
     * This is the stopwatch origin. It is set in onCreate and by the restart button, and read on
     * the UI thread on every tick.
     */
    private Date startDate;

    /**
     * Passed to the exit dialog in onBackPressed so that the dialog's answer arrives as a Message.
     */
    private final HandlerEjerciciosPorDiaPorRutinaPropia handlerExit = new HandlerEjerciciosPorDiaPorRutinaPropia(this);

    /**
     * Holds the activity only weakly, so a pending message does not keep a destroyed activity in
     * memory. Only ACCEPT does anything; it finishes the activity.
     */
    private static class HandlerEjerciciosPorDiaPorRutinaPropia extends Handler {
        private final WeakReference<Activity_Ver_Ejercicios_Por_Dias_Por_Rutina_Propia> mActivity;
        public HandlerEjerciciosPorDiaPorRutinaPropia(Activity_Ver_Ejercicios_Por_Dias_Por_Rutina_Propia activity) {
            mActivity = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Constants.DIALOG_RESULT.ACCEPT:
                    Activity_Ver_Ejercicios_Por_Dias_Por_Rutina_Propia activity = mActivity.get();
                    if (null != activity) {
                        Navigator.finishActivity(activity);
                    }
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dias_por_rutina_propia_ver);
        lista = (ListView) findViewById(android.R.id.list);
        bbdd = BDSingleton.getInstance(getApplicationContext());
        Bundle extras = getIntent().getExtras();
        // Precondition: the starting intent must carry a DiaPorRutinaPropia under "DIAPORRUTINA",
        // because both the title and the exercise query read it.
        diaActual = (DiaPorRutinaPropia) extras.getSerializable("DIAPORRUTINA");
        // A numDia outside 1 to 7 gives a null title.
        CharSequence nombre = obtenerTextoDia(diaActual.numDia);
        setTitle(nombre);

        chronoTextview = findViewById(R.id.chronoTextview);
        View chronoRestartButton = findViewById(R.id.chronoRestart);
        chronoRestartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDate = new Date();
                // The text is reset at once so the display does not wait up to a second for the
                // next tick.
                chronoTextview.setText("00:00:00");
            }
        });
        // Elapsed time comes from the wall clock, so the count keeps going while the screen is in
        // the background.
        startDate = new Date();
        CargarEjercicios task = new CargarEjercicios();
        task.execute("");
    }

    @Override
    public void onResume(){
        super.onResume();
        resumeChronoTimer();
    }

    @Override
    public void onDestroy(){
        // Cancelling stops the timer's thread so no tick writes to chronoTextview after
        // destruction, and purge removes the cancelled tasks from its queue.
        pauseChronoTimer();
        super.onDestroy();
    }

    /**
     * The timer is created once and then reused on later resumes.
     */
    private void resumeChronoTimer(){
        if(chronoTimer == null)
            chronoTimer = new Timer();
        try {
            // The delay of 0 gives an immediate first tick, then one every 1000 ms; fixed-rate
            // timing catches up on ticks that run late.
            chronoTimer.scheduleAtFixedRate(chronoTimerTask, 0, 1000);
        } catch (Exception e){
        }
    }

    private void pauseChronoTimer(){
        chronoTimer.cancel();
        chronoTimer.purge();
    }

    private class UpdateChronoTimerTask extends TimerTask {
        @Override
        public void run() {
            // Timer tasks run on the timer's own thread, so the view update is posted to the UI
            // thread.
            runOnUiThread(new Runnable() {
                public void run() {
                    Date today = new Date();
                    long chrono = today.getTime() - startDate.getTime();
                    // Worked example: chrono 3725000 ms gives segs 3725000 % 60000 / 1000 = 5,
                    // mins 3725000 % 3600000 / 60000 = 2 and hours 1, so the text reads
                    // "01:02:05".
                    long segs = (chrono % (1000 * 60) / 1000);
                    long mins = chrono % (1000 * 60 * 60 ) / (1000 * 60);
                    long hours = chrono / (1000 * 60 * 60);
                    // Hours do not wrap, so a run past 99 hours shows more than two digits.
                    String cronotime = String.format("%s:%s:%s", String.format("%02d", hours), String.format("%02d", mins), String.format("%02d", segs));
                    chronoTextview.setText(cronotime);
                }
            });
        }
    }

    private class CargarEjercicios extends AsyncTask<String, Void, String>
    {
        @Override
        protected String doInBackground(String... params) {
            // Runs on a background thread. The ids in diaActual.ejercicios select the rows, and
            // the result is kept in a field that onPostExecute reads on the UI thread.
            ejerciciosBBDD = bbdd.getEjerciciosByIds(diaActual.ejercicios);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // Closes the progress indicator that onPreExecute opened.
                hideProgress();
                AdaptadorEjercicios adapter = new AdaptadorEjercicios(getApplicationContext(), ejerciciosBBDD);
                lista.setAdapter(adapter);
                // The click listener is attached only once data exist, so no tap can reach an
                // empty list.
                lista.setOnItemClickListener(listClickListener);
            }catch (Exception e){
            }
        }
        @Override
        protected void onPreExecute() {
            showProgress();
        }

    }

    //OnItemClickListener para las acciones del ListView
    private final AdapterView.OnItemClickListener listClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            // The tapped Ejercicio comes from the adapter and opens that exercise's detail screen.
            Ejercicio e = (Ejercicio) lista.getItemAtPosition(position);
            Navigator.startActivityEjercicio(Activity_Ver_Ejercicios_Por_Dias_Por_Rutina_Propia.this, e);
        }
    };

    private class AdaptadorEjercicios extends ArrayAdapter<Ejercicio> {

        private final ArrayList<Ejercicio> items;

        public AdaptadorEjercicios(Context context, ArrayList<Ejercicio> items) {
            super(context, R.layout.row_ejerciciopordia, items);
            this.items = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, so every field and listener below is set again each time
            // to match the current element.
            View v = convertView;
            if (v == null) {
                LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.row_ejerciciopordia, null);
            }
            final Ejercicio elemento = items.get(position);
            if (elemento != null) {
                TextView nombre = (TextView)v.findViewById(R.id.toptext);
                nombre.setText(elemento.nombre);
                TextView descripcion = (TextView)v.findViewById(R.id.bottomText);
                descripcion.setText(elemento.numero_Repeticiones);
                String cadena = elemento.grupo_muscular_img;
                // The image name loses its extension, so "abc.png" becomes "abc", which is looked
                // up as a drawable of this package. The name must contain a '.', because indexOf
                // returns -1 otherwise and substring throws.
                String substring = cadena.substring(0,cadena.indexOf("."));
                int id = getResources().getIdentifier(substring,"drawable", getPackageName());
                ImageView image = (ImageView)v.findViewById(R.id.imageViewRow);
                Picasso.get().load(id).into(image);

                final ImageView checkbox = (ImageView)v.findViewById(R.id.row_ejerciciopordia_check);
                // The icon is set from is_done on every bind, so a recycled row never keeps
                // another exercise's mark.
                if(elemento.is_done)
                    checkbox.setImageResource(R.drawable.btn_check_on_holo);
                else
                    checkbox.setImageResource(R.drawable.btn_check_off_holo);

                // The toggle changes both the icon and the element's is_done, so the mark survives
                // when the row scrolls away and is bound again.
                checkbox.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        if(elemento.is_done){
                            checkbox.setImageResource(R.drawable.btn_check_off_holo);
                            elemento.is_done = false;
                        }else{
                            checkbox.setImageResource(R.drawable.btn_check_on_holo);
                            elemento.is_done = true;
                        }
                    }
                });
            }
            return v;
        }

        @Override
        public int getCount() {
            // A null list shows zero rows instead of failing.
            if(items!=null)
                return items.size();
            else return 0;
        }
    }

    public void estiramientosClicked(View v){
        Navigator.startActivityEstiramientos(this);
    }

    /**
     * Maps days 1 to 7 to their names and returns null for any other number.
     */
    private CharSequence obtenerTextoDia(int numDia) {
        switch (numDia){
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

    @Override
    public void onBackPressed() {
        // Back does not leave straight away; it opens a confirmation, and only an ACCEPT sent to
        // handlerExit finishes the screen.
        TFDialogTwoButtons dialog = new TFDialogTwoButtons(Activity_Ver_Ejercicios_Por_Dias_Por_Rutina_Propia.this,
                getString(R.string.ActivityConfirmarSalirTitle),
                getString(R.string.ActivityConfirmarSalirMessage),
                getString(R.string.ActivityCrearRutinaDialogNo),
                getString(R.string.ActivityCrearRutinaDialogSi), true, handlerExit);
        dialog.show();
    }
}
