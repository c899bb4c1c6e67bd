package com.evmerel.totalgym.config;

/**
 * Constantes para definir si es la versión FREE o PRO
 */
public class TFConstants {
	/**
	 * These two markers hold different values, so an equality check on either one tells the
	 * versions apart.
	 */
	public static final int FREE_VERSION = 7111986;
	public static final int PRO_VERSION = 10101986;
}
