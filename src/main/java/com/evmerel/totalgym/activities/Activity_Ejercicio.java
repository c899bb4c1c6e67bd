/*
 * Displays one exercise passed serialized under the extra "Ejercicio". Its text fields go into
 * four labels, its three image names are resolved to drawables and loaded with Picasso, and the
 * video button hands the exercise's video address to Navigator. The exercise is kept in a field so
 * the click listener can still read it after onCreate returns.
 */
package com.evmerel.totalgym.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmerel.totalgym.R;
import com.evmerel.totalgym.activities.interfaces.AdsBannerActivity;
import com.evmerel.totalgym.model.classes.Ejercicio;
import com.evmerel.totalgym.navigation.Navigator;
import com.squareup.picasso.Picasso;

/**
 * Shows one exercise (extra "Ejercicio"): its images, muscle group, information and execution,
 * with a button that opens its video.
 */
public class Activity_Ejercicio extends AdsBannerActivity {

    private Ejercicio ejercicio;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ejercicio);

        // The extra is required, and the cast expects an Ejercicio.
        ejercicio = (Ejercicio) getIntent().getExtras().getSerializable("Ejercicio");
        setTitle(ejercicio.nombre);

        ((TextView) findViewById(R.id.textViewActivityEjercicioNombre)).setText(ejercicio.nombre);
        ((TextView) findViewById(R.id.textViewActivityEjercicioGrupo)).setText(ejercicio.grupo_muscular);
        ((TextView) findViewById(R.id.textViewActivityEjercicioInformacion)).setText(ejercicio.informacion);
        ((TextView) findViewById(R.id.textViewActivityEjercicioEjecucion)).setText(ejercicio.ejecucion);

        // Each call resolves one stored name into its own ImageView, so the three are independent.
        cargarImagen(ejercicio.nombre_img, R.id.imageViewActivityEjercicio);
        cargarImagen(ejercicio.nombre_img_ejecucion, R.id.imageViewActivityEjercicioEjecucion);
        cargarImagen(ejercicio.grupo_muscular_img, R.id.imageViewActivityEjercicioGrupo);

        findViewById(R.id.buttonActivityEjercicioVideo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.startYoutubeActivity(Activity_Ejercicio.this, ejercicio.url_video);
            }
        });
    }

    /**
     * The image names carry an extension: the part before the first dot is the drawable name.
     */
    private void cargarImagen(String nombre, int idImageView) {
        // getIdentifier looks the name up among this package's drawables. A name without a dot
        // makes substring throw before any lookup happens.
        int resID = getResources().getIdentifier(nombre.substring(0, nombre.indexOf(".")), "drawable", getPackageName());
        Picasso.get().load(resID).into((ImageView) findViewById(idImageView));
    }
}
