/*
 * Adds to level, for each message, the number of matches of the Emoticons.BESO pattern found in
 * the lowercased text.
 */
package com.bravetia.samplemailintent.analisis.adjetivos;

import com.bravetia.samplemailintent.analisis.Emoticons;
import com.bravetia.samplemailintent.analisis.MensajeWhatsapp;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Besucon extends Adjetivo {

  /**
   * Shared instance, usable as a class key for Participante.getLevel.
   */
  public final static Besucon tipo = new Besucon();

  private final String UNIVERSAL_PATTERN = "";
  private final String SPANISH_PATTERN = "";
  private final String PATTERN = Emoticons.BESO;

  @Override
  public void analyze(MensajeWhatsapp whatsappMessage) {
    String sms = whatsappMessage.getMessage();
    sms = sms.toLowerCase();
    int res = 0;
    Pattern p = Pattern.compile(PATTERN,Pattern.CASE_INSENSITIVE);
    Matcher m = p.matcher(sms);
    // Counts non-overlapping matches, so several in one message all add up.
    while(m.find()) {
      res++;
    }
    this.level+=res;
  }

}
