/*
 * Immutable catalogue routine with an id, name and description, plus duration and training place
 * kept as free text rather than numbers.
 */
package com.evmerel.totalgym.model.classes;

import java.io.Serializable;

public class Rutina implements Serializable{
	private static final long serialVersionUID = 1L;
	public final int id;
	public final String nombre ;
	public final String informacion;
	public final String duracion;
	public final String lugarEntrenamiento;
	
	
	public Rutina(int id, String nombre, String informacion, String duracion,
			String lugarEntrenamiento) {
		super();
		this.id = id;
		this.nombre = nombre;
		this.informacion = informacion;
		this.duracion = duracion;
		this.lugarEntrenamiento = lugarEntrenamiento;
	}
	
	
	
}
