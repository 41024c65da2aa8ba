/*
 * Adds one point per message that holds a question mark, however many it holds.
 */
package com.bravetia.samplemailintent.analisis.adjetivos;

import com.bravetia.samplemailintent.analisis.MensajeWhatsapp;

public class Curioso extends Adjetivo {
    
    public final static Curioso tipo = new Curioso();

    @Override
    public void analyze(MensajeWhatsapp whatsappMessage) {
        if (whatsappMessage.getMessage().contains("?"))
            this.level++;
    }

}
