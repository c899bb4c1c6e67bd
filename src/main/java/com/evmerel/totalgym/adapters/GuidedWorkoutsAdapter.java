/*
 * Binds guided routines to row_rutina rows, the layout shared with other routine lists, filling
 * name and duration text and choosing a numbered icon from the row position.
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
import com.evmerel.totalgym.model.classes.RutinaGuiada;

import java.util.ArrayList;

/**
 * Filas de rutinas guiadas: nombre, duracion e icono numerado por posicion. El acceso lo decide la
 * actividad al pulsar, asi que la fila no muestra punto de disponibilidad.
 */
public class GuidedWorkoutsAdapter extends ArrayAdapter<RutinaGuiada> {

    private final ArrayList<RutinaGuiada> items;

    public GuidedWorkoutsAdapter(Context context, ArrayList<RutinaGuiada> items) {
        super(context, R.layout.row_rutina, items);
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = LayoutInflater.from(getContext()).inflate(R.layout.row_rutina, null);
        }
        RutinaGuiada item = items.get(position);
        // The string resource's DURACION_RUTINA placeholder is replaced by the routine's duration
        // text, and the icon number wraps: position 0 gives icon_dia_1, 24 gives icon_dia_25 and
        // 25 gives icon_dia_1 again.
        if (item != null) {
            ((TextView) v.findViewById(R.id.toptext)).setText(item.nombre);
            ((TextView) v.findViewById(R.id.bottomText)).setText(getContext().getString(R.string.ActivityListaRutinasPropiasDuracion).replaceAll("DURACION_RUTINA", item.duracion));
            // icon_dia_1..25 exist; positions beyond wrap around.
            int id = getContext().getResources().getIdentifier("icon_dia_" + (position % 25 + 1), "drawable", getContext().getPackageName());
            ((ImageView) v.findViewById(R.id.imageViewRow)).setImageResource(id);
            // The shared layout's availability dot is hidden on every bind, so a recycled view
            // never shows one.
            v.findViewById(R.id.imageViewRutinaAvailable).setVisibility(View.GONE);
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
