/*
 * User profile holding account data, personal details and a goal code, with helpers that turn goal
 * codes into text from Android string resources. getObjetivoString maps one code to its string.
 * getArrayObjetivos builds every goal string in code order with an empty entry first, so a list
 * position equals the goal code.
 */
package com.evmerel.totalgym.model.classes;

import android.content.Context;

import com.evmerel.totalgym.R;

import java.io.Serializable;
import java.util.ArrayList;

public class User implements Serializable{
	 /**
	  * Codes stored in Sexo; the constructor does not check that a given value is one of them.
	  */
	 public static final int SEXO_HOMBRE = 1 ;
	 public static final int SEXO_MUJER = 2 ;

	 /**CONSTANTES DE OBJETIVOS*/
	private static final int OBJETIVO_ADELGAZAR = 1;
	private static final int OBJETIVO_GANAR_MUSCULO = 2;
	private static final int OBJETIVO_TONIFICAR = 3;
	private static final int OBJETIVO_PERDER_GRASA = 4;
	private static final int OBJETIVO_MEJORAR_FORMA_FISICA = 5;
	private static final int OBJETIVO_MANTENER_FORMA_FISICA = 6;
	
	private String Email;
	private String Nombre;
	private int Sexo;
	private String Idioma;
	private int Edad;
	private String Pais;
	private int Objetivo;
	private String PhotoPath;
	private String Password;

	/**
	 * Parameter order differs from field order, with password second after email. Since both are
	 * strings, swapping them still compiles. PhotoPath is left null here.
	 */
	public User(String email,String password, String nombre, int sexo, String idioma,
			int edad, String pais, int objetivo
			) {
		super();
		Email = email;
		Nombre = nombre;
		Sexo = sexo;
		Idioma = idioma;
		Edad = edad;
		Pais = pais;
		Objetivo = objetivo;
		Password = password;
	}
	public String getEmail() {
		return Email;
	}
	public void setEmail(String email) {
		Email = email;
	}
	public String getNombre() {
		return Nombre;
	}
	public void setNombre(String nombre) {
		Nombre = nombre;
	}
	public int getSexo() {
		return Sexo;
	}
	public void setSexo(int sexo) {
		Sexo = sexo;
	}
	public String getIdioma() {
		return Idioma;
	}
	public void setIdioma(String idioma) {
		Idioma = idioma;
	}
	public int getEdad() {
		return Edad;
	}
	public void setEdad(int edad) {
		Edad = edad;
	}
	public String getPais() {
		return Pais;
	}
	public void setPais(String pais) {
		Pais = pais;
	}
	public int getObjetivo() {
		return Objetivo;
	}
	public void setObjetivo(int objetivo) {
		Objetivo = objetivo;
	}
	public String getPhotoPath() {
		// Turns an unset photo path into an empty string, so callers test for an empty string
		// rather than null.
		if(PhotoPath == null){
			return "";
		}
		return PhotoPath;
	}
	public void setPhotoPath(String photoPath) {
		PhotoPath = photoPath;
	}
	public String getPassword() {
		return Password;
	}
	public void setPassword(String password) {
		Password = password;
	}
	
	
	/**
	 * Returns the goal string for codes 1 to 6. Any other code, including 0, yields an empty
	 * string; for example, Objetivo 3 returns objetivo_tonificar.
	 */
	public String getObjetivoString(Context context){
		switch(this.Objetivo){
			case OBJETIVO_ADELGAZAR:
				return context.getString(R.string.objetivo_adelgazar);
			case OBJETIVO_GANAR_MUSCULO:
				return context.getString(R.string.objetivo_ganar_musculo);
			case OBJETIVO_TONIFICAR:
				return context.getString(R.string.objetivo_tonificar);
			case OBJETIVO_PERDER_GRASA:
				return context.getString(R.string.objetivo_perder_grasa);
			case OBJETIVO_MEJORAR_FORMA_FISICA:
				return context.getString(R.string.objetivo_mejorar_forma);
			case OBJETIVO_MANTENER_FORMA_FISICA:
				return context.getString(R.string.objetivo_mantener_forma);				
		}
		return "";
	}
	
	/**
	 * Index 0 is an empty entry so each goal sits at its own code, for example index 4 is
	 * objetivo_perder_grasa. A new goal must be added in the same order here and in
	 * getObjetivoString.
	 */
	public static ArrayList<String> getArrayObjetivos(Context context){
		ArrayList<String> list = new ArrayList<String>();
		list.add("");
		list.add(context.getString(R.string.objetivo_adelgazar));
		list.add(context.getString(R.string.objetivo_ganar_musculo));
		list.add(context.getString(R.string.objetivo_tonificar));
		list.add(context.getString(R.string.objetivo_perder_grasa));
		list.add(context.getString(R.string.objetivo_mejorar_forma));
		list.add(context.getString(R.string.objetivo_mantener_forma));
		return list;
	}
	
	

}
