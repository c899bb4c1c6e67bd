/*
 * Shows the list of unguided routines and routes each tap according to the access state stored in
 * preferences. onCreate binds the views and then starts a background task that reads every routine
 * from the database singleton into listaRutinas. When the task finishes, mostrarRutinas builds the
 * adapter and attaches the click listener on the UI thread. A tap either opens the routine's days,
 * shows a purchase dialog with an item id derived from the routine id, or shows a two-button share
 * dialog. The result of that dialog comes back through HandlerListaRutinas, which launches the
 * share intent and records the preference.
 */
package com.evmerel.totalgym.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmerel.totalgym.Constants;
import com.evmerel.totalgym.R;
import com.evmerel.totalgym.UI.dialogs.TFDialogShopping;
import com.evmerel.totalgym.UI.dialogs.TFDialogTwoButtons;
import com.evmerel.totalgym.activities.interfaces.AdsBannerActivity;
import com.evmerel.totalgym.adapters.RutinasTFAdapter;
import com.evmerel.totalgym.model.classes.Rutina;
import com.evmerel.totalgym.model.database.BDSingleton;
import com.evmerel.totalgym.model.database.Basedatos;
import com.evmerel.totalgym.model.database.TFPreferences;
import com.evmerel.totalgym.navigation.Navigator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class Activity_Lista_Rutinas extends AdsBannerActivity {

	private Basedatos bbdd;
	private ListView lista;
	private ArrayList<Rutina> listaRutinas;
	
	/**
	 * The handler is created with the activity, so every share dialog shown by compartirEnTwitter
	 * reports its button result to this same instance.
	 */
	private final HandlerListaRutinas handlerTwitter = new HandlerListaRutinas(this); 


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_lista_rutinas);

		setTitle(getString(R.string.ActivityListaRutinasSinGuiarTitulo));

		
		lista = (ListView)findViewById(android.R.id.list);
		bbdd = BDSingleton.getInstance(getApplicationContext());

		TextView descripcion =(TextView) this.findViewById(R.id.textViewListaRutinasDescripcion);
		descripcion.setText(getString(R.string.ActivityListaRutinasSinGuiarDescripcion));
		
		// The load starts only after lista and bbdd are assigned, because doInBackground reads
		// bbdd and onPostExecute writes to lista.
		CargarListaRutinas task = new CargarListaRutinas();
		task.execute("");
	}
	
	
	private class CargarListaRutinas extends AsyncTask<String, Void,  String> {
		

	    @Override
	    protected void onPreExecute() {
	    	showProgress();
	    }

	    @Override
	    protected String doInBackground(String... params) {
	    	// This runs on a worker thread and only assigns the shared field; the list is read
	    	// later by mostrarRutinas, which AsyncTask runs on the UI thread after this returns.
	    	listaRutinas = bbdd.getAllRutinas();
	        return null;
	    }
	    
	    @Override
	    protected void onPostExecute(String result) {
	        try {
	        	mostrarRutinas();
	        	hideProgress();
			} catch (Exception e) {
			}
	    }
	}
	
	
	private void compartirMensaje(){
        // The share text is a fixed string resource; it does not depend on which routine was
        // tapped.
        Navigator.startShareIntent(this, getResources().getString(R.string.ActivityShareRutinas));
	}

	private final AdapterView.OnItemClickListener
	listClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The item comes from the adapter that mostrarRutinas built, so it is one of the
			// Rutina objects loaded into listaRutinas.
			Rutina rutina = (Rutina) lista.getItemAtPosition(position);

			int estado = TFPreferences.comprobarAccesoRutina(Activity_Lista_Rutinas.this, rutina);
			
			// State 1 opens the routine's days, 2 offers the purchase and 3 asks the user to
			// share; any other value leaves the tap without effect.
			if (estado == 1){
                Navigator.startActivityListaDiasPorRutina(Activity_Lista_Rutinas.this, rutina);
			} else if (estado == 2){
				new TFDialogShopping(Activity_Lista_Rutinas.this, rutina.nombre, getItemIdRutina(rutina)).show();
			}else if (estado == 3){
				compartirEnTwitter(rutina);
			}
		}
	};
	
	private void mostrarRutinas(){
		try {
			RutinasTFAdapter adapter = new RutinasTFAdapter(getApplicationContext(), listaRutinas);
			lista.setAdapter(adapter);
			lista.setOnItemClickListener(listClickListener);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Maps routine ids 10 through 28 to a fixed purchase item id, so id 10 yields
	 * "spartan_workout_2". Any id outside that range falls through to the final return.
	 */
	private String getItemIdRutina(Rutina rutina){
		switch (rutina.id) {
			case 10:
				return "spartan_workout_2";
			case 11:
				return "wolverine_workout_2";
			case 12:
				return "schwarzenegger_workout_2";
			case 13:
				return "ironman_workout_2";
			case 14:
				return "superman_workout_2";
			case 15:
				return "bradpitt_workout";
			case 16:
				return "vindiesel_workout";
			case 17:
				return "ryangosling_workout";
			case 18:
				return "zyzz_workout";
			case 19:
				return "taylorlautner_workout";
			case 20:
				return "captainamerica_workout";
			case 21:
				return "jamesbond_workout";
			case 22:
				return "thor_workout";
			case 23:
				return "dwaynejohnson_workout";
			case 24:
				return "cronaldo_workout";
			case 25:
				return "zacefron_workout";
			case 26:
				return "markwahlberg_workout";
			case 27:
				return "greenarrow_workout";
			case 28:
				return "deadpool_workout";
		}
		return "";
	}
	
	private void compartirEnTwitter(Rutina rutina){
		String mensaje = getString(R.string.RutinaTwitterExplicacion);
		String botonConservar = getString(R.string.RutinaTwitterCancelar);
		String botonTwitter  = getString(R.string.RutinaTwitterCompartir);
		// The dialog receives handlerTwitter, so its button result arrives in
		// HandlerListaRutinas.handleMessage and not in this method.
		TFDialogTwoButtons dialog = new TFDialogTwoButtons(this, rutina.nombre, mensaje, botonConservar, botonTwitter, false, handlerTwitter);
		dialog.show();
	}

    /**
     * The class is static and keeps only a WeakReference, so the handler does not keep the
     * activity alive. If the activity has already been collected when the message arrives, the
     * message is ignored.
     */
    private static class HandlerListaRutinas extends Handler {
        private final WeakReference<Activity_Lista_Rutinas> mActivity;

        public HandlerListaRutinas(Activity_Lista_Rutinas activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Only ACCEPT starts the share. The TWITTER_WORKOUT preference is set right after
            // the share intent is launched, without checking whether the share is completed.
            if (msg.what == Constants.DIALOG_RESULT.ACCEPT){
                Activity_Lista_Rutinas activity = mActivity.get();
                if (activity != null) {
                    activity.compartirMensaje();
                    TFPreferences.setBooleanPreference(activity, "TWITTER_WORKOUT");
                }
            }
        }
	}
}
