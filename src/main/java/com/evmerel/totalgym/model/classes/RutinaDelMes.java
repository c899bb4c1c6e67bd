/*
 * Routine of the month, with one name per language, an icon path and seven days of exercise
 * references. The constructor blanks every name and creates days 1 to 7 with no exercises.
 * getNombreRutina picks one name based on the device locale, and getDias returns only the days
 * that have exercises.
 */
package com.evmerel.totalgym.model.classes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

public class RutinaDelMes implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * Public and left at 0 by the constructor; callers set the actual month.
	 */
	public int month;
	private String nombre_es;
	private String nombre_it;
	private String nombre_en;
	private String nombre_fr;
	private String nombre_nl;
	private String nombre_de;
	private String nombre_pt;
	public String icon_path;
	public String duracion;
	public final ArrayList<DiaPorRutinaPropia> dias;
	
	public RutinaDelMes(String duracion) {
		super();
		this.month=0;
				
		// Names start as empty strings, so getNombreRutina returns an empty string rather than
		// null for a language that was never filled.
		this.nombre_es = "";
		this.nombre_it = "";
		this.nombre_en = "";
		this.nombre_fr = "";
		this.nombre_nl = "";
		this.nombre_de = "";
		this.nombre_pt = "";
		this.icon_path = "";
		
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
	public String getNombreRutina(){
		// The default locale's language name is shown in that same language, so a Spanish locale
		// gives "español" and selects nombre_es. Any language that is not listed, English
		// included, falls back to nombre_en.
		String lang = Locale.getDefault().getDisplayLanguage();
		String nombre;
		if(lang.equals("français")){
			nombre=this.nombre_fr;
		}
		else if(lang.equals("español")){
			nombre=this.nombre_es;
		}
		else if(lang.equals("italiano")){
			nombre=this.nombre_it;
		}
		else if(lang.equals("português")){
			nombre=this.nombre_pt;
		}
		else if(lang.equals("Nederlands")){
			nombre=this.nombre_nl;
		}
		else if(lang.equals("Deutsch")){
			nombre=this.nombre_de;
		}
		else{
			nombre=this.nombre_en;
		}
		return nombre;
	}
	
	/**
	 * Builds a new list on every call, so removing entries from the result leaves dias untouched.
	 * For example, exercises only on days 2 and 5 give a two-element list, and a routine with no
	 * exercises gives an empty one.
	 */
	public ArrayList<DiaPorRutinaPropia> getDias(){
		ArrayList<DiaPorRutinaPropia> listResul= new ArrayList<DiaPorRutinaPropia>();
		for (DiaPorRutinaPropia dia : dias) {
			if(dia.ejercicios!=null && dia.ejercicios.size()>0){
				listResul.add(dia);
			}
		}
		return listResul;
	}
	
	
}
