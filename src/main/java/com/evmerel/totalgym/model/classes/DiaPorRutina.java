package com.evmerel.totalgym.model.classes;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One day of a routine. The list is final and starts empty, but its contents can change.
 */
public class DiaPorRutina implements Serializable{
	private static final long serialVersionUID = 1L;
	public final int numDia ;
	public final ArrayList<Ejercicio> ejercicios;
	
	public DiaPorRutina(int numDia) {
		this.numDia = numDia;
		this.ejercicios = new ArrayList<Ejercicio>();
	}
	
	/**
	 * Añade el ejercicio con el numero de repeticiones indicado
	 * @param ejercicio
	 * @param numRepeticiones
	 */
	public void addEjercicio(Ejercicio ejercicio, String numRepeticiones){
		ejercicio.setRepeticiones(numRepeticiones);
		this.ejercicios.add(ejercicio);
	}
}
