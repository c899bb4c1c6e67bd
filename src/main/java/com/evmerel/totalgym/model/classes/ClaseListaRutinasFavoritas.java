/*
 * Wraps the favourite-routine entries in a list that starts empty and that callers fill through
 * the public field.
 */
package com.evmerel.totalgym.model.classes;

import java.util.ArrayList;

public class ClaseListaRutinasFavoritas {
	public ArrayList<RutinaFavorita> listaRutinasFavoritas;

	public ClaseListaRutinasFavoritas() {
		this.listaRutinasFavoritas = new ArrayList<RutinaFavorita>();
	}

}
