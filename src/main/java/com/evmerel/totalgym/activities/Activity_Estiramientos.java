/*
 * Loads every stretch from the database once in onCreate and lists them with the shared
 * image-and-text row, titled by muscle group. Tapping a row opens TFDialogEstiramiento with that
 * stretch. The list is not reloaded, so changes to the stored stretches appear only when the
 * screen is created again.
 */
package com.evmerel.totalgym.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmerel.totalgym.R;
import com.evmerel.totalgym.UI.dialogs.TFDialogEstiramiento;
import com.evmerel.totalgym.activities.interfaces.AdsBannerActivity;
import com.evmerel.totalgym.model.classes.Estiramiento;
import com.evmerel.totalgym.model.database.BDSingleton;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Lists the stretches; a tap shows the stretch in TFDialogEstiramiento.
 */
public class Activity_Estiramientos extends AdsBannerActivity {

    private ListView lista;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_estiramientos);
        setTitle(getString(R.string.estiramientos_titulo));

        lista = (ListView) findViewById(R.id.listViewActivityEstiramientos);
        lista.setAdapter(new AdaptadorEstiramientos(this, BDSingleton.getInstance(getApplicationContext()).getAllEstiramientos()));
        lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition returns the adapter's Estiramiento for the tapped row.
                new TFDialogEstiramiento(Activity_Estiramientos.this, (Estiramiento) lista.getItemAtPosition(position)).show();
            }
        });
    }

    private class AdaptadorEstiramientos extends ArrayAdapter<Estiramiento> {

        public AdaptadorEstiramientos(Context context, ArrayList<Estiramiento> items) {
            super(context, R.layout.row_imagen_texto, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            // A row is inflated only when there is no view to recycle. Every field is rewritten
            // below, so reused rows show no stale data.
            if (v == null) {
                v = getLayoutInflater().inflate(R.layout.row_imagen_texto, parent, false);
            }
            Estiramiento item = getItem(position);
            ((TextView) v.findViewById(R.id.textViewRowScraTitulo)).setText(item.getNombreGrupoMuscular());
            // The shared row layout has a subtitle line that stretches do not use, so it is hidden
            // on every bind.
            v.findViewById(R.id.textViewRowScraSubtitulo).setVisibility(View.GONE);
            // The stretch image name has no extension
            Picasso.get().load(getResources().getIdentifier(item.getNombreImagen(), "drawable", getPackageName()))
                    .into((ImageView) v.findViewById(R.id.imageViewRowScra));
            return v;
        }
    }
}
