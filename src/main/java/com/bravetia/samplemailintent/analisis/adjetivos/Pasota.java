/*
 * Counts messages like Loro but sets opuesto, so a higher count means less of this trait.
 */
package com.bravetia.samplemailintent.analisis.adjetivos;

import com.bravetia.samplemailintent.analisis.MensajeWhatsapp;

public class Pasota extends Adjetivo {
    
    public final static Pasota tipo = new Pasota();
    
    public Pasota() {
        super();
        this.opuesto = true;
    }
    @Override
    public void analyze(MensajeWhatsapp whatsappMessage) {
        // MAS activo es el opuesto a Pasota.
        this.level ++;
    }
}
