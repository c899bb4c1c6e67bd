/*
 * Lists the days of the routine of the month passed in the intent, showing each day's name,
 * exercise count and numbered icon, and lets the user add the routine to the calendar. onCreate
 * reads the RutinaDelMes and onResume rebuilds the list adapter from its days. A tapped day opens
 * its exercise screen when it has exercises and shows a toast otherwise. The addToCalendar menu
 * item opens TFDialogAddToCalendar; on Android 6 and later this needs WRITE_CALENDAR first, and
 * request code 1 links the runtime request to onRequestPermissionsResult.
 */
package com.evmerel.totalgym.activities;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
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
import android.widget.Toast;

import com.evmerel.totalgym.R;
import com.evmerel.totalgym.UI.dialogs.TFDialogAddToCalendar;
import com.evmerel.totalgym.activities.interfaces.AdsBannerActivity;
import com.evmerel.totalgym.model.classes.DiaPorRutinaPropia;
import com.evmerel.totalgym.model.classes.RutinaDelMes;
import com.evmerel.totalgym.navigation.Navigator;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Activity_Ver_Rutina_Del_Mes extends AdsBannerActivity {

    private ListView lista;
    /**
     * Set only when the extras contain "RUTINA". The title, the day list and the calendar dialog
     * all read it, so that extra is required.
     */
    private RutinaDelMes rutinaActual;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ver_rutina_del_mes);
        lista = findViewById(android.R.id.list);
        Bundle extras = getIntent().getExtras();
        if(extras != null && extras.containsKey("RUTINA")) {
            rutinaActual = (RutinaDelMes) extras.getSerializable("RUTINA");
        }
        setTitle(rutinaActual.getNombreRutina());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The workout menu's favourite star has no routine of the month to keep.
        super.onCreateOptionsMenu(menu);
        // removeItem does nothing when the menu holds no item with that id, and returning true
        // keeps the menu shown.
        menu.removeItem(R.id.addToFavourites);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        switch (item.getItemId()) {
            case R.id.addToCalendar:
                // Check for permission
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_CALENDAR)
                            == PackageManager.PERMISSION_GRANTED) {
                        TFDialogAddToCalendar addToCalendarDialog = new TFDialogAddToCalendar(Activity_Ver_Rutina_Del_Mes.this, rutinaActual);
                        addToCalendarDialog.show();
                    } else {
                        // permission has not been granted yet. Request it directly.
                        requestPermissions(new String[]{Manifest.permission.WRITE_CALENDAR},
                                1);
                    }
                } else {
                    TFDialogAddToCalendar addToCalendarDialog = new TFDialogAddToCalendar(Activity_Ver_Rutina_Del_Mes.this, rutinaActual);
                    addToCalendarDialog.show();
                }
                // The selection counts as handled even when only the permission request was sent;
                // the dialog then opens from onRequestPermissionsResult.
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Make sure it's our original WRITE_CALENDAR request
        if (requestCode == 1) {
            // grantResults is empty when the request is interrupted, so the length check comes
            // first. If permission is denied, nothing opens.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                TFDialogAddToCalendar addToCalendarDialog = new TFDialogAddToCalendar(Activity_Ver_Rutina_Del_Mes.this, rutinaActual);
                addToCalendarDialog.show();
            }
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        // The adapter is rebuilt on every resume, the first one included, so the list is filled
        // right after onCreate and again each time the screen returns.
        mostrarDias();
    }

    private void mostrarDias(){
        AdaptadorDias adapter = new AdaptadorDias(getApplicationContext(), rutinaActual.getDias());
        lista.setAdapter(adapter);
        lista.setOnItemClickListener(listClickListener);
    }

    private final AdapterView.OnItemClickListener listClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            DiaPorRutinaPropia e = (DiaPorRutinaPropia) lista.getItemAtPosition(position);
            // A day with no exercises does not open; a long toast tells the user instead.
            if(e.ejercicios.size()>0)
                    Navigator.startActivityVerEjerciciosPorDiasPorRutinaPropia(Activity_Ver_Rutina_Del_Mes.this, e);
            else
                Toast.makeText(Activity_Ver_Rutina_Del_Mes.this, getString(R.string.ActivityVerRutinaPropiaDiaSinEjercicios), Toast.LENGTH_LONG).show();
        }
    };

    private class AdaptadorDias extends ArrayAdapter<DiaPorRutinaPropia> {

        private final ArrayList<DiaPorRutinaPropia> items;

        public AdaptadorDias(Context context, ArrayList<DiaPorRutinaPropia> items) {
            super(context, R.layout.row_ejercicio, items);
            this.items = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null) {
                LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.row_rutina, null);
            }
            DiaPorRutinaPropia elemento = items.get(position);
            if (elemento != null) {
                TextView nombre = (TextView)v.findViewById(R.id.toptext);
                nombre.setText(obtenerTextoDia(elemento.numDia));
                TextView descripcion = (TextView)v.findViewById(R.id.bottomText);
                // The count is joined straight to the string resource, so 3 exercises give "3"
                // followed by that text.
                descripcion.setText(elemento.ejercicios.size() + getString(R.string.ActivityListaDiasPorRutinaNumEjercicios));

                    ImageView image = (ImageView)v.findViewById(R.id.imageViewRow);
                    // The icon is chosen by day number through obtenerImagen.
                    Picasso.get().load(obtenerImagen(elemento.numDia)).into(image);

            }
            return v;
        }

        @Override
        public int getCount() {
            if(items!=null)
                return items.size();
            else return 0;
        }
    }

    /**
     * Returns the name for days 1 to 7 and null for any other number.
     */
    private CharSequence obtenerTextoDia(int numDia) {
        switch (numDia){
            case 1:
                return getString(R.string.ActivityListaDiasPorRutinaPrimerDia);
            case 2:
                return getString(R.string.ActivityListaDiasPorRutinaSegundoDia);
            case 3:
                return getString(R.string.ActivityListaDiasPorRutinaTercerDia);
            case 4:
                return getString(R.string.ActivityListaDiasPorRutinaCuartoDia);
            case 5:
                return getString(R.string.ActivityListaDiasPorRutinaQuintoDia);
            case 6:
                return getString(R.string.ActivityListaDiasPorRutinaSextoDia);
            case 7:
                return getString(R.string.ActivityListaDiasPorRutinaSeptimoDia);
        }
        return null;
    }

    /**
     * Day numbers 1 to 6 get their own icon, while 7 and every out-of-range value get icon_dia_7.
     */
    private int obtenerImagen(int numDia) {
        switch (numDia){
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
        }
        return R.drawable.icon_dia_7;
    }
}
