/*
 * Lists the weeks of the challenge passed in the intent extras under "RETO" and shows how far the
 * user has got in each. onCreate reads the Reto, fills the header text and muscle-group icon, and
 * calls updateListaRetos, which loads the challenge's weeks into listaSemanas on a worker thread.
 * When the load finishes, AdaptadorSemanas draws each week with its number, its day count, a
 * numbered icon and a green or red dot. Tapping a week opens a dialog that receives the challenge
 * ids, the week and the database. modificarEstadoDia changes a day's state in the loaded list, and
 * updateListaRetos reloads the list from the database.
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
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evmerel.totalgym.R;
import com.evmerel.totalgym.UI.dialogs.TFDialogMostrarSemanaPorReto;
import com.evmerel.totalgym.activities.interfaces.AdsBannerActivity;
import com.evmerel.totalgym.model.classes.DiaPorSemanaPorReto;
import com.evmerel.totalgym.model.classes.Reto;
import com.evmerel.totalgym.model.classes.SemanaPorReto;
import com.evmerel.totalgym.model.database.BDSingleton;
import com.evmerel.totalgym.model.database.Basedatos;
import com.evmerel.totalgym.utils.Util;

import java.util.ArrayList;

public class Activity_Lista_Semanas_Por_Reto extends AdsBannerActivity{

	
	private Basedatos bbdd;
	private Reto retoActual;

	private ArrayList<SemanaPorReto> listaSemanas;
	
	private AdapterView<ListAdapter> lista;
	
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_lista_dias_por_rutina);
        
        lista = (ListView)findViewById(android.R.id.list);
		bbdd = BDSingleton.getInstance(getApplicationContext());
		// getExtras must be non-null and hold a serializable Reto under "RETO"; otherwise this
		// line or the ones reading retoActual below throw.
		retoActual = (Reto) getIntent().getExtras().getSerializable("RETO");
		
		TextView descripcion =(TextView) this.findViewById(R.id.textViewActivityListaDiasPorRutinaDescripcion);
		descripcion.setText(retoActual.informacion);
		ImageView image =(ImageView) this.findViewById(R.id.imageViewActivityListaDiasPorRutinaDescripcionIcon);
		image.setImageResource(Util.obtenerImagenPorNombreGrupoMuscular(retoActual.grupoMuscular));
		
		// retoActual must be assigned before this call, because the background load passes it to
		// getAllSemanasPorReto.
		updateListaRetos();
		
		setTitle(retoActual.nombre + getString(R.string.ActivityListaSemanasPorRetoTitulo));
    }

    private void mostrarSemanas(){

    	AdaptadorSemanas adapter = new AdaptadorSemanas(getApplicationContext(), listaSemanas);
		lista.setAdapter(adapter);
		
		lista.setOnItemClickListener(listClickListener);
	}
    
    private final AdapterView.OnItemClickListener
	listClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			SemanaPorReto semana = (SemanaPorReto) lista.getItemAtPosition(position);
			
			// The dialog receives the shared bbdd instance together with the challenge ids, so it
			// can read data for the chosen week.
			TFDialogMostrarSemanaPorReto dialog = new TFDialogMostrarSemanaPorReto(Activity_Lista_Semanas_Por_Reto.this, retoActual.id, retoActual.idGrupoMuscular, semana, bbdd);
			dialog.show();
		}
	};
	
    private class AdaptadorSemanas extends ArrayAdapter<SemanaPorReto> {

		private final ArrayList<SemanaPorReto> items;

		public AdaptadorSemanas(Context context, ArrayList<SemanaPorReto> items) {
			super(context, R.layout.row_rutina, items);
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			
			if (v == null) {
				LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		        // A new row is inflated only when no recycled view is offered; otherwise every
		        // field is overwritten for the new item.
		        v = inflater.inflate(R.layout.row_rutina, null);
			}
			SemanaPorReto item = items.get(position);
			if (item != null) {

				TextView t1 = (TextView) v.findViewById(R.id.toptext);
				// Week 3, for example, shows the week string resource followed by "3".
				t1.setText(obtenerTextoSemana(item.getNumSemana()));

				TextView t2 = (TextView) v.findViewById(R.id.bottomText);
				// The day count comes first and the string resource is appended, so a week with 5
				// days shows "5" followed by that suffix.
				t2.setText(item.getDias().size() + getString(R.string.ActivityListaSemanasPorRetoDias) );

				ImageView image = (ImageView) v.findViewById(R.id.imageViewRow);
				image.setImageResource(obtenerImagen(item.getNumSemana()));
				
				ImageView imageAvailable = (ImageView) v.findViewById(R.id.imageViewRutinaAvailable);
				imageAvailable.setImageResource(getDrawableByEstado(item));
				
			}
			return v;
		}
		
		@Override
		public int getCount() {
			// A null list is reported as zero rows instead of throwing.
			if (items != null){
				return items.size();                                                         

			}
			return 0;
		}
	} 

    /**
     * The dot starts green and turns red once any day is not achieved. A week whose day list is
     * empty therefore shows green.
     */
    private int getDrawableByEstado(SemanaPorReto item){
    	int image = R.drawable.lista_punto_verde;
    	
    	for (DiaPorSemanaPorReto dia : item.getDias()) {
    		if (!dia.isConseguido()){
    			image = R.drawable.lista_punto_rojo;
    		}
		}
    	
    	return image;
    }
    
    private CharSequence obtenerTextoSemana(int numSemana) {
    	return getString(R.string.ActivityListaSemanasPorRetoSemana) + numSemana;
	}

    private class CargarListaSemanas extends AsyncTask<String, Void,  String> {
		

	    @Override
	    protected void onPreExecute() {
	    	showProgress();
	    }

	    @Override
	    protected String doInBackground(String... params) {
	    	// This runs on a worker thread and assigns the shared field that mostrarSemanas reads
	    	// once onPostExecute runs.
	    	listaSemanas = bbdd.getAllSemanasPorReto(retoActual);
	        return null;
	    }
	    
	    @Override
	    protected void onPostExecute(String result) {
	        try {
	        	hideProgress();
	        	mostrarSemanas();
			} catch (Exception e) {
			}
	    }
	}
    
    public void updateListaRetos(){

    	// A new task is created on each call because an AsyncTask instance can run only once.
    	CargarListaSemanas task = new CargarListaSemanas();
		task.execute();
    }
    
    /**
     * Both numbers are 1-based: (2, 3) changes the third day of the second loaded week. It changes
     * only the in-memory list, which must already be loaded; out-of-range numbers throw
     * IndexOutOfBoundsException.
     */
    public void modificarEstadoDia(int numSemana, int numDia, boolean estado){
    	listaSemanas.get(numSemana -1).getDias().get(numDia - 1).setConseguido(estado);
    }
    
	private int obtenerImagen(int numSemana) {
		// Weeks 1 to 24 get their own numbered icon; 25 and every other value, including 0 or
		// negative numbers, share icon_dia_25.
		switch (numSemana) {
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
			case 7:
				return R.drawable.icon_dia_7;
			case 8:
				return R.drawable.icon_dia_8;
			case 9:
				return R.drawable.icon_dia_9;
			case 10:
				return R.drawable.icon_dia_10;
			case 11:
				return R.drawable.icon_dia_11;
			case 12:
				return R.drawable.icon_dia_12;
			case 13:
				return R.drawable.icon_dia_13;
			case 14:
				return R.drawable.icon_dia_14;
			case 15:
				return R.drawable.icon_dia_15;
			case 16:
				return R.drawable.icon_dia_16;
			case 17:
				return R.drawable.icon_dia_17;
			case 18:
				return R.drawable.icon_dia_18;
			case 19:
				return R.drawable.icon_dia_19;
			case 20:
				return R.drawable.icon_dia_20;
			case 21:
				return R.drawable.icon_dia_21;
			case 22:
				return R.drawable.icon_dia_22;
			case 23:
				return R.drawable.icon_dia_23;
			case 24:
				return R.drawable.icon_dia_24;
			default:
				return R.drawable.icon_dia_25;
		}
	}

    
}
