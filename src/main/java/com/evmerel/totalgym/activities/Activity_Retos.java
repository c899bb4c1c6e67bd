/*
 * Lists the challenges stored in the local database. onCreate starts CargarRetos, which shows the
 * base class progress indicator and reads all challenges into listaRetos off the UI thread. Back
 * on the UI thread it hides the indicator and binds the list through AdaptadorRetos. Tapping a row
 * opens the week list for that challenge through Navigator.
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
import com.evmerel.totalgym.model.classes.Reto;
import com.evmerel.totalgym.model.database.BDSingleton;
import com.evmerel.totalgym.model.database.Basedatos;
import com.evmerel.totalgym.navigation.Navigator;
import com.evmerel.totalgym.utils.Util;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Activity_Retos extends AdsBannerActivity {

    private ListView lista;
    private Basedatos bbdd;
    /**
     * Written by CargarRetos in the background and read by mostrarRetos only from onPostExecute,
     * so it is null until loading finishes.
     */
    private ArrayList<Reto> listaRetos;

    private final AdapterView.OnItemClickListener listClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> a, View v, int position, long id) {

            // The adapter is backed by listaRetos, so the item at this position is the Reto at the
            // same index.
            Reto reto = (Reto) lista.getItemAtPosition(position);
            Navigator.startActivityListaSemanasPorReto(Activity_Retos.this, reto);
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_retos);

        setTitle(getString(R.string.ActivityRetosTitulo));

        lista = (ListView) findViewById(android.R.id.list);
        bbdd = BDSingleton.getInstance(getApplicationContext());

        new CargarRetos().execute();
    }

    private void mostrarRetos() {
        AdaptadorRetos adapter = new AdaptadorRetos(getApplicationContext(), listaRetos);
        lista.setAdapter(adapter);
        lista.setOnItemClickListener(listClickListener);
    }


    private class AdaptadorRetos extends ArrayAdapter<Reto> {

        private final ArrayList<Reto> items;

        public AdaptadorRetos(Context context, ArrayList<Reto> retos) {
            super(context, R.layout.row_ejercicio, retos);
            this.items = retos;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused when given; a new row_rutina view is inflated without a
            // parent only when convertView is null.
            View v = convertView;
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.row_rutina, null);
            }

            Reto r = items.get(position);
            if (r != null) {
                TextView txtBig = (TextView) v.findViewById(R.id.toptext);
                txtBig.setText(r.nombre);

                TextView txtSmall = (TextView) v.findViewById(R.id.bottomText);
                // Swaps the NUMERO_SEMANAS placeholder for the week count, so a 4-week challenge
                // shows 4 in its place; replaceAll takes a regex, but plain letters match
                // literally.
                txtSmall.setText(getString(R.string.ActivityRetosRetoDe).replaceAll("NUMERO_SEMANAS", r.numSemanas + ""));

                ImageView img = (ImageView) v.findViewById(R.id.imageViewRow);
                // The row image is chosen from the challenge's muscle group through Util.
                Picasso.get().load(Util.obtenerImagenPorNombreGrupoMuscular(r.grupoMuscular)).into(img);
            }

            return v;

        }

        /**
         * Reports zero rows when the list is null instead of calling size on it.
         */
        @Override
        public int getCount() {
            if (items != null)
                return items.size();
            else
                return 0;
        }

    }


    /**
     * onPreExecute and onPostExecute run on the UI thread around the database read in
     * doInBackground; the String parameters and result carry nothing.
     */
    private class CargarRetos extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            listaRetos = bbdd.getAllRetos();

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Any exception from hiding the progress or binding the list is caught and dropped,
            // and the list stays unbound.
            try {
                hideProgress();
                mostrarRetos();

            } catch (Exception e) {

            }
        }

        @Override
        protected void onPreExecute() {

            showProgress();
        }
    }
}
