/*
 * Records one day inside a challenge week: its number, a repetitions text, a rest value in seconds
 * and whether the day was completed.
 */
package com.evmerel.totalgym.model.classes;

import java.io.Serializable;

public class DiaPorSemanaPorReto implements Serializable{
	private static final long serialVersionUID = -1687369364063828488L;
	private int numDia;
	private String repeticiones;
	private boolean conseguido;
	private int numSegDescanso;
	
	public DiaPorSemanaPorReto(int numDia, String repeticiones,
			boolean conseguido, int numSegDescanso) {
		super();
		this.numDia = numDia;
		this.repeticiones = repeticiones;
		this.conseguido = conseguido;
		this.numSegDescanso = numSegDescanso;
	}
	
	public int getNumSegDescanso() {
		return numSegDescanso;
	}
	public int getNumDia() {
		return numDia;
	}
	public String getRepeticiones() {
		return repeticiones;
	}
	public boolean isConseguido() {
		return conseguido;
	}

	/**
	 * Completion is the only value that can change after construction; every other field is fixed
	 * by the constructor and has no setter.
	 */
	public void setConseguido(boolean conseguido) {
		this.conseguido = conseguido;
	}
	
	
}
