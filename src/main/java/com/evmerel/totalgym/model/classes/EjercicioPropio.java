/*
 * Points to a catalogue exercise by id and pairs it with the user's repetitions text; both values
 * are fixed once built.
 */
package com.evmerel.totalgym.model.classes;

import java.io.Serializable;

public class EjercicioPropio implements Serializable{
	private static final long serialVersionUID = 1L;
	public final int id;
	public final String numero_Repeticiones;
	
	public EjercicioPropio(int id, String numero_Repeticiones) {
		this.id = id;
		this.numero_Repeticiones=numero_Repeticiones;		
	}
}
