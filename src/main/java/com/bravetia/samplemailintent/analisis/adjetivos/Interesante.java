/*
 * level holds the largest message count among the conversations offered. Per-message analysis adds
 * nothing.
 */
package com.bravetia.samplemailintent.analisis.adjetivos;

import com.bravetia.samplemailintent.analisis.Conversacion;
import com.bravetia.samplemailintent.analisis.MensajeWhatsapp;

public class Interesante extends Adjetivo {
    
    public final static Interesante tipo = new Interesante();
    private Conversacion conversacionMasInteresante = null;
    
    @Override
    public void analyze(MensajeWhatsapp whatsappMessage) {
    }
    
    public void setConversacionMasInteresante (Conversacion c) {
    
        // Only a strictly larger count replaces the current one, so on a tie the earlier
        // conversation stays.
        if (c.getNumeroMensajes() > this.level) {
            this.level = c.getNumeroMensajes();
            conversacionMasInteresante = c;
        }
    }
    
}
