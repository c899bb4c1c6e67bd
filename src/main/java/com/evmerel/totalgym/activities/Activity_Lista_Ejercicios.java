/*
 * Lists the exercises of one muscle group, chosen by tapping one of ten images indexed 0 to 9. A
 * tap stores the index in grupoMuscular and starts a new CargarListaEjercicios, which queries the
 * database on a worker thread. On the UI thread it then highlights the chosen image, rebinds an
 * EjerciciosAdapter over the result and hides the progress. Tapping an exercise opens it through
 * Navigator. The screen starts on group 0.
 */
package com.evmerel.totalgym.activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.evmerel.totalgym.R;
import com.evmerel.totalgym.activities.interfaces.AdsBannerActivity;
import com.evmerel.totalgym.adapters.EjerciciosAdapter;
import com.evmerel.totalgym.model.classes.Ejercicio;
import com.evmerel.totalgym.model.database.BDSingleton;
import com.evmerel.totalgym.model.database.Basedatos;
import com.evmerel.totalgym.navigation.Navigator;

import java.util.ArrayList;

public class Activity_Lista_Ejercicios extends AdsBannerActivity {

    private ListView lista;
    private ArrayList<Ejercicio> listaEjercicios;
    /**
     * The selected group index, 0 to 9; it is written before each load and read both by the query
     * and by activarImagen.
     */
    private int grupoMuscular;

    private Basedatos bbdd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_ejercicios);

        setTitle(this.getString(R.string.ActivityListaEjerciciosTitulo));
        lista = (ListView) findViewById(android.R.id.list);


        bbdd = BDSingleton.getInstance(getApplicationContext());
        // Group 0 is loaded first, so image 0 starts highlighted.
        grupoMuscular = 0;

        // Each of the ten images passes its own index straight to actualizarEjercicios, and the
        // same index drives the query and the icon switches.
        findViewById(R.id.imageViewListaEjercicios0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actualizarEjercicios(0);
            }
        });
        findViewById(R.id.imageViewListaEjercicios1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actualizarEjercicios(1);
            }
        });
        findViewById(R.id.imageViewListaEjercicios2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actualizarEjercicios(2);
            }
        });
        findViewById(R.id.imageViewListaEjercicios3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actualizarEjercicios(3);
            }
        });
        findViewById(R.id.imageViewListaEjercicios4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actualizarEjercicios(4);
            }
        });
        findViewById(R.id.imageViewListaEjercicios5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actualizarEjercicios(5);
            }
        });
        findViewById(R.id.imageViewListaEjercicios6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actualizarEjercicios(6);
            }
        });
        findViewById(R.id.imageViewListaEjercicios7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actualizarEjercicios(7);
            }
        });
        findViewById(R.id.imageViewListaEjercicios8).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actualizarEjercicios(8);
            }
        });
        findViewById(R.id.imageViewListaEjercicios9).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actualizarEjercicios(9);
            }
        });

        // The string argument is ignored by doInBackground.
        new CargarListaEjercicios().execute("");

    }

    /**
     * Every index from 0 to 9 is visited, so the active one is highlighted and the other nine are
     * reset; a value outside that range resets all ten.
     */
    private void activarImagen(int imagenActiva)
    {
        for(int i=0; i<10; i++)
        {
            if(imagenActiva==i)
            {
                iluminar(i);
            }
            else
            {
                apagar(i);
            }
        }
    }


    /**
     * The field is set before the task starts because the task reads the field when it runs rather
     * than receiving the value.
     */
    private void actualizarEjercicios(int nuevoGrupoMuscular)
    {
        grupoMuscular= nuevoGrupoMuscular;
        new CargarListaEjercicios().execute("");
    }

    /**
     * Sets the normal icon for one group; index 0 uses g10, not g0. Values outside 0 to 9 match no
     * case and change nothing.
     */
    private void apagar(int grupoMuscular)
    {
        switch(grupoMuscular)
        {
            case 0:
                ((ImageView)findViewById(R.id.imageViewListaEjercicios0)).setImageResource(R.drawable.g10);
                break;
            case 1:
                ((ImageView)findViewById(R.id.imageViewListaEjercicios1)).setImageResource(R.drawable.g1);
                break;
            case 2:
                ((ImageView)findViewById(R.id.imageViewListaEjercicios2)).setImageResource(R.drawable.g2);
                break;
            case 3:
                ((ImageView)findViewById(R.id.imageViewListaEjercicios3)).setImageResource(R.drawable.g3);
                break;
            case 4:
                ((ImageView)findViewById(R.id.imageViewListaEjercicios4)).setImageResource(R.drawable.g4);
                break;
            case 5:
                ((ImageView)findViewById(R.id.imageViewListaEjercicios5)).setImageResource(R.drawable.g5);
                break;
            case 6:
                ((ImageView)findViewById(R.id.imageViewListaEjercicios6)).setImageResource(R.drawable.g6);
                break;
            case 7:
                ((ImageView)findViewById(R.id.imageViewListaEjercicios7)).setImageResource(R.drawable.g7);
                break;
            case 8:
                ((ImageView)findViewById(R.id.imageViewListaEjercicios8)).setImageResource(R.drawable.g8);
                break;
            case 9:
                ((ImageView)findViewById(R.id.imageViewListaEjercicios9)).setImageResource(R.drawable.g9);
                break;
        }
    }

    /**
     * Sets the selected "mini_selec" icon for one group; as in apagar, index 0 uses the g10
     * variant.
     */
    private void iluminar(int grupoMuscular)
    {
        switch(grupoMuscular)
        {
            case 0:
                ((ImageView)findViewById(R.id.imageViewListaEjercicios0)).setImageResource(R.drawable.g10mini_selec);
                break;
            case 1:
                ((ImageView)findViewById(R.id.imageViewListaEjercicios1)).setImageResource(R.drawable.g1mini_selec);
                break;
            case 2:
                ((ImageView)findViewById(R.id.imageViewListaEjercicios2)).setImageResource(R.drawable.g2mini_selec);
                break;
            case 3:
                ((ImageView)findViewById(R.id.imageViewListaEjercicios3)).setImageResource(R.drawable.g3mini_selec);
                break;
            case 4:
                ((ImageView)findViewById(R.id.imageViewListaEjercicios4)).setImageResource(R.drawable.g4mini_selec);
                break;
            case 5:
                ((ImageView)findViewById(R.id.imageViewListaEjercicios5)).setImageResource(R.drawable.g5mini_selec);
                break;
            case 6:
                ((ImageView)findViewById(R.id.imageViewListaEjercicios6)).setImageResource(R.drawable.g6mini_selec);
                break;
            case 7:
                ((ImageView)findViewById(R.id.imageViewListaEjercicios7)).setImageResource(R.drawable.g7mini_selec);
                break;
            case 8:
                ((ImageView)findViewById(R.id.imageViewListaEjercicios8)).setImageResource(R.drawable.g8mini_selec);
                break;
            case 9:
                ((ImageView)findViewById(R.id.imageViewListaEjercicios9)).setImageResource(R.drawable.g9mini_selec);
                break;
        }
    }

    /**
     * A new adapter over the latest result replaces the previous one on each load.
     */
    private void mostrarEjercicios()
	{
		EjerciciosAdapter adaptador = new EjerciciosAdapter(getApplicationContext(),this.listaEjercicios);
		lista.setAdapter(adaptador);
        lista.setOnItemClickListener(listClickListener);


	}


	private final AdapterView.OnItemClickListener listClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View v, int posicion, long id)
        {
            Ejercicio elemento = (Ejercicio) lista.getItemAtPosition(posicion);

            Navigator.startActivityEjercicio(Activity_Lista_Ejercicios.this, elemento);
        }
    };

    /**
     * Same three-step flow as the other loaders: progress is shown, the field is filled off the UI
     * thread, and the list is bound on the UI thread.
     */
    private class CargarListaEjercicios extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {

            listaEjercicios = bbdd.getEjerciciosByGrupoMuscular(grupoMuscular);

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // The steps run in order, and an exception in one skips those after it, hideProgress
            // included; the exception is ignored.
            try {
                activarImagen(grupoMuscular);
                mostrarEjercicios();
                hideProgress();
            } catch (Exception e) {
            }
        }

        @Override
        protected void onPreExecute() {
            showProgress();                    //Muestro el progress
        }
    }

}
