/*
 * Holds one numbered day of a user-built routine. Each exercise in it is stored only as an id plus
 * a repetitions text.
 */
package com.evmerel.totalgym.model.classes;

import java.io.Serializable;
import java.util.ArrayList;

public class DiaPorRutinaPropia implements Serializable{
	private static final long serialVersionUID = 1L;
	public final int numDia ;
	public final ArrayList<EjercicioPropio> ejercicios;
	
	public DiaPorRutinaPropia(int numDia) {
		this.numDia = numDia;
		this.ejercicios = new ArrayList<EjercicioPropio>();
	}
}
