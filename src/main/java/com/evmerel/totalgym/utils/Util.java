/*
 * Stateless helpers shared by the screens: applying the saved language to resources, picking
 * drawables for routines and muscle groups, checking an email, loading or downloading pictures and
 * reading screen density. Only setAppLanguage reads stored state, through TFPreferences, so a new
 * language applies only after the configuration has been saved.
 */
package com.evmerel.totalgym.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Patterns;
import android.widget.ImageView;

import com.evmerel.totalgym.R;
import com.evmerel.totalgym.config.AppConfiguration;
import com.evmerel.totalgym.model.classes.Rutina;
import com.evmerel.totalgym.model.database.TFPreferences;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

public class Util {

	/**
	 * Codigos de idioma en el orden de AppConfiguration: 1 en, 2 es, 3 de, 4 fr, 5 it, 6 pt, 7 nl.
	 */
	private static final String[] IDIOMAS = {"en", "es", "de", "fr", "it", "pt", "nl"};

	/**
	 * Aplica el idioma de la configuracion al locale por defecto y a la configuracion de los
	 * recursos del contexto y de la aplicacion. Con LANG_NOT_SET (0) se queda el del dispositivo.
	 */
	public static void setAppLanguage(Context context) {
		int idioma = TFPreferences.getAppConfiguration(context).getLanguage();
		// Values below LANG_ENG, such as LANG_NOT_SET, and values above the table size return
		// early and leave the device locale in place.
		if (idioma < AppConfiguration.LANG_ENG || idioma > IDIOMAS.length) {
			return;
		}
		// Codes start at 1 and the array at 0, so language 2 reads IDIOMAS[1], which is "es".
		Locale locale = new Locale(IDIOMAS[idioma - 1]);
		Locale.setDefault(locale);
		cambiarLocale(context.getResources(), locale);
		Context aplicacion = context.getApplicationContext();
		// The application context may share the same Resources object. This check avoids updating
		// it twice.
		if (aplicacion != null && aplicacion.getResources() != context.getResources()) {
			cambiarLocale(aplicacion.getResources(), locale);
		}
	}

	@SuppressWarnings("deprecation")
	private static void cambiarLocale(Resources resources, Locale locale) {
		// Works on a copy instead of changing the object returned by getConfiguration directly.
		Configuration configuracion = new Configuration(resources.getConfiguration());
		configuracion.setLocale(locale);
		resources.updateConfiguration(configuracion, resources.getDisplayMetrics());
	}

	/**
	 * Icono de la rutina: de pago (10..28), la que se abre compartiendo (4), en casa o en gimnasio.
	 */
	public static int getWorkoutIconResource(Rutina rutina) {
		// These ranges must match TFPreferences: 10..28 is the paid table and 4 is the
		// share-unlocked routine. The paid check comes first, and the place check applies only to
		// the remaining ids.
		if (rutina.id >= 10 && rutina.id <= 28) {
			return R.drawable.rut_famoso;
		} else if (rutina.id == 4) {
			return R.drawable.rut_compartir;
		} else if ("Home".equalsIgnoreCase(rutina.lugarEntrenamiento)) {
			return R.drawable.rut_casa;
		}
		return R.drawable.rut_gimnasio;
	}

	/**
	 * Imagen del grupo muscular por su nombre (el de la tabla grupos_musculares). Cardio y
	 * cualquier otro nombre dan g10.
	 */
	public static int obtenerImagenPorNombreGrupoMuscular(String grupoMuscular) {
		// The two arrays are parallel, so a name and its image must be added or removed at the
		// same index. The match ignores case.
		String[] nombres = {"Chest", "Back", "Shoulders", "Biceps", "Triceps", "Forearms", "Abs", "Legs", "Glutes"};
		int[] imagenes = {R.drawable.g1, R.drawable.g2, R.drawable.g3, R.drawable.g4, R.drawable.g5,
				R.drawable.g6, R.drawable.g7, R.drawable.g8, R.drawable.g9};
		for (int i = 0; i < nombres.length; i++) {
			if (nombres[i].equalsIgnoreCase(grupoMuscular)) {
				return imagenes[i];
			}
		}
		return R.drawable.g10;
	}

	public static boolean isValidEmail(String email) {
		// The null check runs first because the matcher cannot take a null input.
		return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	/**
	 * Pinta la foto del fichero indicado, o ic_profile_pic_empty si no hay ruta o no se puede leer.
	 */
	public static void pintarFotoPerfil(String path, ImageView imageView) {
		if (path == null || path.trim().length() == 0) {
			// Cancelling stops an earlier Picasso load for this view from finishing later and
			// replacing the placeholder.
			Picasso.get().cancelRequest(imageView);
			imageView.setImageResource(R.drawable.ic_profile_pic_empty);
		} else {
			// The file is scaled to 300x300 and centre-cropped to fill the square. The
			// empty-profile picture shows while loading and when the file cannot be read.
			Picasso.get().load(new File(path)).resize(300, 300).centerCrop()
					.placeholder(R.drawable.ic_profile_pic_empty).error(R.drawable.ic_profile_pic_empty).into(imageView);
		}
	}

	/**
	 * Descarga la imagen; null si falla.
	 */
	public static Bitmap getBitmapFromURL(String src) {
		try {
			// Runs the download on the calling thread. Any exception ends in null, and
			// decodeStream also returns null for data that is not an image.
			HttpURLConnection conexion = (HttpURLConnection) new URL(src).openConnection();
			conexion.setDoInput(true);
			conexion.connect();
			InputStream entrada = conexion.getInputStream();
			try {
				return BitmapFactory.decodeStream(entrada);
			} finally {
				entrada.close();
				conexion.disconnect();
			}
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Factor de escala de las imagenes para la pantalla: su densidad (1 en mdpi, 2 en xhdpi).
	 */
	public static float getImageFactor(Resources resources) {
		// Density is a float, so screens between the named buckets get fractional factors such as
		// 1.5.
		return resources.getDisplayMetrics().density;
	}
}
