/*
 * Shows the guided workouts and controls which of them may be opened. onCreate starts a background
 * load of all guided workouts from the database singleton; when the load finishes, the adapter and
 * the click listener are attached. A tap checks the workout id: ids 1 and 2 open directly, while
 * ids 3 and 4 open only if preferences grant full-app access or one of their own unlock flags.
 * Otherwise those two ids show a purchase dialog with a fixed item id, and any other id does
 * nothing.
 */
package com.evmerel.totalgym.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmerel.totalgym.R;
import com.evmerel.totalgym.UI.dialogs.TFDialogShopping;
import com.evmerel.totalgym.activities.interfaces.AdsBannerActivity;
import com.evmerel.totalgym.adapters.GuidedWorkoutsAdapter;
import com.evmerel.totalgym.model.classes.RutinaGuiada;
import com.evmerel.totalgym.model.database.BDSingleton;
import com.evmerel.totalgym.model.database.Basedatos;
import com.evmerel.totalgym.model.database.TFPreferences;
import com.evmerel.totalgym.navigation.Navigator;

import java.util.ArrayList;

public class Activity_Lista_Rutinas_Guiadas extends AdsBannerActivity {

	private Basedatos bbdd;
	private ListView lista;
	private ArrayList<RutinaGuiada> listaRutinasGuiadas;


	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_lista_rutinas_guiadas);
		
		setTitle(getString(R.string.ActivityListaRutinasGuiadasTitulo));
		
		lista = (ListView)findViewById(android.R.id.list);
		bbdd = BDSingleton.getInstance(getApplicationContext());
		
		// The task starts before the description is set. onPostExecute cannot run until onCreate
		// has returned, so it always finds lista already assigned.
		CargarListaRutinasGuiadas task = new CargarListaRutinasGuiadas();
		task.execute("");
		

		TextView descripcion =(TextView) this.findViewById(R.id.textViewListaRutinasGuiadasDescripcion);
		descripcion.setText(getString(R.string.ActivityListaRutinasGuiadasDescripcion));
	}

	
	private class CargarListaRutinasGuiadas extends AsyncTask<String, Void,  String> {
		

	    @Override
	    protected void onPreExecute() {
	    	showProgress();
	    }

	    @Override
	    protected String doInBackground(String... params) {
	    	try {
	    		// If the query throws, the exception is swallowed and listaRutinasGuiadas keeps
	    		// its previous value, which is null on the first load.
	    		listaRutinasGuiadas = bbdd.getAllRutinasGuiadas();
			} catch (Exception e) {
			}
	        return null;
	    }
	    
	    @Override
	    protected void onPostExecute(String result) {
	        try {
	        	// The progress indicator is hidden before the adapter is built. If mostrarRutinas
	        	// fails, its own catch swallows the failure and the list simply stays empty.
	        	hideProgress();
	        	mostrarRutinas();
			} catch (Exception e) {
			}
	    }
	}
	

	
	private final AdapterView.OnItemClickListener
	listClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			RutinaGuiada rutinaGuiada = (RutinaGuiada) lista.getItemAtPosition(position);
			
			// Workouts 1 and 2 bypass every access check.
			if (rutinaGuiada.id == 1 || rutinaGuiada.id == 2){
                Navigator.startActivityRutinaGuiada(Activity_Lista_Rutinas_Guiadas.this, rutinaGuiada);
			} else if (rutinaGuiada.id == 3){
				// Full-app access or the cardio unlock alone is enough to open workout 3.
				boolean aplicacionCompleta = TFPreferences.comprobarAcceso(Activity_Lista_Rutinas_Guiadas.this, "APP_COMPLETA");
				boolean guiadaCardio = TFPreferences.comprobarAcceso(Activity_Lista_Rutinas_Guiadas.this, "GUIDED_CARDIO_WORKOUT");
				
				if (aplicacionCompleta || guiadaCardio){
                    Navigator.startActivityRutinaGuiada(Activity_Lista_Rutinas_Guiadas.this, rutinaGuiada);
				} else {
					new TFDialogShopping(Activity_Lista_Rutinas_Guiadas.this, rutinaGuiada.nombre, "guided_cardio_workout_2").show();
				}
			} else if (rutinaGuiada.id == 4){
				boolean aplicacionCompleta = TFPreferences.comprobarAcceso(Activity_Lista_Rutinas_Guiadas.this, "APP_COMPLETA");
				boolean guiadaAbdominales = TFPreferences.comprobarAcceso(Activity_Lista_Rutinas_Guiadas.this, "GUIDED_ABS_WORKOUT");
				// Any one of the three flags opens workout 4; for example, a user who holds only
				// GUIDED_LEGBUTTOCKS_WORKOUT still gets in. Without any of them, the purchase
				// offered is the abs item.
				boolean guiadaPiernasGluteos = TFPreferences.comprobarAcceso(Activity_Lista_Rutinas_Guiadas.this, "GUIDED_LEGBUTTOCKS_WORKOUT");
				
				if (aplicacionCompleta || guiadaAbdominales || guiadaPiernasGluteos){
                    Navigator.startActivityRutinaGuiada(Activity_Lista_Rutinas_Guiadas.this, rutinaGuiada);
				} else {
					new TFDialogShopping(Activity_Lista_Rutinas_Guiadas.this, rutinaGuiada.nombre, "guided_abs_workout_2").show();
				}
			}
		}
	};
	
	private void mostrarRutinas(){
		try {
			GuidedWorkoutsAdapter adapter = new GuidedWorkoutsAdapter(getApplicationContext(), listaRutinasGuiadas);
			lista.setAdapter(adapter);

	        lista.setOnItemClickListener(listClickListener);
		} catch (Exception e) {
		}
	}

}
