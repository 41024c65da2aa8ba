package com.bravetia.samplemailintent.analisis.adjetivos;

import com.bravetia.samplemailintent.analisis.MensajeWhatsapp;

public abstract class Adjetivo {

  // Nivel obtenido, depende de cada adjetivo.
  protected double level;
  // Indica si es un adjetivo positivo o negativo.
  // Positivo: E.g. Risas. Cuantas mas haya mayor nivel.
  // Negativo: E.g. Caradura. Cuanta menos haya, mayor nivel.
  protected boolean opuesto;
  
  public Adjetivo() {
    this.opuesto = false;
    this.level = 0;
  }

  abstract public void analyze(MensajeWhatsapp whatsappMessage);

  public void postAnalysis() {

  }

  public Double getLevel() {
    return level;
  }
  
  public void setLevel(Long level) {
    this.level = level;
  }
  
  public boolean isOpuesto() {
    return opuesto;
  }
  
}
