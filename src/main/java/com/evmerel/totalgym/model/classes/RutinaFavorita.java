/*
 * Identifies a favourite routine by its kind, one of the three RUTINA_ constants, together with an
 * id.
 */
package com.evmerel.totalgym.model.classes;

public class RutinaFavorita {
	public static final int RUTINA_TOTALFITNESS = 0;
	public static final int RUTINA_GUIADA = 1;
	public static final int RUTINA_PROPIA = 2;
	
	private final int tipo;
	private final long id;
	public RutinaFavorita(int tipo, long id) {
		super();
		this.tipo = tipo;
		this.id = id;
	}
	public int getTipo() {
		return tipo;
	}
	public long getId() {
		return id;
	}
	
	
	/**
	 * Two entries are equal when both kind and id match, so list lookups such as contains or
	 * remove find a favourite even when it is held in a separate object.
	 */
	@Override
	public boolean equals(Object obj) {
		if(!(obj instanceof RutinaFavorita)){
			return false;	
		}
		return (this.tipo == ((RutinaFavorita)obj).getTipo() && this.id == ((RutinaFavorita)obj).getId());
	}
	
	
}
