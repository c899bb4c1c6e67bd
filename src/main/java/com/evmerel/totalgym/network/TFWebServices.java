/*
 * Sends the four profile calls over HttpURLConnection and maps each JSON reply onto
 * RespuestaWSObject. Each public method only builds its request body and passes it, with the call
 * name, to llamar. llamar owns the whole connection: it writes the body, checks the status, parses
 * the reply and always disconnects. A call blocks for up to the connect timeout plus the read
 * timeout, so callers must not run it on the Android main thread.
 */
package com.evmerel.totalgym.network;

import com.evmerel.totalgym.model.classes.User;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Llamadas al servicio web de perfiles: un POST con cuerpo JSON en UTF-8 a la URL base (propiedad
 * del sistema "totalgym.ws.url", por defecto en loopback) mas el nombre de la llamada. Un fallo de
 * conexion o una respuesta distinta de HTTP 200 lanzan IOException.
 */
public class TFWebServices {

	private static final int TIMEOUT_MS = 15000;

	private final String urlBase;

	public TFWebServices() {
		String url = System.getProperty("totalgym.ws.url", "http://localhost:8080/");
		// A base without a trailing slash gets one, so the call name becomes its own path segment
		// instead of being joined to the last one.
		this.urlBase = url.endsWith("/") ? url : url + "/";
	}

	public RespuestaWSObject login(String email, String password) throws IOException {
		JsonObject cuerpo = new JsonObject();
		cuerpo.addProperty("email", email);
		cuerpo.addProperty("password", password);
		// JsonObject escapes quotes and other special characters in the values when it builds the
		// body.
		return llamar("login", cuerpo.toString());
	}

	public RespuestaWSObject recuperarPassword(String email) throws IOException {
		JsonObject cuerpo = new JsonObject();
		cuerpo.addProperty("email", email);
		return llamar("recuperarPassword", cuerpo.toString());
	}

	public RespuestaWSObject crearPerfil(User user) throws IOException {
		// The whole User is serialized by Gson, so every field Gson sees in User is sent.
		return llamar("crearPerfil", new Gson().toJson(user));
	}

	public RespuestaWSObject editarPerfil(User user) throws IOException {
		return llamar("editarPerfil", new Gson().toJson(user));
	}

	private RespuestaWSObject llamar(String metodo, String json) throws IOException {
		HttpURLConnection conexion = (HttpURLConnection) new URL(urlBase + metodo).openConnection();
		try {
			conexion.setRequestMethod("POST");
			// Must be set before getOutputStream, which otherwise refuses to open a body stream.
			conexion.setDoOutput(true);
			conexion.setConnectTimeout(TIMEOUT_MS);
			conexion.setReadTimeout(TIMEOUT_MS);
			conexion.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			OutputStream salida = conexion.getOutputStream();
			try {
				salida.write(json.getBytes(StandardCharsets.UTF_8));
			} finally {
				// The body stream is closed before the status is read, so the full request has
				// been sent first.
				salida.close();
			}
			// Any status other than 200, including other 2xx codes, counts as a failure.
			if (conexion.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conexion.getResponseCode());
			}
			Reader entrada = new InputStreamReader(conexion.getInputStream(), StandardCharsets.UTF_8);
			try {
				RespuestaWSObject respuesta = new Gson().fromJson(entrada, RespuestaWSObject.class);
				// Gson returns null for an empty body. A malformed body surfaces instead as Gson's
				// unchecked exception, not as an IOException.
				if (respuesta == null) {
					throw new IOException("Respuesta vacia");
				}
				return respuesta;
			} finally {
				entrada.close();
			}
		} finally {
			conexion.disconnect();
		}
	}
}
