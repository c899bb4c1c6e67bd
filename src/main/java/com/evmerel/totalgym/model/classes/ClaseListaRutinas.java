/*
 * Serializable holder for the user's own routines; the list starts empty and callers add to the
 * public field directly.
 */
package com.evmerel.totalgym.model.classes;

import java.io.Serializable;
import java.util.ArrayList;

public class ClaseListaRutinas implements Serializable {
	private static final long serialVersionUID = 1L;

	public ArrayList<RutinaPropia> rutinas;

	public ClaseListaRutinas() {
		rutinas = new ArrayList<RutinaPropia>();
	}

}
