/*
 * Adds one point per message whose whole lowercased text equals one of the fixed placeholder
 * strings below.
 */
package com.bravetia.samplemailintent.analisis.adjetivos;

import com.bravetia.samplemailintent.analisis.MensajeWhatsapp;

public class Reportero extends Adjetivo {

    public final static Reportero tipo = new Reportero();

    /**
     * These are compared with lowercased text, so a pattern with upper-case letters could never
     * match.
     */
    final public static String spanishPattern = "<archivo omitido>";
    final public static String germanPattern = "<medien weggelassen>";
    final public static String frenchPattern = "<fichier omis>";
    final public static String italianPattern = "<media omesso>";
    final public static String eslovacoPattern = "";
    final public static String portuguesPattern = "<m\u00eddia omitida>";
    final public static String africanoPattern = "<media omitted>";
    final public static String polishPattern = "<pliki pomini\u0119to>";
    final public static String latviesuPattern = "<bez multivides>";
    final public static String dutchPattern = "<media weggelaten>";   

    @Override
    public void analyze(MensajeWhatsapp whatsappMessage) {
        String sms = whatsappMessage.getMessage();
        sms = sms.toLowerCase();
        int res = 0;
        // Whole-text equality, not contains: a placeholder with any other text in the same message
        // does not count.
        if ( sms.equals(spanishPattern) || sms.equals(germanPattern) ||
                sms.equals(africanoPattern) || sms.equals(eslovacoPattern) ||
                sms.equals(frenchPattern)   || sms.equals(italianPattern) ||
                 sms.equals(latviesuPattern) || sms.equals(dutchPattern) || sms.equals(polishPattern) ||  sms.equals(portuguesPattern)) {
            res++;
        }
        // res is 0 or 1, so each message adds at most one point.
        this.level += res;
    }

}
