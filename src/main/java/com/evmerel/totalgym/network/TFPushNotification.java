/*
 * Carries one push message, with fields Gson fills from the message JSON. It is Serializable with
 * a fixed serialVersionUID, so a serialized copy reads back as long as the fields stay the same.
 * Only the text and picture URL have getters.
 */
package com.evmerel.totalgym.network;

import java.io.Serializable;

/**
 * Notificacion push, leida con Gson del JSON del mensaje: {"id":..,"mensaje":..,"urlPicture":..}.
 */
public class TFPushNotification implements Serializable {
	private static final long serialVersionUID = 1L;

	private final int id;
	private final String mensaje;
	private final String urlPicture;

	public TFPushNotification(int id, String mensaje, String urlPicture) {
		this.id = id;
		this.mensaje = mensaje;
		this.urlPicture = urlPicture;
	}

	public String getMensaje() {
		return mensaje;
	}

	public String getUrlPicture() {
		return urlPicture;
	}
}
