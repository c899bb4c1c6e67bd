/*
 * Keeps one Basedatos for the current application context; openDBs forces a writable open once, so
 * the creation scripts run then and any failure becomes a false result.
 */
package com.evmerel.totalgym.model.database;

import android.content.Context;

/**
 * Guarda la unica instancia de Basedatos de la aplicacion.
 */
public class BDSingleton {

	private static Basedatos instancia;

	/**
	 * Abre la base de datos (la crea con sus datos la primera vez). Devuelve false si no se pudo.
	 */
	public static synchronized boolean openDBs(Context context) {
		try {
			getInstance(context).getWritableDatabase();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Una nueva aplicacion (otro contexto de aplicacion) recibe su propia instancia.
	 */
	public static synchronized Basedatos getInstance(Context context) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		// Contexts are compared by identity; a different one replaces the shared instance.
		if (instancia == null || instancia.contexto != app) {
			instancia = new Basedatos(app);
		}
		return instancia;
	}
}
