/*
 * Routine built by the user, made of an id, a name, a duration text and seven day slots.
 */
package com.evmerel.totalgym.model.classes;

import java.io.Serializable;
import java.util.ArrayList;

public class RutinaPropia implements Serializable{
	private static final long serialVersionUID = 1L;
	public long id;
	public String nombre;
	public String duracion;
	public final ArrayList<DiaPorRutinaPropia> dias;
	
	/**
	 * Starts with id 0 and an empty name, and always creates days 1 to 7 with no exercises.
	 * Callers fill existing days by index instead of adding new ones; dias is final, but its list
	 * stays mutable.
	 */
	public RutinaPropia(String duracion) {
		super();
		this.id = 0;
		this.nombre = "";
		this.duracion = duracion;
		this.dias = new ArrayList<DiaPorRutinaPropia>();
		this.dias.add(new DiaPorRutinaPropia(1));
		this.dias.add(new DiaPorRutinaPropia(2));
		this.dias.add(new DiaPorRutinaPropia(3));
		this.dias.add(new DiaPorRutinaPropia(4));
		this.dias.add(new DiaPorRutinaPropia(5));
		this.dias.add(new DiaPorRutinaPropia(6));
		this.dias.add(new DiaPorRutinaPropia(7));
	}
	
	
	
}
