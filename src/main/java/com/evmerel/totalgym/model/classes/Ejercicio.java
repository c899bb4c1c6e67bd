/*
 * Describes one catalogue exercise with its texts, image names, video link and muscle group. It
 * also has two mutable fields used once the exercise is placed in a routine day: the repetitions
 * text and a done flag.
 */
package com.evmerel.totalgym.model.classes;

import java.io.Serializable;

public class Ejercicio implements Serializable{
	private static final long serialVersionUID = 1L;
	public final int id;
	public final String nombre ;
	public final String informacion;
	public final String ejecucion;
	public final String nombre_img;
	public final String nombre_img_ejecucion;
	public final String url_video;
	public final String grupo_muscular;
	public final String grupo_muscular_img;
	/**
	 * Left null by the constructor until setRepeticiones is called, for example by
	 * DiaPorRutina.addEjercicio when the exercise joins a day.
	 */
	public String numero_Repeticiones;
	/**
	 * Starts false on construction; it is public, so callers mark it directly.
	 */
	public boolean is_done;
	
	public Ejercicio(int id, String nombre, String informacion,
			String ejecucion, String nombre_img, String nombre_img_ejecucion,
			String url_video, String grupo_muscular, String grupo_muscular_img){
				
		super();
		this.id = id;
		this.nombre = nombre;
		this.informacion = informacion;
		this.ejecucion = ejecucion;
		this.nombre_img = nombre_img;
		this.nombre_img_ejecucion = nombre_img_ejecucion;
		this.url_video = url_video;
		this.grupo_muscular = grupo_muscular;
		this.grupo_muscular_img = grupo_muscular_img;
		
		this.is_done=false;
	}
	
	public void setRepeticiones(String repeticiones){
		this.numero_Repeticiones=repeticiones;
	}
	
}
