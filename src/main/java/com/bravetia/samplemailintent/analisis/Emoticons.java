package com.bravetia.samplemailintent.analisis;

public class Emoticons {

	/**
	 * Each constant is a single Unicode escape, one char long.
	 */
	public final static String BESO = "\ue418";
	public final static String RISA1 = "\ue415";
	public final static String RISA2 = "\ue057";
	public final static String RISA_FUERTE = "\ue412";
	public final static String RISA_MUY_FUERTE = "\ue411";
	public final static String RISA_PILLA = "\ue404";
	/**
	 * Any one of the laugh emoticons above, as a regular expression.
	 */
	public final static String RISAS = RISA1 + "|" + RISA2 + "|" + RISA_FUERTE + "|" + RISA_MUY_FUERTE
			+ "|" + RISA_PILLA;
	
}
