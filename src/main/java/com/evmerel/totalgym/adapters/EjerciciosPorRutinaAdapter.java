/*
 * Shows one day's exercises as row_ejerciciopordia rows and keeps each done mark on the Ejercicio
 * object itself: every bind draws the check from is_done, and a tap flips the flag and redraws
 * only that image. The marks last as long as the list objects do.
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
 * Filas de los ejercicios de un dia: nombre, repeticiones, imagen del grupo muscular y la marca
 * de hecho, que se cambia al pulsarla (solo en memoria).
 */
public class EjerciciosPorRutinaAdapter extends ArrayAdapter<Ejercicio> {

    private final ArrayList<Ejercicio> items;

    public EjerciciosPorRutinaAdapter(Context context, ArrayList<Ejercicio> items) {
        super(context, R.layout.row_ejerciciopordia, items);
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = LayoutInflater.from(getContext()).inflate(R.layout.row_ejerciciopordia, null);
        }
        final Ejercicio elemento = items.get(position);
        if (elemento != null) {
            ((TextView) v.findViewById(R.id.toptext)).setText(elemento.nombre);
            ((TextView) v.findViewById(R.id.bottomText)).setText(elemento.numero_Repeticiones);
            // The image is the muscle group's, not the exercise's; the part of the name before the
            // first dot is the drawable name.
            String cadena = elemento.grupo_muscular_img;
            int id = getContext().getResources().getIdentifier(cadena.substring(0, cadena.indexOf(".")),
                    "drawable", getContext().getPackageName());
            Picasso.get().load(id).into((ImageView) v.findViewById(R.id.imageViewRow));

            // A new listener on every bind, so a recycled row toggles the exercise it now shows.
            final ImageView checkbox = (ImageView) v.findViewById(R.id.row_ejerciciopordia_check);
            // Drawn on every bind, so a recycled row never keeps the previous exercise's mark.
            checkbox.setImageResource(elemento.is_done ? R.drawable.btn_check_on_holo : R.drawable.btn_check_off_holo);
            checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is changed on the list's object, so the mark survives scrolling the
                    // row away and back.
                    elemento.is_done = !elemento.is_done;
                    checkbox.setImageResource(elemento.is_done ? R.drawable.btn_check_on_holo : R.drawable.btn_check_off_holo);
                }
            });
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
