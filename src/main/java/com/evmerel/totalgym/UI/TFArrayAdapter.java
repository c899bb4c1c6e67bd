/*
 * Builds a string adapter that draws the closed item with the given layout and the open list with
 * the platform's standard spinner dropdown row.
 */
package com.evmerel.totalgym.UI;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Adapter de texto para los spinners, con la lista desplegable estandar.
 */
public class TFArrayAdapter extends ArrayAdapter<String> {

    public TFArrayAdapter(Context context, int resource, List<String> items) {
        super(context, resource, items);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
