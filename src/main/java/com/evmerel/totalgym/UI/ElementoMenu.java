/*
 * Describes one menu entry: a fixed id, a display name that can be changed later, a level, and
 * whether the entry reacts to taps. The public constants are a set of distinct id values, with
 * ID_GRUPO being 0. The getters return the constructor values unchanged.
 */
package com.evmerel.totalgym.UI;

public class ElementoMenu {

	public static final int ID_CALCULADORA1RM=83;
	public static final int ID_CALCULADORAGRASA=82;
    public static final int ID_CALCULADORAIMC=81;
    public static final int ID_CALCULADORAKCAL=51;
    public static final int ID_CONFIGURACION=120;
	public static final int ID_CONSEJOS=55;
	public static final int ID_CONTACTO=90;
	public static final int ID_DIETADEFINICION=53;
	public static final int ID_DIETAVOLUMEN=52;
	public static final int ID_ESTIRAMIENTOS=110;
	public static final int ID_EVOLUCION=85;
	public static final int ID_GRUPO=0;
	public static final int ID_LISTAEJERCICIOS=10;
	public static final int ID_MISRUTINAS=30; 
	public static final int ID_MOTIVACIONFITNESS=84;
	public static final int ID_RETOS=70;
	public static final int ID_RUTINAS=20;
    public static final int ID_RUTINGASGUIADAS=40;
	public static final int ID_SUPLEMENTACION=54;
	public static final int ID_TIENDA=60;
	/**
	 * Final, so an entry's id cannot change after construction; only the name has a setter.
	 */
	private final int ID;
	private String nombre;
	private final int level;
	private final boolean clickable;
	
	/**
	 * No check is made on id or level, so repeated ids and any level value are accepted.
	 */
	public ElementoMenu(final int id, String nombre, final int level, final boolean clickable) {
		this.ID = id;
		this.nombre = nombre;
		this.level = level;
		this.clickable = clickable;
	}
	
	public int getID() {
		return ID;
	}

	
	public String getNombre() {
		return nombre;
	}
	
	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public int getLevel() {
		return level;
	}

	public boolean isClickable() {
		return clickable;
	}

}
