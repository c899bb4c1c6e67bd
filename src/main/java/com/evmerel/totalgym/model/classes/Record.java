/*
 * Mutable holder for one logged lift: series count, kilograms, repetitions and a feelings note,
 * all kept as strings.
 */
package com.evmerel.totalgym.model.classes;

public class Record{
	
	private String numSeries;
	private String kgLevantados;
	private String repeticiones;
	private String sensaciones;
	
	/**
	 * Every field starts null and is filled through the setters. Numeric values stay unparsed
	 * text, so any check or conversion happens outside this class.
	 */
	public Record() {
		super();

	}
	public String getNumSeries() {
		return numSeries;
	}
	public void setNumSeries(String numSeries) {
		this.numSeries = numSeries;
	}
	public String getKgLevantados() {
		return kgLevantados;
	}
	public void setKgLevantados(String kgLevantados) {
		this.kgLevantados = kgLevantados;
	}
	public String getRepeticiones() {
		return repeticiones;
	}
	public void setRepeticiones(String repeticiones) {
		this.repeticiones = repeticiones;
	}
	public String getSensaciones() {
		return sensaciones;
	}
	public void setSensaciones(String sensaciones) {
		this.sensaciones = sensaciones;
	}
	
	
	
	
	
}
