/*
 * Adds to level the count of characters with a code point above 20000, where each character
 * outside the BMP counts once.
 */
package com.bravetia.samplemailintent.analisis.adjetivos;

import com.bravetia.samplemailintent.analisis.MensajeWhatsapp;

public class Emoticonero extends Adjetivo {
  
  public final static Emoticonero tipo = new Emoticonero();

  @Override
  public void analyze(MensajeWhatsapp whatsappMessage) {
    String sms = whatsappMessage.getMessage();
    sms = sms.toLowerCase();
    
    int numEspecialUnicode = 0;
    int sizeNormal = sms.length();
    int sizeCodePoint = sms.codePointCount(0, sms.length());
    int diff = sizeNormal - sizeCodePoint;
    
    // Java fact: U+1F600 has length 2 and code point count 1, so diff is 1. Both the high and the
    // low surrogate index read above 20000, which gives 2, and 2 - 1 = 1.
    for (int i=0;i<sms.length();i++){
      if (sms.codePointAt(i)>20000) numEspecialUnicode++;
    }

    int res = numEspecialUnicode-diff;
    this.level+=res;
  }

}
