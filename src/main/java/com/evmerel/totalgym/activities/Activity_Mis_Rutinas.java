/*
 * Shows the routines the user has created, which are stored in preferences. The list is reloaded
 * in every onResume, so routines added on the creation screen appear when the user returns. The
 * background task reads the routines through TFPreferences; if there are none, it posts the
 * empty-view setup to the UI thread. onPostExecute then builds RutinasPropiasAdapter and attaches
 * the click listener. Tapping a row opens that routine, and crearRutinaClicked opens the creation
 * screen.
 */
package com.evmerel.totalgym.activities;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmerel.totalgym.R;
import com.evmerel.totalgym.activities.interfaces.AdsBannerActivity;
import com.evmerel.totalgym.model.classes.RutinaPropia;
import com.evmerel.totalgym.model.database.TFPreferences;
import com.evmerel.totalgym.navigation.Navigator;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Activity_Mis_Rutinas extends AdsBannerActivity {

	private ListView lista;
	private ArrayList<RutinaPropia> listaRutinas;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_mis_rutinas);

		setTitle(getString(R.string.ActivityMisRutinasTitulo));
		
		lista = (ListView)findViewById(android.R.id.list);
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Loading in onResume instead of onCreate means each return to this screen reads the
		// stored routines again with a fresh task.
		CargarListaRutinas task = new CargarListaRutinas();
		task.execute();
	}


	private class CargarListaRutinas extends AsyncTask<String, Void,  String> {


		@Override
		protected void onPreExecute() {
			showProgress();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				// If reading fails, the stack trace is printed and listaRutinas keeps its previous
				// value.
				listaRutinas = getAllMisRutinas();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		private ArrayList<RutinaPropia> getAllMisRutinas() {
			final ArrayList<RutinaPropia> rutinas = TFPreferences.obtenerMisRutinas(Activity_Mis_Rutinas.this);

			// The empty-list text is only attached when the stored list has no routines. Views are
			// touched on the UI thread only, not on this worker thread.
			if (rutinas.size() == 0){
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						lista.setEmptyView(findViewById(R.id.misRutinasEmptyListTextview));
					}
				});
			}
			return rutinas;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				hideProgress();
				// The adapter is rebuilt on every reload, so the rows always reflect what was last
				// read from preferences.
				mostrarRutinas();
			} catch (Exception ignored) {
			}
		}
	}

	private void mostrarRutinas(){
		RutinasPropiasAdapter adapter = new RutinasPropiasAdapter(getApplicationContext(), listaRutinas);
		lista.setAdapter(adapter); 
		lista.setOnItemClickListener(listClickListener);
	}

	private class RutinasPropiasAdapter extends ArrayAdapter<RutinaPropia> {

		private final ArrayList<RutinaPropia> items;

		RutinasPropiasAdapter(Context context, ArrayList<RutinaPropia> items) {
			super(context, R.layout.row_ejercicio, items);
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			
			if (v == null) {
				LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		        v = inflater.inflate(R.layout.row_rutina, null);
			}
			
			RutinaPropia item = items.get(position);
			
			if (item != null) {

				TextView t1 = v.findViewById(R.id.toptext);
				t1.setText(item.nombre);

				TextView t2 = v.findViewById(R.id.bottomText);
				// The DURACION_RUTINA token in the string resource is replaced with the routine's
				// duracion; for example, "45" replaces the token wherever it appears.
				t2.setText(getString(R.string.ActivityListaRutinasPropiasDuracion).replaceAll("DURACION_RUTINA", item.duracion));

				ImageView imageAvailable = v.findViewById(R.id.imageViewRutinaAvailable);
				// Every row of this list gets the green dot, because routines the user created are
				// never locked.
				Picasso.get().load(R.drawable.lista_punto_verde).into(imageAvailable);
				

				ImageView image = v.findViewById(R.id.imageViewRow);
				// The icon depends on the row position, not on the routine itself, so deleting a
				// routine shifts the icons of the rows after it.
				Picasso.get().load(obtenerImagen(position)).into(image);
			}
			return v;
		}
		
		@Override
		public int getCount() {
			if (items != null){
				return items.size();                                                         

			}
			return 0;
		}
	} 

	private final AdapterView.OnItemClickListener
	listClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			RutinaPropia rutina = (RutinaPropia) lista.getItemAtPosition(position);

            Navigator.startActivityVerRutinaPropia(Activity_Mis_Rutinas.this, rutina);
		}
	};
	
	// icon_dia_25 is the last numbered icon
	private int obtenerImagen(int posicion){
		// Position 0 gives icon_dia_1 and position 24 gives icon_dia_25, each found by name at
		// runtime; from position 25 on, the last icon is reused.
		if (posicion < 25){
			return getResources().getIdentifier("icon_dia_" + (posicion + 1), "drawable", getPackageName());
		}
		return R.drawable.icon_dia_25;
	}

	/**
	 * Has the single-View signature of a click handler and only opens the creation screen; the new
	 * routine appears through the onResume reload.
	 */
	public void crearRutinaClicked(View view) {
        Navigator.startActivityCrearRutina(Activity_Mis_Rutinas.this);
	}



}
