/*
 * Shows a gallery of motivational images in five pages of 16 thumbnails and opens a full-size copy
 * over the grid when a thumbnail is tapped. The shared state is the page index. The paging buttons
 * change it and redraw the thumbnails. Both the thumbnail loader and the full-size loader combine
 * it with a slot number 1..16 to build a drawable name, which is looked up at runtime. Back first
 * closes an open full-size image and only then leaves the screen.
 */
package com.evmerel.totalgym.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.evmerel.totalgym.R;
import com.evmerel.totalgym.activities.interfaces.AdsBannerActivity;
import com.evmerel.totalgym.navigation.Navigator;
import com.squareup.picasso.Picasso;

public class Activity_Motivacion extends AdsBannerActivity {

    /**
     * Zero-based page index, kept in 0..4 by nextClicked and previousClicked; page p covers images
     * p*16+1 through p*16+16.
     */
    private int pagina = 0;

    /**
     * Maps each of the 16 thumbnail views to its slot number 1..16; a click from any other view
     * falls to default and does nothing.
     */
    private final View.OnClickListener oclImageSelected = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                case R.id.imageViewMot1:
                    pintarGrande(1);
                    break;
                case R.id.imageViewMot2:
                    pintarGrande(2);
                    break;
                case R.id.imageViewMot3:
                    pintarGrande(3);
                    break;
                case R.id.imageViewMot4:
                    pintarGrande(4);
                    break;
                case R.id.imageViewMot5:
                    pintarGrande(5);
                    break;
                case R.id.imageViewMot6:
                    pintarGrande(6);
                    break;
                case R.id.imageViewMot7:
                    pintarGrande(7);
                    break;
                case R.id.imageViewMot8:
                    pintarGrande(8);
                    break;
                case R.id.imageViewMot9:
                    pintarGrande(9);
                    break;
                case R.id.imageViewMot10:
                    pintarGrande(10);
                    break;
                case R.id.imageViewMot11:
                    pintarGrande(11);
                    break;
                case R.id.imageViewMot12:
                    pintarGrande(12);
                    break;
                case R.id.imageViewMot13:
                    pintarGrande(13);
                    break;
                case R.id.imageViewMot14:
                    pintarGrande(14);
                    break;
                case R.id.imageViewMot15:
                    pintarGrande(15);
                    break;
                case R.id.imageViewMot16:
                    pintarGrande(16);
                    break;
                default:
                    break;
            }

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_motivacion);

        setTitle(getString(R.string.ActivityInicioMotivacion));

        // pagina is still 0 here, so the first page (images 1..16) is drawn before the click
        // listeners are attached.
        pintarPagina();

        findViewById(R.id.imageViewMot1).setOnClickListener(oclImageSelected);
        findViewById(R.id.imageViewMot2).setOnClickListener(oclImageSelected);
        findViewById(R.id.imageViewMot3).setOnClickListener(oclImageSelected);
        findViewById(R.id.imageViewMot4).setOnClickListener(oclImageSelected);
        findViewById(R.id.imageViewMot5).setOnClickListener(oclImageSelected);
        findViewById(R.id.imageViewMot6).setOnClickListener(oclImageSelected);
        findViewById(R.id.imageViewMot7).setOnClickListener(oclImageSelected);
        findViewById(R.id.imageViewMot8).setOnClickListener(oclImageSelected);
        findViewById(R.id.imageViewMot9).setOnClickListener(oclImageSelected);
        findViewById(R.id.imageViewMot10).setOnClickListener(oclImageSelected);
        findViewById(R.id.imageViewMot11).setOnClickListener(oclImageSelected);
        findViewById(R.id.imageViewMot12).setOnClickListener(oclImageSelected);
        findViewById(R.id.imageViewMot13).setOnClickListener(oclImageSelected);
        findViewById(R.id.imageViewMot14).setOnClickListener(oclImageSelected);
        findViewById(R.id.imageViewMot15).setOnClickListener(oclImageSelected);
        findViewById(R.id.imageViewMot16).setOnClickListener(oclImageSelected);
    }

    /**
     * Starts the Twitter follow intent and falls back to the web version when starting the intent
     * throws any exception.
     */
    public void twitterClicked(View v) {
        try {
            Navigator.startFollowUsOnTwitterIntent(this);
        } catch (Exception e) {
            Navigator.startFollowUsOnTwitterWeb(this);
        }
    }

    /**
     * Moves to the next page, wrapping from 4 back to 0 through modulo 5, then redraws the
     * thumbnails; an open full-size image is left as it is.
     */
    public void nextClicked(View v) {
        pagina++;
        pagina = pagina % 5;
        pintarPagina();
    }

    /**
     * Moves to the previous page, wrapping from 0 to 4; an explicit check is used because Java's %
     * keeps the sign, so -1 % 5 would stay -1.
     */
    public void previousClicked(View v) {
        pagina--;
        if (pagina == -1) {
            pagina = 4;
        }
        pintarPagina();
    }

    /**
     * Loads drawable "motivation_N" with N = pagina*16 + img into the large view; for example page
     * 2, slot 3 gives motivation_35.
     */
    private void pintarGrande(int img) {
        ImageView imgVw = (ImageView) findViewById(R.id.imageViewMotivationBig);

        int imagen = (pagina * 16) + img;

        // The resource is resolved by name at runtime, so drawable names must follow this exact
        // pattern with no gaps across the five pages.
        int imageResource = getResources().getIdentifier("motivation_" + imagen, "drawable", getPackageName());
        Picasso.get().load(imageResource).into(imgVw);

        imgVw.setVisibility(View.VISIBLE);
        // Each call replaces the previous listener; tapping the enlarged image only hides it and
        // leaves the page unchanged.
        imgVw.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                v.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The first back press closes a visible full-size image; only when none is shown does the
     * default back action run and finish the activity.
     */
    private void volverPulsado() {
        ImageView imgVw = (ImageView) findViewById(R.id.imageViewMotivationBig);

        if (imgVw.getVisibility() == View.VISIBLE) {
            findViewById(R.id.imageViewMotivationBig).setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Redraws all 16 thumbnails: slot i uses view "imageViewMot" + i and drawable "th_motivation_"
     * + (pagina*16+i), so page 1 shows th_motivation_17..32.
     */
    private void pintarPagina() {
        for (int i = 1; i <= 16; i++) {
            ImageView imgVw = (ImageView) findViewById(getResources().getIdentifier("imageViewMot" + i, "id", getPackageName()));

            int imagen = (pagina * 16) + i;
            int imageResource = getResources().getIdentifier("th_motivation_" + imagen, "drawable", getPackageName());
            Picasso.get().load(imageResource).into(imgVw);
        }
    }

    /**
     * Routes back presses through volverPulsado so that an enlarged image is closed before the
     * screen is left.
     */
    @Override
    public void onBackPressed() {
        this.volverPulsado();
    }
}
