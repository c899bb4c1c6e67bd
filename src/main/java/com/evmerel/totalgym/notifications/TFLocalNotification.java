/*
 * Immutable value for one scheduled local notification. equals and hashCode agree on both text and
 * time, so two instances built separately with the same text and time count as the same entry in
 * hash sets and in a list's contains or remove.
 */
package com.evmerel.totalgym.notifications;

/**
 * Notificacion local: texto y momento (milisegundos) en que debe mostrarse. Dos son iguales si
 * tienen el mismo texto y el mismo momento.
 */
public class TFLocalNotification {

	private final String texto;
	private final long timestamp;

	public TFLocalNotification(String texto, long timestamp) {
		this.texto = texto;
		this.timestamp = timestamp;
	}

	public String getTexto() {
		return texto;
	}

	public long getTimestamp() {
		return timestamp;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof TFLocalNotification)) {
			return false;
		}
		TFLocalNotification otra = (TFLocalNotification) obj;
		return timestamp == otra.timestamp && (texto == null ? otra.texto == null : texto.equals(otra.texto));
	}

	@Override
	public int hashCode() {
		// A null text hashes to 0, and the long time is folded by xoring its two halves, the same
		// way Long.hashCode does it.
		return 31 * (texto == null ? 0 : texto.hashCode()) + (int) (timestamp ^ (timestamp >>> 32));
	}
}
