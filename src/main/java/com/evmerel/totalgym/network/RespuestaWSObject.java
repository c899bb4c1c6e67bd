/*
 * Holds the web service's reply as Gson fills it: a success flag and a user, which may be null.
 */
package com.evmerel.totalgym.network;

import com.evmerel.totalgym.model.classes.User;

/**
 * Respuesta del servicio web: {"exito":true|false,"data":<User o null>}.
 */
public class RespuestaWSObject {

	private boolean exito;
	private User data;

	public boolean getExito() {
		return exito;
	}

	public User getData() {
		return data;
	}
}
