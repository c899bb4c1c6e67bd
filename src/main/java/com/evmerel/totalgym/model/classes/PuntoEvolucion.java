/*
 * Immutable snapshot of five double values, IMC, BAI and three RM figures, taken together as one
 * point in a progress series.
 */
package com.evmerel.totalgym.model.classes;

public class PuntoEvolucion {
	public final double IMC;
	public final double BAI;
	public final double RMPressBanca;
	public final double RMDominadas;
	public final double RMSentadillas;
	
	public PuntoEvolucion(double iMC, double bAI, double rMPressBanca,
			double rMDominadas, double rMSentadillas) {
		super();
		IMC = iMC;
		BAI = bAI;
		RMPressBanca = rMPressBanca;
		RMDominadas = rMDominadas;
		RMSentadillas = rMSentadillas;
	}
	
	
	

	
}
