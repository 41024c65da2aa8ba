/*
 * Counts laughter in the same way as Risitas: matches of "ja|ha|ji|juas|je" with single matches
 * dropped, plus Emoticons.RISAS matches. opuesto is set, so a higher count means less of this
 * trait.
 */
package com.bravetia.samplemailintent.analisis.adjetivos;

import com.bravetia.samplemailintent.analisis.Emoticons;
import com.bravetia.samplemailintent.analisis.MensajeWhatsapp;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Rancio extends Adjetivo {

  public final static Rancio tipo = new Rancio();

  private final String EMOTICONS_PATTERN = "";
  private final String VARIOS_PATTERN = "ja|ha|ji|juas|je";
  private final String UNICO_PATTERN = Emoticons.RISAS;
  
  @Override
  public void analyze(MensajeWhatsapp whatsappMessage) {
    String sms = whatsappMessage.getMessage();
    sms = sms.toLowerCase();

    int res = 0;
    int resUnico=0;
    Pattern pVarios = Pattern.compile(VARIOS_PATTERN,Pattern.CASE_INSENSITIVE);
    Matcher m = pVarios.matcher(sms);
    while(m.find()) {
      res++;
    }
    // One lone match is dropped: "ha" gives 1 and then 0, while "jaja" gives 2 and is kept.
    // Matches also fall inside words, so "hacha" counts 2.
    if (res==1) res = 0; //si solo aparece una vez, seguramente falsos positivos... 
    
    Pattern pUnico = Pattern.compile(UNICO_PATTERN,Pattern.CASE_INSENSITIVE);
    Matcher mUnico = pUnico.matcher(sms);
    while(mUnico.find()) {
      resUnico++;
    }

    // Both tallies add into level, once per message.
    this.level+=(res+resUnico);
  }
  
  public Rancio() {
    super();
    this.opuesto = true;
  }

}
