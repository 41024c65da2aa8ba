/*
 * Averages words per message: each analyzed message adds its space-split token count, and
 * postAnalysis sets level to the whole-number quotient, leaving level unchanged when no message
 * was analyzed.
 */
package com.bravetia.samplemailintent.analisis.adjetivos;

import com.bravetia.samplemailintent.analisis.MensajeWhatsapp;

public class Shakespeare extends Adjetivo {
	
	public static final Shakespeare tipo = new Shakespeare();
	
	private long numPalabras = 0;
	private long numMensajes = 0;

    @Override
    public void analyze(MensajeWhatsapp whatsappMessage) {
    	String[] tokens = whatsappMessage.getMessage().split(" ");
    	numMensajes++;
    	numPalabras += tokens.length;
    }
    
    @Override
    public void postAnalysis() {
    	if (numMensajes != 0)
    		level = numPalabras / numMensajes;
    }
}
