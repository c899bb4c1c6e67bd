/*
 * Turns each Ejercicio into a row_ejercicio row, reusing the recycled view when the list passes
 * one, and has Picasso load the exercise image from a drawable id found by name.
 */
package com.evmerel.totalgym.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmerel.totalgym.R;
import com.evmerel.totalgym.model.classes.Ejercicio;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Filas de ejercicios: nombre, grupo muscular e imagen del ejercicio.
 */
public class EjerciciosAdapter extends ArrayAdapter<Ejercicio> {

    /**
     * The same list handed to ArrayAdapter; getView and getCount read it directly.
     */
    private final ArrayList<Ejercicio> items;

    public EjerciciosAdapter(Context context, ArrayList<Ejercicio> items) {
        super(context, R.layout.row_ejercicio, items);
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = LayoutInflater.from(getContext()).inflate(R.layout.row_ejercicio, null);
        }
        Ejercicio item = items.get(position);
        if (item != null) {
            ((TextView) v.findViewById(R.id.toptext)).setText(item.nombre);
            ((TextView) v.findViewById(R.id.bottomText)).setText(item.grupo_muscular);
            // The image name carries an extension: the part before the dot is the drawable name.
            int resID = getContext().getResources().getIdentifier(
                    item.nombre_img.substring(0, item.nombre_img.indexOf(".")),
                    "drawable", getContext().getPackageName());
            // Picasso fills the row's ImageView from the resource id, replacing any request a
            // recycled row still had on that view.
            Picasso.get().load(resID).into((ImageView) v.findViewById(R.id.imageViewRow));
        }
        return v;
    }

    @Override
    public int getCount() {
        // A null list gives no rows.
        if (items != null)
            return items.size();
        else
            return 0;
    }
}
