/*
 * Binds routines to row_rutina rows with name, duration text and an icon from Util, and asks
 * TFPreferences for each row's access as it is drawn to choose the dot.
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
import com.evmerel.totalgym.model.classes.Rutina;
import com.evmerel.totalgym.model.database.TFPreferences;
import com.evmerel.totalgym.utils.Util;

import java.util.ArrayList;

/**
 * Filas de rutinas: nombre, duracion, icono y un punto verde si la rutina esta abierta (acceso 1)
 * o rojo si hay que comprarla (2) o compartirla (3).
 */
public class RutinasTFAdapter extends ArrayAdapter<Rutina> {

    /**
     * The same list handed to ArrayAdapter; getView and getCount read it directly.
     */
    private final ArrayList<Rutina> items;

    public RutinasTFAdapter(Context context, ArrayList<Rutina> items) {
        super(context, R.layout.row_rutina, items);
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = LayoutInflater.from(getContext()).inflate(R.layout.row_rutina, null);
        }
        Rutina item = items.get(position);
        if (item != null) {
            ((TextView) v.findViewById(R.id.toptext)).setText(item.nombre);
            ((TextView) v.findViewById(R.id.bottomText)).setText(getContext().getString(R.string.ActivityListaRutinasPropiasDuracion).replaceAll("DURACION_RUTINA", item.duracion));
            ((ImageView) v.findViewById(R.id.imageViewRow)).setImageResource(Util.getWorkoutIconResource(item));
            // Access is asked again on every bind, so a change in purchase or sharing shows when
            // the list redraws; any code but 1, including 2 and 3, gives the red dot.
            boolean abierta = TFPreferences.comprobarAccesoRutina(getContext(), item) == 1;
            ((ImageView) v.findViewById(R.id.imageViewRutinaAvailable)).setImageResource(abierta ? R.drawable.green_point : R.drawable.red_point);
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
