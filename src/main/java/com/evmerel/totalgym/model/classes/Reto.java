/*
 * Immutable challenge definition: id, name, description, the target muscle group by id and by
 * name, and the length in weeks.
 */
package com.evmerel.totalgym.model.classes;

import java.io.Serializable;

public class Reto implements Serializable{
	private static final long serialVersionUID = 1L;
	public final int id;
	public final String nombre;
	public final String informacion;
	public final int idGrupoMuscular;
	public final String grupoMuscular;
	/**
	 * Only a count; the SemanaPorReto objects hold their own week numbers and are not linked from
	 * here.
	 */
	public final int numSemanas ;
	
	
	public Reto(int id, String nombre, String informacion,
			int idGrupoMuscular, String grupoMuscular, int numSemanas) {
		super();
		this.id = id;
		this.nombre = nombre;
		this.informacion = informacion;
		this.idGrupoMuscular = idGrupoMuscular;
		this.grupoMuscular = grupoMuscular;
		this.numSemanas = numSemanas;
	}
	
	
	
}
