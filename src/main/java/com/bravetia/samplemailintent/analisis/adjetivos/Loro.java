/*
 * Adds one to level for every message analyzed.
 */
package com.bravetia.samplemailintent.analisis.adjetivos;

import com.bravetia.samplemailintent.analisis.MensajeWhatsapp;

public class Loro extends Adjetivo {

    public final static Loro tipo = new Loro();

    @Override
    public void analyze(MensajeWhatsapp whatsappMessage) {
        this.level ++;
    }
}
