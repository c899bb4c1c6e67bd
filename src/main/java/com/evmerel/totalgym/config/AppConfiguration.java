package com.evmerel.totalgym.config;

/**
 * Holds the first day of the week and the language. Neither setter validates its value. The
 * no-argument constructor leaves both at 0, which means LANG_NOT_SET for the language and matches
 * neither LUNES nor DOMINGO.
 */
public class AppConfiguration {
	//CONSTANTES LANGUAGE
		public final static int LANG_NOT_SET= 0;
		public final static int LANG_ENG= 1;
		public final static int LANG_ES= 2;
		public final static int LANG_DE= 3;
		public final static int LANG_FR= 4;
		public final static int LANG_IT= 5;
		public final static int LANG_PT= 6;
		public final static int LANG_NL= 7;
		
		
	//CONSTANTES DIAS SEMANA
	public final static int LUNES= 1;
	/**
	 * Only the two ends of the week are named: 1 is LUNES and 7 is DOMINGO.
	 */
	public final static int DOMINGO= 7;
		
	private int primerDiaSemana ;
	private int language;
	/**
	 * Activadas salvo que se guarden desactivadas. Una configuracion guardada sin este campo lo
	 * deja activado, porque Gson usa el constructor sin argumentos.
	 */
	private boolean enabledNotifications = true;

	
	public AppConfiguration() {
		super(); 
	}
	public AppConfiguration(int primerDiaSemana, int language) {
		super();
		this.primerDiaSemana = primerDiaSemana;
		this.language = language;
	}

	public int getPrimerDiaSemana() {
		return primerDiaSemana;
	}
	public void setPrimerDiaSemana(int primerDiaSemana) {
		this.primerDiaSemana = primerDiaSemana;
	}
	public int getLanguage() {
		return language;
	}
	public void setLanguage(int language) {
		this.language = language;
	}
	public boolean isEnabledNotifications() {
		return enabledNotifications;
	}
	public void setEnabledNotifications(boolean enabledNotifications) {
		this.enabledNotifications = enabledNotifications;
	}
	
	
	
}
