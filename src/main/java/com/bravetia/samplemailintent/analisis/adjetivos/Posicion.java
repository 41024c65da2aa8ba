/*
 * Holds one row of a ranking: a 1-based position, a name and a percentage, as built by
 * Participante.getAfinidad.
 */
package com.bravetia.samplemailintent.analisis.adjetivos;

public class Posicion implements Comparable<Posicion>{
  
  
  Integer posicion;
  String name;
  Float porcentaje;

  /**
   * Leaves every field null until the setters run.
   */
  public Posicion() {
    
  }
  public Posicion(int posicion, String name, Float porcentaje) {
    this.posicion = posicion;
    this.name = name;
    this.porcentaje = porcentaje;
  }

  public Integer getPosicion() {
    return posicion;
  }

  public void setPosicion(Integer posicion) {
    this.posicion = posicion;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public Float getPorcentaje() {
    return porcentaje;
  }

  public void setPorcentaje(Float porcentaje) {
    this.porcentaje = porcentaje;
  }

   @Override
    public int compareTo(Posicion o) {
       // Sorts by position only. posicion must be non-null on this object, since the call is made
       // on it.
       return posicion.compareTo(o.posicion);
    }
   
  @Override
  public String toString() {
    return "Posicion{" + "posicion=" + posicion + ", name=" + name + ", porcentaje=" + porcentaje + '}';
  }
  
}
