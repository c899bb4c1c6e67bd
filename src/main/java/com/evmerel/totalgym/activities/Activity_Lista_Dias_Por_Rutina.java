/*
 * Shows the days of the workout routine passed in the launching intent under "RUTINA", with an
 * icon and exercise count for each day. onCreate reads the routine, fills the header and title,
 * and starts CargarListaDiasPorRutina. That task fills listaDiasRutina from the shared database on
 * a worker thread; its onPostExecute then calls mostrarDias, which binds AdaptadorDias and a click
 * listener that opens the tapped day's exercises. The options menu toggles the routine's favourite
 * flag in TFPreferences and opens a calendar dialog with the loaded days, asking for calendar
 * write permission first on API 23 and later.
 */
package com.evmerel.totalgym.activities;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmerel.totalgym.R;
import com.evmerel.totalgym.UI.dialogs.TFDialogAddToCalendar;
import com.evmerel.totalgym.activities.interfaces.AdsBannerActivity;
import com.evmerel.totalgym.model.classes.DiaPorRutina;
import com.evmerel.totalgym.model.classes.Rutina;
import com.evmerel.totalgym.model.classes.RutinaFavorita;
import com.evmerel.totalgym.model.database.BDSingleton;
import com.evmerel.totalgym.model.database.Basedatos;
import com.evmerel.totalgym.model.database.TFPreferences;
import com.evmerel.totalgym.navigation.Navigator;
import com.evmerel.totalgym.utils.Util;

import java.util.ArrayList;

public class Activity_Lista_Dias_Por_Rutina extends AdsBannerActivity {

    private ListView lista;
    /**
     * Assigned by doInBackground and read by mostrarDias and the calendar dialog; it stays null
     * until the background load has run.
     */
    private ArrayList<DiaPorRutina> listaDiasRutina;

    private Rutina rutinaActual;
    /**
     * Read from the intent with a default of false; when true, onPrepareOptionsMenu removes the
     * favourites item.
     */
    private boolean comesFromRewardedAd;

    private Basedatos bbdd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_dias_por_rutina);

        lista = (ListView) findViewById(android.R.id.list);
        bbdd = BDSingleton.getInstance(getApplicationContext());
        // Both the extras bundle and the "RUTINA" extra must be present, because rutinaActual is
        // dereferenced right away for the header and title.
        this.rutinaActual = (Rutina) this.getIntent().getExtras().getSerializable("RUTINA");
        this.comesFromRewardedAd = this.getIntent().getExtras().getBoolean("COMES_FROM_REWARDED_AD", false);

        TextView textViewDescripcion = (TextView) findViewById(R.id.textViewActivityListaDiasPorRutinaDescripcion);
        textViewDescripcion.setText(this.rutinaActual.informacion);
        ImageView imageView = (ImageView) findViewById(R.id.imageViewActivityListaDiasPorRutinaDescripcionIcon);
        imageView.setImageResource(Util.getWorkoutIconResource(this.rutinaActual));
        // replaceAll treats "NOMBRE_RUTINA" as a regular expression and the routine name as a
        // replacement pattern, and it substitutes every occurrence in the template.
        setTitle(this.getString(R.string.ActivityListaDiasPorRutinaTitulo).replaceAll("NOMBRE_RUTINA", this.rutinaActual.nombre));

        // The list stays empty until onPostExecute binds the adapter.
        new CargarListaDiasPorRutina().execute();

    }
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Only the routine id is taken from the current routine; the type is the same here and in
        // the toggle below.
        RutinaFavorita rutinaFavorita = new RutinaFavorita(RutinaFavorita.RUTINA_TOTALFITNESS,this.rutinaActual.id);
        // The item is looked up before the branch, but it is only used when it was not removed.
        MenuItem item = menu.findItem(R.id.addToFavourites);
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
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.addToCalendar:
                // Runtime permissions exist only from API 23 (M); on earlier versions the dialog
                // opens directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int permissionCheck = ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_CALENDAR);

                    if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                        new TFDialogAddToCalendar(this, this.rutinaActual, this.listaDiasRutina).show();
                    } else {
                        // Request code 1 must match the check in onRequestPermissionsResult, which
                        // opens the dialog once permission is granted.
                        requestPermissions(new String[]{Manifest.permission.WRITE_CALENDAR}, 1);
                    }
                } else {
                    new TFDialogAddToCalendar(this, this.rutinaActual, this.listaDiasRutina).show();
                }
                return true;
            case R.id.addToFavourites:
                // The stored flag is read and then written with its opposite, and the icon is set
                // here so it shows the new state at once.
                RutinaFavorita rutinaFavorita = new RutinaFavorita(RutinaFavorita.RUTINA_TOTALFITNESS,this.rutinaActual.id);
                if (TFPreferences.esRutinaFavorita(this, rutinaFavorita)) {
                    item.setIcon(R.drawable.favorite_star_off);
                    TFPreferences.setRutinaFavorita(this, rutinaFavorita, false);
                } else {
                    item.setIcon(R.drawable.favorite_star_on);
                    TFPreferences.setRutinaFavorita(this, rutinaFavorita, true);
                }
                return true;
            default:

                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // An empty result array, as when the request is cancelled, or a denial opens nothing.
        if (requestCode == 1) {
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                new TFDialogAddToCalendar(this, this.rutinaActual, this.listaDiasRutina).show();
            }
        }
    }

    /**
     * Runs on the UI thread from onPostExecute; the adapter wraps listaDiasRutina itself, using
     * the application context.
     */
    private void mostrarDias()
	{
		AdaptadorDias adaptador = new AdaptadorDias(getApplicationContext(),this.listaDiasRutina);
		lista.setAdapter(adaptador);
        lista.setOnItemClickListener(itemClickListener);

	}

	private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View v, int posicion, long id)
        {
            // The adapter item at that position is the DiaPorRutina for the row, which is passed
            // on with the current routine.
            DiaPorRutina elemento = (DiaPorRutina) lista.getItemAtPosition(posicion);

            Navigator.startActivityListaEjerciciosPorDia(Activity_Lista_Dias_Por_Rutina.this, rutinaActual, elemento);
        }
    };

    /**
     * onPreExecute shows the progress on the UI thread, doInBackground stores the query result in
     * the activity field, and onPostExecute binds the list on the UI thread; the String result is
     * always null and unused.
     */
    private class CargarListaDiasPorRutina extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {

            listaDiasRutina = bbdd.getAllDiasByRutina(rutinaActual);

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Any exception is caught and ignored; if hideProgress throws, mostrarDias is skipped.
            try {
                hideProgress();
                mostrarDias();
            } catch (Exception e) {
            }
        }

        @Override
        protected void onPreExecute() {
            showProgress();                    //Muestro el progress
        }
    }


    /**
     * Each row shows the day's label, its exercise count and a day icon; getView inflates
     * row_rutina for the rows itself.
     */
    private class AdaptadorDias extends ArrayAdapter<DiaPorRutina> {

        private final ArrayList<DiaPorRutina> items;

        public AdaptadorDias(Context context, ArrayList<DiaPorRutina> items) {
            super(context, R.layout.row_ejercicio, items);
            this.items = items;
        }

		@Override
        public View getView(int position, View convertView, ViewGroup parent) {
        	View v = convertView;
        	// A recycled view is reused, and a new row is inflated only when there is none to
        	// reuse.
        	if (v == null) {
        		LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.row_rutina, null);
        	}
        	DiaPorRutina p = items.get(position);
        	// A null entry leaves the view as it is.
        	if (p != null) {
                TextView topText = (TextView) v.findViewById(R.id.toptext);
	        	topText.setText(obtenerTextoDia(p.numDia));
	        	TextView bottomText= (TextView) v.findViewById(R.id.bottomText);
	        	// The count comes before the resource text, so a day with 5 exercises shows "5"
	        	// followed by that string.
	        	bottomText.setText(p.ejercicios.size() + getString(R.string.ActivityListaDiasPorRutinaNumEjercicios) );

                ImageView imageView = (ImageView) v.findViewById(R.id.imageViewRow);
                imageView.setImageResource(obtenerImagen(p.numDia));
	        	
        	}
        	return v;
        }
		
		@Override
		public int getCount() {
			// A null list reports zero rows instead of throwing.
			if (items != null) {
				return items.size();
			}
            return 0;
		}
    }

    /**
     * Days 1 to 7 map to their label strings; any other value returns null, which a TextView shows
     * as empty text.
     */
    private CharSequence obtenerTextoDia(int numDia) {
        switch (numDia)
        {
            case 1:
                return this.getString(R.string.ActivityListaDiasPorRutinaPrimerDia);
            case 2:
                return this.getString(R.string.ActivityListaDiasPorRutinaSegundoDia);
            case 3:
                return this.getString(R.string.ActivityListaDiasPorRutinaTercerDia);
            case 4:
                return this.getString(R.string.ActivityListaDiasPorRutinaCuartoDia);
            case 5:
                return this.getString(R.string.ActivityListaDiasPorRutinaQuintoDia);
            case 6:
                return this.getString(R.string.ActivityListaDiasPorRutinaSextoDia);
            case 7:
                return this.getString(R.string.ActivityListaDiasPorRutinaSeptimoDia);
            default:
                    return null;

        }
    }

    /**
     * Only 1 to 6 have their own icon; any other value, such as 0 or 9, falls to the day-7 icon.
     */
    private int obtenerImagen(int numDia) {
        switch (numDia)
        {
            case 1:
                return R.drawable.icon_dia_1;
            case 2:
                return R.drawable.icon_dia_2;
            case 3:
                return R.drawable.icon_dia_3;
            case 4:
                return R.drawable.icon_dia_4;
            case 5:
                return R.drawable.icon_dia_5;
            case 6:
                return R.drawable.icon_dia_6;
            default:
                return R.drawable.icon_dia_7;
        }
    }
}
