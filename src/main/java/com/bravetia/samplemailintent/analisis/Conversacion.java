/*
 * Holds one conversation: the raw lines added to it, the Participante who opened it, and a line
 * count for each other author who replied. Chat creates it with the opener and feeds it every
 * later line until a long pause. Conversations sort by size, largest first.
 */
package com.bravetia.samplemailintent.analisis;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class Conversacion implements Comparable<Conversacion>{
	
	private ArrayList<String> mensajes = new ArrayList<String>();
	private TreeMap<Participante,Long> seguidores = new TreeMap<Participante,Long>();
	private Participante creador;

	
	public Conversacion(){}
	
	public Conversacion(Participante creador){
		this.creador = creador;
	}
	
	public Map<Participante, Long> getSeguidores() { return seguidores; }
	
	public void addMensaje(String sms, Participante autor){
		mensajes.add(sms);
		// The creator's lines are stored but not counted as following. Any other author's count
		// starts at 1 and grows by one per line. This throws when no creator is set, as after the
		// no-argument constructor.
		if (!creador.equals(autor)){
			if (seguidores.containsKey(autor)){
				Long v = seguidores.get(autor);
				seguidores.put(autor, v + 1L);
			}else{
				seguidores.put(autor, 1L);
			}
		}
	}
	
	public void clearMensajes(){
		mensajes.clear();
	}

	public void setCreador(Participante creador){
		this.creador = creador;
	}
	
	public Participante getCreador(){
		return creador;
	}
	
	public int getNumeroMensajes(){
		// Reports one more than the stored lines, for example 3 when 2 are stored.
		return mensajes.size()+1;
	}
	
	public String getMensaje(int pos){
		return mensajes.get(pos);
	}

	@Override
	public int compareTo(Conversacion o) {
		// Larger conversations sort first: comparing 10 messages with 4 gives 4 - 10 = -6.
		return o.getNumeroMensajes()-getNumeroMensajes();
	}
	
}
