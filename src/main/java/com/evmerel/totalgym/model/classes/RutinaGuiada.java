/*
 * Immutable guided routine: an id and an integer rest time, plus name, duration and equipment kept
 * as text.
 */
package com.evmerel.totalgym.model.classes;

import java.io.Serializable;

public class RutinaGuiada implements Serializable{
	private static final long serialVersionUID = 1L;
	public final int id;
	public final int tiempoDescanso ;
	public final String nombre;
	public final String duracion;
	public final String material;
	
	
	public RutinaGuiada(int id, int tiempoDescanso, String nombre,
			String duracion, String material) {
		super();
		this.id = id;
		this.tiempoDescanso = tiempoDescanso;
		this.nombre = nombre;
		this.duracion = duracion;
		this.material = material;
	}
	
	
	
}
