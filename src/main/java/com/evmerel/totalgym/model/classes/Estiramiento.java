/*
 * Mutable record for one stretch: its id, an image name, and the id and name of its muscle group.
 */
package com.evmerel.totalgym.model.classes;

public class Estiramiento{
	
	private int id;
	private String nombreImagen;
	/**
	 * Group id and group name are stored separately and no setter keeps them in step. Changing one
	 * leaves the other as it was.
	 */
	private int idGrupoMuscular;
	private String nombreGrupoMuscular;
	
	public Estiramiento(int id, String nombreImagen, int idGrupoMuscular, String nombreGrupoMuscular) {
		super();
		this.id = id;
		this.nombreImagen = nombreImagen;
		this.idGrupoMuscular = idGrupoMuscular;
		this.nombreGrupoMuscular = nombreGrupoMuscular;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getNombreImagen() {
		return nombreImagen;
	}
	public void setNombreImagen(String nombreImagen) {
		this.nombreImagen = nombreImagen;
	}

	public int getIdGrupoMuscular() {
		return idGrupoMuscular;
	}

	public void setIdGrupoMuscular(int idGrupoMuscular) {
		this.idGrupoMuscular = idGrupoMuscular;
	}

	public String getNombreGrupoMuscular() {
		return nombreGrupoMuscular;
	}

	public void setNombreGrupoMuscular(String nombreGrupoMuscular) {
		this.nombreGrupoMuscular = nombreGrupoMuscular;
	}
	
	
	
	
	
}
