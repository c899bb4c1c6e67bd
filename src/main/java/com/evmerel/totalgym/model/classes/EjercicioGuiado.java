/*
 * Immutable step of a guided routine: a name, four image names and an integer duration. Since
 * every field is final, a step can only be replaced, not edited.
 */
package com.evmerel.totalgym.model.classes;

import java.io.Serializable;

public class EjercicioGuiado implements Serializable{
	private static final long serialVersionUID = 1L;
	
	public final String nombre;
	public final String nombre_img1;
	public final String nombre_img2;
	public final String nombre_img3;
	public final String nombre_img4;
	public final int duracion;
	
	public EjercicioGuiado(String nombre, String nombre_img1, String nombre_img2, String nombre_img3, String nombre_img4, int duracion) {
		super();
		this.nombre = nombre;
		this.nombre_img1 = nombre_img1;
		this.nombre_img2 = nombre_img2;
		this.nombre_img3 = nombre_img3;
		this.nombre_img4 = nombre_img4;
		this.duracion = duracion;
	}
	
	
	
	


	
	
}
