/*
 * Reads and writes the app's SQLite data through SQLiteOpenHelper. onCreate builds the schema from
 * three asset scripts in order, and every query uses rawQuery with ? arguments, walks the cursor
 * into model objects and closes it in finally. Exercise queries share SELECT_EJERCICIO and
 * leerEjercicio, and getAllDiasByRutina and getAllSemanasPorReto fold ordered rows into days or
 * weeks by watching for a change in the group number. The two update methods re-run later scripts
 * on the open database, each inside one transaction.
 */
package com.evmerel.totalgym.model.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evmerel.totalgym.model.classes.DiaPorRutina;
import com.evmerel.totalgym.model.classes.DiaPorSemanaPorReto;
import com.evmerel.totalgym.model.classes.Ejercicio;
import com.evmerel.totalgym.model.classes.EjercicioGuiado;
import com.evmerel.totalgym.model.classes.EjercicioPropio;
import com.evmerel.totalgym.model.classes.Estiramiento;
import com.evmerel.totalgym.model.classes.PuntoEvolucion;
import com.evmerel.totalgym.model.classes.Reto;
import com.evmerel.totalgym.model.classes.Rutina;
import com.evmerel.totalgym.model.classes.RutinaGuiada;
import com.evmerel.totalgym.model.classes.SemanaPorReto;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Base de datos SQLite de la aplicacion. El esquema y los datos iniciales estan en los scripts
 * de assets: totalgym_v1.sql se ejecuta al crearla, y totalgym_v2.sql (estiramientos) y
 * totalgym_v3.sql (puntos de evolucion) tambien, y de nuevo en updateDBToV2 y updateDBToV3
 * (crean lo que falte, asi que pueden ejecutarse mas de una vez).
 */
public class Basedatos extends SQLiteOpenHelper {

	private static final String NOMBRE_BD = "totalgym.db";
	/**
	 * onCreate runs only when the file does not exist yet; an existing file gets later tables
	 * through updateDBToV2 and updateDBToV3.
	 */
	private static final int VERSION_BD = 1;

	/**
	 * Columns 0 to 8 are the exercise id, nombre, informacion, ejecucion, nombre_img,
	 * nombre_img_ejecucion, url_video, then the group's name and image. Callers append text
	 * directly, and getAllDiasByRutina replaces every "SELECT " in it, so that word must appear
	 * once. The inner join leaves out exercises whose id_grupo has no group.
	 */
	private static final String SELECT_EJERCICIO = "SELECT e._id, e.nombre, e.informacion, e.ejecucion, e.nombre_img, "
			+ "e.nombre_img_ejecucion, e.url_video, g.nombre, g.img FROM ejercicios e JOIN grupos_musculares g ON g._id = e.id_grupo";

	/**
	 * Used to open the assets and compared by identity in BDSingleton to decide whether the
	 * instance can be reused.
	 */
	final Context contexto;

	public Basedatos(Context context) {
		super(context, NOMBRE_BD, null, VERSION_BD);
		this.contexto = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// v1 runs first, then the scripts the update methods also apply, so a fresh install has
		// every table without calling them.
		ejecutarScript(db, "totalgym_v1.sql");
		ejecutarScript(db, "totalgym_v2.sql");
		ejecutarScript(db, "totalgym_v3.sql");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Crea la tabla de estiramientos y sus datos si faltan.
	 */
	public void updateDBToV2() {
		ejecutarScriptEnTransaccion("totalgym_v2.sql");
	}

	/**
	 * Crea la tabla de puntos de evolucion si falta.
	 */
	public void updateDBToV3() {
		ejecutarScriptEnTransaccion("totalgym_v3.sql");
	}

	private void ejecutarScriptEnTransaccion(String fichero) {
		// On a first open this may run onCreate, which already executes the script, so the script
		// then runs a second time.
		SQLiteDatabase db = getWritableDatabase();
		// If any statement throws, setTransactionSuccessful is skipped and endTransaction rolls
		// back the whole script; the exception still reaches the caller.
		db.beginTransaction();
		try {
			ejecutarScript(db, fichero);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Ejecuta las sentencias del script separadas por ';'. Las lineas que empiezan por "--" son
	 * comentarios.
	 */
	private void ejecutarScript(SQLiteDatabase db, String fichero) {
		String script;
		try {
			// The whole asset is read into memory in 8 KB chunks and decoded once at the end, so a
			// UTF-8 character split across two chunks still decodes whole.
			InputStream in = contexto.getAssets().open(fichero);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int leidos;
			while ((leidos = in.read(buffer)) != -1) {
				out.write(buffer, 0, leidos);
			}
			in.close();
			script = out.toString("UTF-8");
		} catch (IOException e) {
			// The unchecked exception makes onCreate fail, so the database open fails; openDBs
			// catches it and returns false.
			throw new IllegalStateException("No se puede leer " + fichero, e);
		}
		StringBuilder sinComentarios = new StringBuilder();
		// Only whole lines are dropped: a -- after a statement on the same line stays and is
		// passed to SQLite with it.
		for (String linea : script.split("\n")) {
			if (!linea.trim().startsWith("--")) {
				sinComentarios.append(linea).append('\n');
			}
		}
		// Splits on every ';', also inside quoted text, so script data must not contain one; e.g.
		// "a; ;b" gives a, a blank piece that is skipped, and b.
		for (String sentencia : sinComentarios.toString().split(";")) {
			if (sentencia.trim().length() > 0) {
				db.execSQL(sentencia);
			}
		}
	}

	/**
	 * Lee las columnas de SELECT_EJERCICIO a partir de la columna desde.
	 */
	private static Ejercicio leerEjercicio(Cursor c, int desde) {
		return new Ejercicio(c.getInt(desde), c.getString(desde + 1), c.getString(desde + 2), c.getString(desde + 3),
				c.getString(desde + 4), c.getString(desde + 5), c.getString(desde + 6), c.getString(desde + 7), c.getString(desde + 8));
	}

	private ArrayList<Ejercicio> consultarEjercicios(String where, String[] args) {
		ArrayList<Ejercicio> lista = new ArrayList<Ejercicio>();
		// where goes between the join and ORDER BY, so it must be empty or start with a space;
		// results are sorted by exercise name.
		Cursor c = getReadableDatabase().rawQuery(SELECT_EJERCICIO + where + " ORDER BY e.nombre", args);
		try {
			while (c.moveToNext()) {
				lista.add(leerEjercicio(c, 0));
			}
		} finally {
			c.close();
		}
		return lista;
	}

	public ArrayList<Rutina> getAllRutinas() {
		ArrayList<Rutina> lista = new ArrayList<Rutina>();
		Cursor c = getReadableDatabase().rawQuery("SELECT _id, nombre, informacion, duracion, lugar FROM rutinas ORDER BY _id", null);
		try {
			while (c.moveToNext()) {
				lista.add(new Rutina(c.getInt(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4)));
			}
		} finally {
			c.close();
		}
		return lista;
	}

	/**
	 * Los dias de la rutina en orden, cada uno con sus ejercicios y repeticiones.
	 */
	public ArrayList<DiaPorRutina> getAllDiasByRutina(Rutina rutina) {
		ArrayList<DiaPorRutina> dias = new ArrayList<DiaPorRutina>();
		// Prepending two columns moves the exercise columns to index 2. Rows come sorted by
		// num_dia and orden, so a new day starts whenever num_dia changes: days 1, 1, 2 give two
		// DiaPorRutina, the first with two exercises. A day with no rows does not appear.
		Cursor c = getReadableDatabase().rawQuery(SELECT_EJERCICIO.replace("SELECT ", "SELECT r.num_dia, r.repeticiones, ")
				+ " JOIN ejercicios_por_rutina r ON r.id_ejercicio = e._id WHERE r.id_rutina = ? ORDER BY r.num_dia, r.orden",
				new String[]{String.valueOf(rutina.id)});
		try {
			DiaPorRutina dia = null;
			while (c.moveToNext()) {
				if (dia == null || dia.numDia != c.getInt(0)) {
					dia = new DiaPorRutina(c.getInt(0));
					dias.add(dia);
				}
				dia.addEjercicio(leerEjercicio(c, 2), c.getString(1));
			}
		} finally {
			c.close();
		}
		return dias;
	}

	public ArrayList<RutinaGuiada> getAllRutinasGuiadas() {
		ArrayList<RutinaGuiada> lista = new ArrayList<RutinaGuiada>();
		// Column order must match the RutinaGuiada constructor: id, rest seconds as int, nombre,
		// duracion text, material.
		Cursor c = getReadableDatabase().rawQuery("SELECT _id, tiempo_descanso, nombre, duracion, material FROM rutinas_guiadas ORDER BY _id", null);
		try {
			while (c.moveToNext()) {
				lista.add(new RutinaGuiada(c.getInt(0), c.getInt(1), c.getString(2), c.getString(3), c.getString(4)));
			}
		} finally {
			c.close();
		}
		return lista;
	}

	/**
	 * Los pasos de la rutina guiada en orden. Las imagenes son nombres de drawable sin extension.
	 */
	public ArrayList<EjercicioGuiado> getEjerciciosGuiadosByRutinaGuiada(RutinaGuiada rutina) {
		ArrayList<EjercicioGuiado> lista = new ArrayList<EjercicioGuiado>();
		Cursor c = getReadableDatabase().rawQuery("SELECT nombre, img1, img2, img3, img4, duracion FROM ejercicios_guiados "
				+ "WHERE id_rutina_guiada = ? ORDER BY orden", new String[]{String.valueOf(rutina.id)});
		try {
			while (c.moveToNext()) {
				// A NULL image column comes back as null, which Activity_RutinaGuiada skips.
				lista.add(new EjercicioGuiado(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getInt(5)));
			}
		} finally {
			c.close();
		}
		return lista;
	}

	/**
	 * Grupo 0: todos los grupos; 1..9: un grupo.
	 */
	public ArrayList<Ejercicio> getEjerciciosByGrupoMuscular(int grupoMuscular) {
		if (grupoMuscular == 0) {
			return consultarEjercicios("", null);
		}
		return consultarEjercicios(" WHERE e.id_grupo = ?", new String[]{String.valueOf(grupoMuscular)});
	}

	/**
	 * Como getEjerciciosByGrupoMuscular, sin los ids de la cadena (separados por comas) y solo los
	 * que contienen el filtro en el nombre.
	 */
	public ArrayList<Ejercicio> getEjerciciosByGrupoMuscularConIdsExcluidosYFiltroDeTexto(int grupoMuscular, String ids, String filtro) {
		// "1 = 1" lets every optional condition start with AND, whichever of them are present.
		StringBuilder where = new StringBuilder(" WHERE 1 = 1");
		ArrayList<String> args = new ArrayList<String>();
		if (grupoMuscular != 0) {
			where.append(" AND e.id_grupo = ?");
			args.add(String.valueOf(grupoMuscular));
		}
		if (ids != null) {
			// E.g. "3, 7,,x" excludes 3 and 7; the empty and non-numeric pieces are skipped.
			for (String id : ids.split(",")) {
				try {
					// The argument and its placeholder are both added only after parsing succeeds,
					// so the ? count always matches args.
					args.add(String.valueOf(Integer.parseInt(id.trim())));
					where.append(" AND e._id <> ?");
				} catch (NumberFormatException e) {
					// vacio o no numerico: no excluye nada
				}
			}
		}
		if (filtro != null && filtro.trim().length() > 0) {
			where.append(" AND e.nombre LIKE ? ESCAPE '\\'");
			// Backslashes are doubled first so the escapes added for % and _ are not doubled
			// again: "50%_a" becomes %50\%\_a%, matched anywhere in the name.
			args.add("%" + filtro.trim().replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "%");
		}
		return consultarEjercicios(where.toString(), args.toArray(new String[args.size()]));
	}

	/**
	 * Los ejercicios en el orden de la lista, cada uno con sus repeticiones. Los ids que no existen
	 * se omiten.
	 */
	public ArrayList<Ejercicio> getEjerciciosByIds(ArrayList<EjercicioPropio> ejercicios) {
		ArrayList<Ejercicio> lista = new ArrayList<Ejercicio>();
		for (EjercicioPropio propio : ejercicios) {
			// One query per id keeps the result in the input list's order rather than by name;
			// each Ejercicio is a fresh object, so setRepeticiones changes only this entry.
			ArrayList<Ejercicio> encontrado = consultarEjercicios(" WHERE e._id = ?", new String[]{String.valueOf(propio.id)});
			if (!encontrado.isEmpty()) {
				Ejercicio ejercicio = encontrado.get(0);
				ejercicio.setRepeticiones(propio.numero_Repeticiones);
				lista.add(ejercicio);
			}
		}
		return lista;
	}

	public ArrayList<Reto> getAllRetos() {
		ArrayList<Reto> lista = new ArrayList<Reto>();
		Cursor c = getReadableDatabase().rawQuery("SELECT r._id, r.nombre, r.informacion, r.id_grupo, g.nombre, r.num_semanas "
				+ "FROM retos r JOIN grupos_musculares g ON g._id = r.id_grupo ORDER BY r._id", null);
		try {
			while (c.moveToNext()) {
				lista.add(new Reto(c.getInt(0), c.getString(1), c.getString(2), c.getInt(3), c.getString(4), c.getInt(5)));
			}
		} finally {
			c.close();
		}
		return lista;
	}

	/**
	 * Las semanas del reto en orden, cada una con sus dias en orden.
	 */
	public ArrayList<SemanaPorReto> getAllSemanasPorReto(Reto reto) {
		ArrayList<SemanaPorReto> semanas = new ArrayList<SemanaPorReto>();
		Cursor c = getReadableDatabase().rawQuery("SELECT num_semana, num_dia, repeticiones, conseguido, seg_descanso FROM dias_por_reto "
				+ "WHERE id_reto = ? ORDER BY num_semana, num_dia", new String[]{String.valueOf(reto.id)});
		try {
			SemanaPorReto semana = null;
			while (c.moveToNext()) {
				// Same grouping as getAllDiasByRutina: rows are sorted by week, and a new
				// SemanaPorReto starts whenever num_semana changes.
				if (semana == null || semana.getNumSemana() != c.getInt(0)) {
					semana = new SemanaPorReto(c.getInt(0), new ArrayList<DiaPorSemanaPorReto>());
					semanas.add(semana);
				}
				// conseguido reads as true only when stored as 1; any other value reads as false.
				semana.getDias().add(new DiaPorSemanaPorReto(c.getInt(1), c.getString(2), c.getInt(3) == 1, c.getInt(4)));
			}
		} finally {
			c.close();
		}
		return semanas;
	}

	/**
	 * Guarda el dia del reto como conseguido (1) o no (0).
	 */
	public void marcarDiaComoConseguido(int idReto, int numSemana, int numDia, int conseguido) {
		ContentValues valores = new ContentValues();
		valores.put("conseguido", conseguido);
		// Matches on the three keys; if no row matches nothing is written, and conseguido is
		// stored as given without checking that it is 0 or 1.
		getWritableDatabase().update("dias_por_reto", valores, "id_reto = ? AND num_semana = ? AND num_dia = ?",
				new String[]{String.valueOf(idReto), String.valueOf(numSemana), String.valueOf(numDia)});
	}

	public ArrayList<Estiramiento> getAllEstiramientos() {
		ArrayList<Estiramiento> lista = new ArrayList<Estiramiento>();
		Cursor c = getReadableDatabase().rawQuery("SELECT s._id, s.nombre_img, s.id_grupo, g.nombre FROM estiramientos s "
				+ "JOIN grupos_musculares g ON g._id = s.id_grupo ORDER BY s.id_grupo, s._id", null);
		try {
			while (c.moveToNext()) {
				lista.add(new Estiramiento(c.getInt(0), c.getString(1), c.getInt(2), c.getString(3)));
			}
		} finally {
			c.close();
		}
		return lista;
	}

	/**
	 * Los puntos de evolucion, del mas antiguo al mas reciente.
	 */
	public ArrayList<PuntoEvolucion> getAllPuntosEvolucion() {
		ArrayList<PuntoEvolucion> lista = new ArrayList<PuntoEvolucion>();
		Cursor c = getReadableDatabase().rawQuery("SELECT imc, bai, rm_press_banca, rm_dominadas, rm_sentadillas "
				+ "FROM puntos_evolucion ORDER BY _id", null);
		try {
			while (c.moveToNext()) {
				lista.add(new PuntoEvolucion(c.getDouble(0), c.getDouble(1), c.getDouble(2), c.getDouble(3), c.getDouble(4)));
			}
		} finally {
			c.close();
		}
		return lista;
	}

	public void addPuntoEvolucion(PuntoEvolucion punto) {
		ContentValues valores = new ContentValues();
		valores.put("imc", punto.IMC);
		valores.put("bai", punto.BAI);
		valores.put("rm_press_banca", punto.RMPressBanca);
		valores.put("rm_dominadas", punto.RMDominadas);
		valores.put("rm_sentadillas", punto.RMSentadillas);
		getWritableDatabase().insert("puntos_evolucion", null, valores);
	}
}
