/*
 * Tracks one chat participant: a name, a set of adjective analyzers and an affinity tally toward
 * other participants. Every message goes through analyze() to each adjective in turn, and
 * executePostAnalysis() must follow once all messages are in, because some adjectives finish their
 * level only there. addConversacion() stores the conversation, offers it to the Interesante
 * adjective and adds its follower levels into afinidad. Equality, hash and ordering all use the
 * name alone, which is what the TreeMap keyed by Participante depends on.
 */
package com.bravetia.samplemailintent.analisis;

import com.bravetia.samplemailintent.analisis.adjetivos.Adjetivo;
import com.bravetia.samplemailintent.analisis.adjetivos.Besucon;
import com.bravetia.samplemailintent.analisis.adjetivos.Curioso;
import com.bravetia.samplemailintent.analisis.adjetivos.Emoticonero;
import com.bravetia.samplemailintent.analisis.adjetivos.Hiperactivo;
import com.bravetia.samplemailintent.analisis.adjetivos.Interesante;
import com.bravetia.samplemailintent.analisis.adjetivos.Loro;
import com.bravetia.samplemailintent.analisis.adjetivos.Pasota;
import com.bravetia.samplemailintent.analisis.adjetivos.Posicion;
import com.bravetia.samplemailintent.analisis.adjetivos.Rancio;
import com.bravetia.samplemailintent.analisis.adjetivos.Reportero;
import com.bravetia.samplemailintent.analisis.adjetivos.Risitas;
import com.bravetia.samplemailintent.analisis.adjetivos.Shakespeare;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class Participante implements Comparable<Participante> {

  private String nombre;
  /**
   * Keyed through compareTo, so two Participante objects with the same name share one entry and
   * their levels add up.
   */
  private TreeMap<Participante,Long> afinidad;
  /**
   * Insertion order is kept, so every message reaches the adjectives in the order the constructor
   * adds them.
   */
  private Set<Adjetivo> adjetivos;
  private ArrayList<Conversacion> conversaciones;

  /**
   * Also held outside the set because only this adjective takes conversations, through
   * setConversacionMasInteresante.
   */
  private Interesante adjetivoInteresante;
  
  public Participante(String nombre) {
    this.nombre = nombre;
    this.afinidad = new TreeMap<>();
    this.adjetivos = new LinkedHashSet<>();
    this.conversaciones = new ArrayList<>();
    this.adjetivos.add(new Risitas());
    this.adjetivos.add(new Besucon());
    this.adjetivos.add(new Loro());
    this.adjetivos.add(new Pasota());
    this.adjetivos.add(new Reportero());
    this.adjetivos.add(new Emoticonero());
    this.adjetivos.add(new Rancio());
    this.adjetivos.add(new Shakespeare());
    this.adjetivos.add(new Curioso());
    this.adjetivos.add(new Hiperactivo());

    // Adjetivo especial ya que necesita parametros de invocacion diferente.
    this.adjetivoInteresante = new Interesante();
    // The same instance goes into the set, so it also gets analyze/postAnalysis calls and getLevel
    // can find it.
    this.adjetivos.add(adjetivoInteresante);
  }
  
  public int getNumeroConversacionesIniciadas() {
    return this.conversaciones.size();
  }
  
  public void addConversacion(Conversacion c) {
    this.conversaciones.add(c);
    // Interesante keeps c only when c has more messages than its current level.
    adjetivoInteresante.setConversacionMasInteresante(c);
    
    for(Iterator<Map.Entry<Participante, Long>> seguidores = c.getSeguidores().entrySet().iterator(); seguidores.hasNext();) {
    
      Map.Entry<Participante, Long> seguidorPair = seguidores.next();
      Participante seguidor = seguidorPair.getKey();
      Long nivel = seguidorPair.getValue();
      // Levels add up across conversations: if B already holds 2 and this conversation gives B 3,
      // B becomes 5.
      if (afinidad.containsKey(seguidor)) {
          Long currentValue = afinidad.get(seguidor);
          afinidad.put(seguidor,nivel+currentValue);
      } else {
          afinidad.put(seguidor,nivel);
      }

    }
  }
  
  public String getNombre() {
    return nombre;
  }
  
  /**
   * Each adjective adds this message into its own level; nothing is shared between adjectives.
   */
  public void analyze(MensajeWhatsapp whatsappMessage) {
    for(Adjetivo adj : adjetivos){
      adj.analyze(whatsappMessage);
    }
  }

  /**
   * Hiperactivo records its last open run and computes its average here, so call this once, after
   * the last analyze.
   */
  public void executePostAnalysis() {
    for(Adjetivo adj : adjetivos){
      adj.postAnalysis();
    }
  }
  
  public int hashCode() {
    return this.nombre.hashCode();
  }
  
  public boolean equals(Object obj) {
    boolean igual = false;
    if(obj != null && getClass() == obj.getClass() ) {
      Participante other = (Participante)obj;
      igual = this.nombre.equals(other.getNombre());
    }
    return igual;
  }
  
  // devuelve el nivel de un adjetivo dado
  public Double getLevel(Adjetivo adjetivo) {
    for(Adjetivo adj : adjetivos){
      // Matches by exact runtime class, so any instance such as the static tipo field works as the
      // lookup key.
      if (adj.getClass() == adjetivo.getClass()) {
        return adj.getLevel();
      }
    }

    // -1.0 means no adjective of that class is in the set.
    return -1.0;
  }

  @Override
  public int compareTo(final Participante o) {
    return this.nombre.compareTo(o.getNombre());
  }

  public ArrayList<Posicion> getAfinidad() {
    ArrayList<Posicion> res = new ArrayList<>();
    // Positions follow the iteration order of the returned map, starting at 1.
    Map<Participante, Long> afinidadOrdenado = Ordenar.sortByComparatorHighToLow(afinidad);
    
    Long total = 0L;
    for (Map.Entry<Participante, Long> s : afinidadOrdenado.entrySet()) {
      // Total of all levels, the base for each percentage.
      total = total + s.getValue();
    }
    
    int pos = 1;
    for (Map.Entry<Participante, Long> s : afinidadOrdenado.entrySet()) {
      // Float division keeps fractions: levels B=3 and C=1 give a total of 4, so B gets 75.0 and C
      // gets 25.0. If every level is 0, 0/0f gives NaN.
      Float porcentaje = s.getValue()/(float)total*100f;
      res.add(new Posicion(pos, s.getKey().getNombre(), porcentaje));
      pos++;
    }
    return res;
  }
  
  public String toString() {
    return "Participante{" + "nombre=" + nombre + '}';
  }
}
