/*
 * One week of a challenge, made of its number and the list of day entries for that week.
 */
package com.evmerel.totalgym.model.classes;

import java.io.Serializable;
import java.util.ArrayList;

public class SemanaPorReto implements Serializable{
	private static final long serialVersionUID = -1687369364063828488L;
	private int numSemana;
	private ArrayList<DiaPorSemanaPorReto> dias;
	
	/**
	 * Keeps the caller's list itself, not a copy, so a later change through either reference shows
	 * up in both. getDias returns that same list.
	 */
	public SemanaPorReto(int numSemana, ArrayList<DiaPorSemanaPorReto> dias) {
		super();
		this.numSemana = numSemana;
		this.dias = dias;
	}

	public int getNumSemana() {
		return numSemana;
	}

	public void setNumSemana(int numSemana) {
		this.numSemana = numSemana;
	}

	public ArrayList<DiaPorSemanaPorReto> getDias() {
		return dias;
	}

	public void setDias(ArrayList<DiaPorSemanaPorReto> dias) {
		this.dias = dias;
	}
	
	

}
