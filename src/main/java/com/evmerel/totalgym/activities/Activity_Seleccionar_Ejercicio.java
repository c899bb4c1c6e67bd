/*
 * Lets the user pick one exercise from the database, filtered by one of ten muscle groups (0–9), a
 * text query and a list of excluded IDs taken from the launching intent. Every reload runs a
 * CargarListaEjercicios task that reads the shared fields grupoMuscular, ids_excluidos and its own
 * copy of filtro on a background thread, stores rows in listaEjercicios, then rebuilds the adapter
 * on the UI thread. A tap opens TFDialogAddExercise, whose message opens TFDialogNumRepeticiones.
 * That dialog's message returns ID_EJERCICIO and REPETICIONES as the activity result and finishes
 * the screen.
 */
package com.evmerel.totalgym.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.SearchView;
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
import com.evmerel.totalgym.UI.dialogs.TFDialogAddExercise;
import com.evmerel.totalgym.UI.dialogs.TFDialogNumRepeticiones;
import com.evmerel.totalgym.activities.interfaces.AdsBannerActivity;
import com.evmerel.totalgym.model.classes.Ejercicio;
import com.evmerel.totalgym.model.database.BDSingleton;
import com.evmerel.totalgym.model.database.Basedatos;
import com.evmerel.totalgym.navigation.Navigator;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class Activity_Seleccionar_Ejercicio extends AdsBannerActivity implements SearchView.OnQueryTextListener {

	/**
	 * Selected muscle group, 0 to 9, set by the icon listeners; the background task reads it when
	 * it runs, not when it is created.
	 */
	private int grupoMuscular = 0;
	/**
	 * Filled once in onCreate from the intent extra and passed unchanged to every query.
	 */
	private String ids_excluidos = ""; // IDs excluidos
	private Basedatos bbdd; // Base de datos
	/**
	 * Written by the background task and read by mostrarEjercicios on the UI thread after
	 * onPostExecute.
	 */
	private ArrayList<Ejercicio> listaEjercicios; // Lista de resultados de la
													// BBDD
	private ListView lista; // Listview
	/**
	 * Updated on every keystroke, but only a submit or an icon tap starts a new query with it.
	 */
	private String filtro = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lista_ejercicios);
		setTitle(getString(R.string.ActivityListaEjerciciosTitulo));

		// Enlaza las variables con los controles correspondientes
		lista = (ListView) findViewById(android.R.id.list);

		// Recoge las variables enviadas por el intent
		Bundle bundle = getIntent().getExtras();
		// The launching intent must carry extras, since the bundle is used without a check.
		ids_excluidos += bundle.getString("IDS_EXCLUIDOS");

		// Desactiva barra de scroll
		findViewById(R.id.horizontalScrollView1).setHorizontalScrollBarEnabled(
				false);

		// Obtiene la instancia de la BD
		bbdd = BDSingleton.getInstance(getApplicationContext());

		// Carga por defecto el grupo 0
		grupoMuscular = 0;
		// First load uses group 0 and an empty filter; no icon is highlighted yet because
		// activarImagen is not called here.
		CargarListaEjercicios task = new CargarListaEjercicios(filtro);
		task.execute();

		// Botón 0
		findViewById(R.id.imageViewListaEjercicios0).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The group is set before the task starts so the query sees it; the
						// current text filter is kept across group changes.
						grupoMuscular = 0;
						new CargarListaEjercicios(filtro).execute();
						activarImagen(0);
					}
				});
		// Botón 1
		findViewById(R.id.imageViewListaEjercicios1).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						grupoMuscular = 1;
						new CargarListaEjercicios(filtro).execute();
						activarImagen(1);
					}
				});
		// Botón 2
		findViewById(R.id.imageViewListaEjercicios2).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						grupoMuscular = 2;
						new CargarListaEjercicios(filtro).execute();
						activarImagen(2);
					}
				});
		// Botón 3
		findViewById(R.id.imageViewListaEjercicios3).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						grupoMuscular = 3;
						new CargarListaEjercicios(filtro).execute();
						activarImagen(3);
					}
				});
		// Botón 4
		findViewById(R.id.imageViewListaEjercicios4).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						grupoMuscular = 4;
						new CargarListaEjercicios(filtro).execute();
						activarImagen(4);
					}
				});
		// Botón 5
		findViewById(R.id.imageViewListaEjercicios5).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						grupoMuscular = 5;
						new CargarListaEjercicios(filtro).execute();
						activarImagen(5);
					}
				});
		// Botón 6
		findViewById(R.id.imageViewListaEjercicios6).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						grupoMuscular = 6;
						new CargarListaEjercicios(filtro).execute();
						activarImagen(6);
					}
				});
		// Botón 7
		findViewById(R.id.imageViewListaEjercicios7).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						grupoMuscular = 7;
						new CargarListaEjercicios(filtro).execute();
						activarImagen(7);
					}
				});
		// Botón 8
		findViewById(R.id.imageViewListaEjercicios8).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						grupoMuscular = 8;
						new CargarListaEjercicios(filtro).execute();
						activarImagen(8);
					}
				});
		// Botón 9
		findViewById(R.id.imageViewListaEjercicios9).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						grupoMuscular = 9;
						new CargarListaEjercicios(filtro).execute();
						activarImagen(9);
					}
				});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.search_menu, menu);
		MenuItem item = menu.findItem(R.id.action_search);

		SearchView searchView = (SearchView) item.getActionView();
		searchView.setQueryHint("Search...");
		if (null != searchView) {
			// Registering this activity routes submit and change events to onQueryTextSubmit and
			// onQueryTextChange.
			searchView.setOnQueryTextListener(this);
		}

		return true;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// A submitted query reloads within the current group; returning false leaves the
		// SearchView's default submit handling in place.
		filtro = query;
		CargarListaEjercicios task = new CargarListaEjercicios(filtro);
		task.execute();
		return false;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		// Solo guarda el filtro; la búsqueda se lanza al enviar
		filtro = newText;
		// Returning false lets the SearchView handle the change itself; no query is run here.
		return false;
	}

	private void activarImagen(int seleccion) {
		// Redraws all ten icons so exactly one looks selected; for example, seleccion 3 loads
		// g3mini_selec into icon 3 and the plain drawable into the other nine.
		for (int i = 0; i < 10; i++) {
			if (i == seleccion)
				iluminar(i);
			else
				apagar(i);
		}
	}

	/**
	 * Loads the unselected drawable for one icon; icon 0 uses g10 rather than g0, and indices
	 * outside 0–9 do nothing.
	 */
	private void apagar(int indice) {
		switch (indice) {
		case 0:
			Picasso.get().load(R.drawable.g10)
					.into((ImageView) findViewById(R.id.imageViewListaEjercicios0));
			break;
		case 1:
			Picasso.get().load(R.drawable.g1)
					.into((ImageView) findViewById(R.id.imageViewListaEjercicios1));
			break;
		case 2:
			Picasso.get().load(R.drawable.g2)
					.into((ImageView) findViewById(R.id.imageViewListaEjercicios2));
			break;
		case 3:
			Picasso.get().load(R.drawable.g3)
					.into((ImageView) findViewById(R.id.imageViewListaEjercicios3));
			break;
		case 4:
			Picasso.get().load(R.drawable.g4)
					.into((ImageView) findViewById(R.id.imageViewListaEjercicios4));
			break;
		case 5:
			Picasso.get().load(R.drawable.g5)
					.into((ImageView) findViewById(R.id.imageViewListaEjercicios5));
			break;
		case 6:
			Picasso.get().load(R.drawable.g6)
					.into((ImageView) findViewById(R.id.imageViewListaEjercicios6));
			break;
		case 7:
			Picasso.get().load(R.drawable.g7)
					.into((ImageView) findViewById(R.id.imageViewListaEjercicios7));
			break;
		case 8:
			Picasso.get().load(R.drawable.g8)
					.into((ImageView) findViewById(R.id.imageViewListaEjercicios8));
			break;
		case 9:
			Picasso.get().load(R.drawable.g9)
					.into((ImageView) findViewById(R.id.imageViewListaEjercicios9));
			break;
		}
	}

	/**
	 * Selected counterpart of apagar with the same index-to-view mapping; icon 0 uses
	 * g10mini_selec.
	 */
	private void iluminar(int indice) {
		switch (indice) {
		case 0:
			Picasso.get().load(R.drawable.g10mini_selec)
					.into((ImageView) findViewById(R.id.imageViewListaEjercicios0));
			break;
		case 1:
			Picasso.get().load(R.drawable.g1mini_selec)
					.into((ImageView) findViewById(R.id.imageViewListaEjercicios1));
			break;
		case 2:
			Picasso.get().load(R.drawable.g2mini_selec)
					.into((ImageView) findViewById(R.id.imageViewListaEjercicios2));
			break;
		case 3:
			Picasso.get().load(R.drawable.g3mini_selec)
					.into((ImageView) findViewById(R.id.imageViewListaEjercicios3));
			break;
		case 4:
			Picasso.get().load(R.drawable.g4mini_selec)
					.into((ImageView) findViewById(R.id.imageViewListaEjercicios4));
			break;
		case 5:
			Picasso.get().load(R.drawable.g5mini_selec)
					.into((ImageView) findViewById(R.id.imageViewListaEjercicios5));
			break;
		case 6:
			Picasso.get().load(R.drawable.g6mini_selec)
					.into((ImageView) findViewById(R.id.imageViewListaEjercicios6));
			break;
		case 7:
			Picasso.get().load(R.drawable.g7mini_selec)
					.into((ImageView) findViewById(R.id.imageViewListaEjercicios7));
			break;
		case 8:
			Picasso.get().load(R.drawable.g8mini_selec)
					.into((ImageView) findViewById(R.id.imageViewListaEjercicios8));
			break;
		case 9:
			Picasso.get().load(R.drawable.g9mini_selec)
					.into((ImageView) findViewById(R.id.imageViewListaEjercicios9));
			break;
		}
	}

	/**
	 * A new adapter is built on each load so the list shows the latest listaEjercicios; the click
	 * listener is set again each time.
	 */
	private void mostrarEjercicios() {
		AdaptadorEjercicios adap = new AdaptadorEjercicios(
				getApplicationContext(), listaEjercicios);
		lista.setAdapter(adap);
		lista.setOnItemClickListener(listClickListener);
	}

	/**
	 * Al pulsar sobre un ejercicio de la lista.
	 */
	private final AdapterView.OnItemClickListener listClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// A new handler per tap ties the dialog's reply to this activity and to the tapped
			// exercise.
			Handler handler = new HandlerAddExercise(
					Activity_Seleccionar_Ejercicio.this);
			TFDialogAddExercise dialog = new TFDialogAddExercise(
					Activity_Seleccionar_Ejercicio.this,
					(Ejercicio) lista.getItemAtPosition(position), handler);
			dialog.show();

		}
	};

	/**
	 * Maneja el evento de pulsar "Añadir" ejercicio
	 * */
	private static class HandlerAddExercise extends Handler {
		/**
		 * Weak reference so a pending message does not keep a destroyed activity alive;
		 * handleMessage drops the message once it is collected.
		 */
		private final WeakReference<Activity_Seleccionar_Ejercicio> mActivity;

		public HandlerAddExercise(Activity_Seleccionar_Ejercicio activity) {
			mActivity = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			Activity_Seleccionar_Ejercicio activity = mActivity.get();
			if (activity != null) {
				// msg.obj is expected to hold the Ejercicio the add dialog sends back.
				Ejercicio ejer = (Ejercicio) msg.obj;
				activity.showDialogNumRepeticiones(ejer);
			}
		}
	}

	private void showDialogNumRepeticiones(Ejercicio ejer) {
		// The exercise ID is stored in the handler, so the repetitions dialog only has to report
		// the repetitions.
		Handler handler = new HandlerNumRepeticiones(this, ejer.id);
		TFDialogNumRepeticiones dialog = new TFDialogNumRepeticiones(this, handler);
		dialog.show();
	}

	/**
	 * Devuelve el ejercicio y las repeticiones elegidas y cierra la actividad
	 * */
	private static class HandlerNumRepeticiones extends Handler {
		private final WeakReference<Activity_Seleccionar_Ejercicio> mActivity;
		private final int idEjercicio;

		public HandlerNumRepeticiones(Activity_Seleccionar_Ejercicio activity,
				int id) {
			mActivity = new WeakReference<>(activity);
			idEjercicio = id;
		}

		@Override
		public void handleMessage(Message msg) {
			Intent intent = new Intent();
			intent.putExtra("ID_EJERCICIO", idEjercicio);
			// Repetitions are sent as the string form of msg.obj, and the ID as an int, under the
			// keys the caller reads.
			intent.putExtra("REPETICIONES", msg.obj.toString());
			mActivity.get().setResult(Activity.RESULT_OK, intent);
			// setResult must come before finishing or the caller would not receive the data.
			Navigator.finishActivity(mActivity.get());
		}
	}

	/**
	 * AsyncTask para cargar la lista de ejercicios de forma asíncrona
	 */
	private class CargarListaEjercicios extends AsyncTask<String, Void, String> {

		/**
		 * Copied at construction so typing after a query starts does not change that query; it
		 * hides the outer filtro field.
		 */
		private final String filtro;

		public CargarListaEjercicios(String filtro) {
			super();
			this.filtro = filtro;
		}

		/**
		 * Runs off the UI thread and returns nothing; the rows reach the UI only through the
		 * listaEjercicios field.
		 */
		@Override
		protected String doInBackground(String... params) {
			// Obtiene lista de ejercicios por grupo muscular desde la Base de
			// Datos
			listaEjercicios = bbdd
					.getEjerciciosByGrupoMuscularConIdsExcluidosYFiltroDeTexto(
							grupoMuscular, ids_excluidos, filtro);

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// The spinner started in onPreExecute is hidden before the new list is bound.
			try {
				hideProgress();
				mostrarEjercicios();
			} catch (Exception e) {
			}
		}

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before the query, so a progress indicator shows during every
			// reload.
			showProgress();
		}
	}

	/**
	 * Clase auxiliar para el ArrayAdapter
	 * */
	private class AdaptadorEjercicios extends ArrayAdapter<Ejercicio> {
		/**
		 * Holds the list that was current when the adapter was built; a later load replaces the
		 * field, not this list.
		 */
		private final ArrayList<Ejercicio> items;

		public AdaptadorEjercicios(Context context, ArrayList<Ejercicio> items) {
			super(context, R.layout.row_ejercicio, items);
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// Rows are recycled; the row_ejercicio layout is inflated only when no reusable view
			// is passed in.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.row_ejercicio, null);
			}
			Ejercicio item = items.get(position);
			if (item != null) {
				// Texto superior
				TextView tt = (TextView) v.findViewById(R.id.toptext);
				tt.setText(item.nombre);

				// Texto inferior
				TextView bt = (TextView) v.findViewById(R.id.bottomText);
				bt.setText(item.grupo_muscular);

				// Imagen
				int resID = getResources().getIdentifier(
						item.grupo_muscular_img.substring(0,
								item.grupo_muscular_img.indexOf(".")),
						"drawable", getPackageName());
				// resID comes from grupo_muscular_img cut at its first dot, e.g. "abc.png" becomes
				// "abc", looked up as a drawable in this package; the name must contain a dot for
				// the substring to work.
				Picasso.get().load(resID)
						.into((ImageView) v.findViewById(R.id.imageViewRow));
			}
			return v;
		}

		@Override
		public int getCount() {
			// A null list is shown as zero rows instead of failing.
			if (items != null)
				return items.size();
			else
				return 0;
		}
	}
}
