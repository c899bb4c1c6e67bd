/*
 * Keeps the app's local state in one private SharedPreferences file. Purchase and share unlocks
 * are booleans that are only ever set to true, the DB version is an int, and the user,
 * configuration, pending notifications, own routines and favourites are stored as Gson JSON
 * strings. Every object read goes through leerObjeto, which turns a missing or unreadable value
 * into null, and the public getters then swap null for a default where one exists. List changes
 * are read-modify-write: the whole list is read, changed and written back with apply(), so the
 * next read sees the change at once.
 */
package com.evmerel.totalgym.model.database;

import android.content.Context;
import android.content.SharedPreferences;

import com.evmerel.totalgym.TFApplication;
import com.evmerel.totalgym.config.AppConfiguration;
import com.evmerel.totalgym.model.classes.ClaseListaRutinas;
import com.evmerel.totalgym.model.classes.ClaseListaRutinasFavoritas;
import com.evmerel.totalgym.model.classes.Rutina;
import com.evmerel.totalgym.model.classes.RutinaFavorita;
import com.evmerel.totalgym.model.classes.RutinaPropia;
import com.evmerel.totalgym.model.classes.User;
import com.evmerel.totalgym.notifications.TFLocalNotificationsStructure;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Preferencias "TOTALGYM": las compras y el desbloqueo por compartir (booleanos), y los objetos
 * guardados como JSON con Gson.
 */
public class TFPreferences {

	private static final String PREFERENCIAS = "TOTALGYM";
	private static final String USER = "USER";
	private static final String APP_CONFIGURATION = "APP_CONFIGURATION";
	private static final String DB_VERSION = "DB_VERSION";
	private static final String PENDING_NOTIFICATIONS = "PENDING_NOTIFICATIONS";
	private static final String MIS_RUTINAS = "MIS_RUTINAS";
	private static final String RUTINAS_FAVORITAS = "RUTINAS_FAVORITAS";

	/** Rutina que se abre compartiendo (TWITTER_WORKOUT). */
	private static final int ID_RUTINA_COMPARTIR = 4;
	/** Rutinas de pago 10..28: la compra de cada una pone su clave (Activity_Tienda.compraCorrecta). */
	private static final int ID_PRIMERA_RUTINA_PAGO = 10;
	/**
	 * Position i belongs to routine id 10 + i, so the order must not change: id 15, for example,
	 * uses the entry at index 5. The nineteen entries cover ids 10..28, and appending one would
	 * extend the paid range to id 29.
	 */
	private static final String[] CLAVES_RUTINAS_PAGO = {"SPARTAN_WORKOUT", "WOLVERINE_WORKOUT", "SCHWARZENEGGER_WORKOUT",
			"IRONMAN_WORKOUT", "SUPERMAN_WORKOUT", "BRADPITT_WORKOUT", "VINDIESEL_WORKOUT", "RYANGOSLING_WORKOUT",
			"ZYZZ_WORKOUT", "TAYLORLAUTNER_WORKOUT", "CAPTAINAMERICA_WORKOUT", "JAMESBOND_WORKOUT", "THOR_WORKOUT",
			"DWAYNEJOHNSON_WORKOUT", "CRONALDO_WORKOUT", "ZACEFRON_WORKOUT", "MARKWAHLBERG_WORKOUT",
			"GREENARROW_WORKOUT", "DEADPOOL_WORKOUT"};

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE);
	}

	/**
	 * A missing key and JSON that Gson cannot parse both give null. A corrupt entry therefore
	 * reads like an absent one, and callers fall back to their defaults instead of failing.
	 */
	private static <T> T leerObjeto(Context context, String clave, Class<T> clase) {
		String json = getPreferences(context).getString(clave, null);
		if (json == null) {
			return null;
		}
		try {
			return new Gson().fromJson(json, clase);
		} catch (Exception e) {
			return null;
		}
	}

	private static void guardarObjeto(Context context, String clave, Object objeto) {
		// Null removes the key instead of storing JSON null, so the next leerObjeto returns null
		// through the missing-key path.
		if (objeto == null) {
			getPreferences(context).edit().remove(clave).apply();
		} else {
			// apply() updates the in-memory map at once and writes to disk in the background, so
			// an immediate read already sees the new value.
			getPreferences(context).edit().putString(clave, new Gson().toJson(objeto)).apply();
		}
	}

	/////////////////////// COMPRAS Y ACCESOS ///////////////////////

	public static boolean comprobarAcceso(Context context, String clave) {
		// A key that was never set reads as false, so an item stays locked until
		// setBooleanPreference stores true for it.
		return getPreferences(context).getBoolean(clave, false);
	}

	public static void setBooleanPreference(Context context, String clave) {
		// Only true is ever written here, and nothing in this class sets a key back to false.
		getPreferences(context).edit().putBoolean(clave, true).apply();
	}

	/**
	 * 1: abierta. 2: hay que comprarla (ids 10..28, salvo con su compra, TODAS_RUTINAS o
	 * APP_COMPLETA). 3: se abre compartiendo (TWITTER_WORKOUT), solo la rutina ID_RUTINA_COMPARTIR.
	 */
	public static int comprobarAccesoRutina(Context context, Rutina rutina) {
		// For example, id 10 gives index 0 and id 28 gives index 18. Id 9 (index -1) and id 29
		// (index 19) fall outside the table and are not treated as paid.
		int indice = rutina.id - ID_PRIMERA_RUTINA_PAGO;
		if (indice >= 0 && indice < CLAVES_RUTINAS_PAGO.length) {
			// Any one of three keys opens a paid routine: its own purchase key, TODAS_RUTINAS or
			// APP_COMPLETA.
			if (comprobarAcceso(context, CLAVES_RUTINAS_PAGO[indice]) || comprobarAcceso(context, "TODAS_RUTINAS")
					|| comprobarAcceso(context, "APP_COMPLETA")) {
				return 1;
			}
			return 2;
		}
		// This test runs only after the paid-range check and affects only id 4, which lies outside
		// that range.
		if (rutina.id == ID_RUTINA_COMPARTIR && !comprobarAcceso(context, "TWITTER_WORKOUT")) {
			return 3;
		}
		return 1;
	}

	/////////////////////// USUARIO Y CONFIGURACION ///////////////////////

	public static User getUser(Context context) {
		return leerObjeto(context, USER, User.class);
	}

	/**
	 * Con null se borra el usuario guardado. Tambien pasa a ser el de la sesion (TFApplication.user).
	 */
	public static void setUser(Context context, User user) {
		guardarObjeto(context, USER, user);
		((TFApplication) context.getApplicationContext()).user = user;
	}

	/**
	 * Sin configuracion guardada: lunes, idioma del dispositivo y notificaciones activadas.
	 */
	public static AppConfiguration getAppConfiguration(Context context) {
		AppConfiguration configuracion = leerObjeto(context, APP_CONFIGURATION, AppConfiguration.class);
		if (configuracion == null) {
			// With nothing stored, or stored JSON that could not be read, this fresh default is
			// returned but not saved.
			configuracion = new AppConfiguration(AppConfiguration.LUNES, AppConfiguration.LANG_NOT_SET);
		}
		return configuracion;
	}

	public static void setAppConfiguration(Context context, AppConfiguration configuracion) {
		guardarObjeto(context, APP_CONFIGURATION, configuracion);
	}

	public static int getDBVersion(Context context) {
		// Defaults to 1 when no version has ever been stored.
		return getPreferences(context).getInt(DB_VERSION, 1);
	}

	public static void setDBVersion(Context context, int version) {
		getPreferences(context).edit().putInt(DB_VERSION, version).apply();
	}

	/**
	 * Nunca null: sin nada guardado devuelve una estructura vacia.
	 */
	public static TFLocalNotificationsStructure getPendingNotifications(Context context) {
		TFLocalNotificationsStructure notificaciones = leerObjeto(context, PENDING_NOTIFICATIONS, TFLocalNotificationsStructure.class);
		return notificaciones != null ? notificaciones : new TFLocalNotificationsStructure();
	}

	public static void setPendingNotifications(Context context, TFLocalNotificationsStructure notificaciones) {
		guardarObjeto(context, PENDING_NOTIFICATIONS, notificaciones);
	}

	/////////////////////// RUTINAS PROPIAS ///////////////////////

	private static ClaseListaRutinas leerMisRutinas(Context context) {
		ClaseListaRutinas lista = leerObjeto(context, MIS_RUTINAS, ClaseListaRutinas.class);
		if (lista == null) {
			lista = new ClaseListaRutinas();
		}
		// The list field can also be null when the stored JSON lacks it. Both levels are filled
		// in, so callers can iterate without null checks.
		if (lista.rutinas == null) {
			lista.rutinas = new ArrayList<RutinaPropia>();
		}
		return lista;
	}

	public static ArrayList<RutinaPropia> obtenerMisRutinas(Context context) {
		// Each call deserializes a new list, so changing the returned list is not persisted.
		// Changes must go through guardarRutina or eliminarRutina.
		return leerMisRutinas(context).rutinas;
	}

	/**
	 * Una rutina nueva (id 0) recibe un id que no usa ninguna otra; una editada sustituye a la
	 * guardada con su mismo id.
	 */
	public static void guardarRutina(Context context, RutinaPropia rutina) {
		ClaseListaRutinas lista = leerMisRutinas(context);
		if (rutina.id == 0) {
			// A new id is the highest stored id plus one: with ids 1 and 4 stored the new routine
			// gets 5, and with an empty list it gets 1. If the top id is deleted, the next new
			// routine gets that id again.
			long maximo = 0;
			for (RutinaPropia r : lista.rutinas) {
				maximo = Math.max(maximo, r.id);
			}
			// The id is also written into the caller's object, so after the call it holds the
			// assigned id.
			rutina.id = maximo + 1;
			lista.rutinas.add(rutina);
		} else {
			int posicion = buscarRutina(lista, rutina.id);
			if (posicion >= 0) {
				lista.rutinas.set(posicion, rutina);
			} else {
				// An edited routine whose id is no longer stored is appended instead of being
				// dropped.
				lista.rutinas.add(rutina);
			}
		}
		guardarObjeto(context, MIS_RUTINAS, lista);
	}

	/**
	 * Tambien quita la rutina de favoritas, para que una nueva con su mismo id no nazca marcada.
	 */
	public static void eliminarRutina(Context context, RutinaPropia rutina) {
		ClaseListaRutinas lista = leerMisRutinas(context);
		int posicion = buscarRutina(lista, rutina.id);
		// Deleting an id that is not stored changes nothing and leaves favourites untouched.
		if (posicion >= 0) {
			lista.rutinas.remove(posicion);
			guardarObjeto(context, MIS_RUTINAS, lista);
			// The favourite entry is matched by type RUTINA_PROPIA plus id, through
			// RutinaFavorita's equals.
			setRutinaFavorita(context, new RutinaFavorita(RutinaFavorita.RUTINA_PROPIA, rutina.id), false);
		}
	}

	private static int buscarRutina(ClaseListaRutinas lista, long id) {
		for (int i = 0; i < lista.rutinas.size(); i++) {
			// Returns the first match, or -1, which callers treat as "not stored".
			if (lista.rutinas.get(i).id == id) {
				return i;
			}
		}
		return -1;
	}

	/////////////////////// FAVORITAS ///////////////////////

	private static ClaseListaRutinasFavoritas leerFavoritas(Context context) {
		ClaseListaRutinasFavoritas favoritas = leerObjeto(context, RUTINAS_FAVORITAS, ClaseListaRutinasFavoritas.class);
		if (favoritas == null) {
			favoritas = new ClaseListaRutinasFavoritas();
		}
		if (favoritas.listaRutinasFavoritas == null) {
			favoritas.listaRutinasFavoritas = new ArrayList<RutinaFavorita>();
		}
		return favoritas;
	}

	public static boolean esRutinaFavorita(Context context, RutinaFavorita rutina) {
		return leerFavoritas(context).listaRutinasFavoritas.contains(rutina);
	}

	public static void setRutinaFavorita(Context context, RutinaFavorita rutina, boolean favorita) {
		ClaseListaRutinasFavoritas favoritas = leerFavoritas(context);
		// Removing first keeps at most one copy. List.remove(Object) drops only the first equal
		// entry, and marking an existing favourite again moves it to the end.
		favoritas.listaRutinasFavoritas.remove(rutina);
		if (favorita) {
			favoritas.listaRutinasFavoritas.add(rutina);
		}
		// The list is saved even when nothing changed, for example when unmarking a routine that
		// was never a favourite.
		guardarObjeto(context, RUTINAS_FAVORITAS, favoritas);
	}
}
