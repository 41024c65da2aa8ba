/*
 * Reads an exported WhatsApp chat file line by line and turns each line that passes
 * MensajeWhatsapp.isCorrect into a message. Each message updates the matching Participante and is
 * grouped into conversations, which are split by pauses of 30 minutes or more and credited to
 * whoever opened them. After reading, every participant runs its post-analysis. The query methods
 * then turn per-participant levels for an Adjetivo into ranked percentages or, for exactly two
 * people, a weighted compatibility score. analyzeWhatsappChat must run first, since the queries
 * read the participant list it fills.
 */
package com.bravetia.samplemailintent.analisis;

import com.bravetia.samplemailintent.analisis.adjetivos.Adjetivo;
import com.bravetia.samplemailintent.analisis.adjetivos.Besucon;
import com.bravetia.samplemailintent.analisis.adjetivos.Loro;
import com.bravetia.samplemailintent.analisis.adjetivos.Posicion;
import com.bravetia.samplemailintent.analisis.adjetivos.Reportero;
import com.bravetia.samplemailintent.analisis.adjetivos.Risitas;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

public class Chat {
	
	/**
	 * A gap this long or longer makes the next message open a new conversation.
	 */
	private final int UMBRAL_CONVERSACIONES = 30; // En minutos

	private String date_firstMessage = "";
	private String date_lastMessage = "";
	private int numTotalSendMessages = 0;
	private int numIncorrectMessages = 0;
	/**
	 * Built up from day-of-month steps between consecutive messages, then corrected once reading
	 * ends.
	 */
	private int numDias = 0;
	private String androidDateFormat = "";
	private ArrayList<Participante> participantes = new ArrayList<Participante>();
	
	
	public Chat(){ }

	public int getNumeroMensajesEnviados() { return numTotalSendMessages; }

	public int getNumDias() { return numDias; }
	
	public ArrayList<Participante> getParticipantes(){
		return participantes;
	}
	
	public String getDateFirstMessage(){
		return date_firstMessage;
	}
	
	public String getDateLastMessage(){
		return date_lastMessage;
	}
	

	/**
	 * Returns true only when the file yields more accepted messages than messages that failed
	 * during processing; any error opening or reading the file returns false. A second call on the
	 * same instance adds to the existing counters and participants.
	 */
	public boolean analyzeWhatsappChat(String fileName){
		boolean fechaPrimeraSeleccionada = false;
		Date inicioDia;
		Date finDia;
		Date date_aux;
		int oldDay;
		int firstMessageDay;
		SimpleDateFormat formateador = new SimpleDateFormat("dd HH:mm"); 
		
		// Called before any MensajeWhatsapp is built for this file.
		MensajeWhatsapp.reiniciarPosicionDia();
		try {
			// With the "dd HH:mm" pattern these bounds stand for the start of day 1 and the end of
			// day 31, used when a gap crosses a month boundary.
			inicioDia = formateador.parse("1 00:00");
			finDia = formateador.parse("31 23:59");
			date_aux = formateador.parse("1 00:00");
			oldDay = 1;
			firstMessageDay = 0;
			
			Conversacion conversacionActual = null;
			
			
			FileInputStream fstream = new FileInputStream(fileName);
			DataInputStream entrada = new DataInputStream(fstream);
			BufferedReader buffer = new BufferedReader(new InputStreamReader(new DataInputStream(fstream)));
			String strLinea = "";
			String authorPreviousMessage = "";
			
			try{
				while ((strLinea = buffer.readLine()) != null) {
					try{
						if(MensajeWhatsapp.isCorrect(strLinea)){
						
							MensajeWhatsapp whatsappMessage = new MensajeWhatsapp(strLinea, androidDateFormat);
							
							// Each message learns the author of the previous accepted message; the
							// first one gets an empty string.
							whatsappMessage.setAuthorPreviousMessage(authorPreviousMessage);
							authorPreviousMessage = whatsappMessage.getName();
							
							// Counted before the rest of the processing, so a line that fails
							// later counts here and also as incorrect.
							numTotalSendMessages++;
							if (!fechaPrimeraSeleccionada){
								firstMessageDay = whatsappMessage.getDay();
								date_firstMessage = whatsappMessage.getFullDate();
								fechaPrimeraSeleccionada = true;
							}
							date_lastMessage = whatsappMessage.getFullDate();
							
							Participante p = analyzeMensaje(whatsappMessage);
							
							long diffMinutos = 0;
							// On the same or a later day of the month, the gap is the plain time
							// difference. Example: with oldDay 1, a message on day 3 adds 2 to
							// numDias.
							if (whatsappMessage.getDay() >= oldDay){
								int diffDias = (whatsappMessage.getDay() - oldDay);
								numDias+=diffDias;
								diffMinutos = (Math.abs(whatsappMessage.getDate().getTime() - date_aux.getTime()))/(60 * 1000);
							}else{
								long diffMinutosA = (Math.abs(finDia.getTime() - date_aux.getTime()))/(60 * 1000);
								long diffMinutosB = (Math.abs(inicioDia.getTime() - whatsappMessage.getDate().getTime()))/(60 * 1000);
								diffMinutos = diffMinutosA + diffMinutosB;
								numDias+=whatsappMessage.getDay() + (31-oldDay);
							}
							oldDay = whatsappMessage.getDay();
							
							
							// The first message always opens a conversation, whatever its gap from
							// the initial date_aux. The closing conversation is credited to its
							// creator before it is replaced.
							if (diffMinutos >= UMBRAL_CONVERSACIONES || conversacionActual == null){
								if (conversacionActual!=null) addConversacion(conversacionActual);
								conversacionActual = new Conversacion(p);
							}
							
							// O es la primera conversación o
							// ha se ha realizado una pausa menor al umbral definido por lo que han continuado la misma converación
							try{
								conversacionActual.addMensaje(strLinea, p);
								// Updated only when the message was stored, so a failed message
								// does not move the reference point for the next gap.
								date_aux = whatsappMessage.getDate();
							}catch(Exception e){
								numIncorrectMessages++;
							}
							
						}
					}catch (Exception e){
						// Un mensaje que no se puede procesar cuenta como incorrecto
						numIncorrectMessages++;
					}
				}
				entrada.close();
				// The conversation still open when the file ends is credited too.
				if (conversacionActual!=null) addConversacion(conversacionActual);
				
				// Runs only after the whole file and the last conversation have been processed.
				executePostAnalysis();

				if (numTotalSendMessages>0){
					// oldDay starts at 1, so the first message added firstMessageDay - 1 days,
					// which are removed here. Example: a first message on day 5 adds 4 and a later
					// one on day 7 adds 2, giving 6 - 4 = 2. A chat within one day gives 0, which
					// is raised to 1.
					numDias = Math.max(1, numDias - (firstMessageDay - 1));
					System.out.println("Inicio: "+date_firstMessage);
					System.out.println("Fin: "+date_lastMessage);
					System.out.println("Num Dias Conversacion: "+numDias);
					System.out.println("Num Mensajes: "+numTotalSendMessages);
					System.out.println("Num Mensajes Incorrectos: "+numIncorrectMessages);
					System.out.println("");
				}
				// Lines rejected by isCorrect count in neither total.
				return numTotalSendMessages>numIncorrectMessages;
			}catch (Exception e){ 
				System.err.println(e.toString());
				return false;
			}
			
			
		}catch(ParseException e){ 
			System.err.println(e.toString());
			return false;
		}catch(IOException e){ 
			System.err.println(e.toString());
			return false;
		}catch(Exception e){ 
			System.err.println(e.toString());
			return false;
		}
	}
	
	
	/**
	 * Finds the name through Participante.equals against a new instance built from it. An unknown
	 * name gives index -1, and get then throws IndexOutOfBoundsException, so getLevel fails the
	 * same way.
	 */
	public Participante getParticipante(String nombre){
		int i = participantes.indexOf(new Participante(nombre));
		Participante p = participantes.get(i);
		return p;
	}
	
	
	private void addConversacion(Conversacion conversacion){
		Participante p = conversacion.getCreador();
		p.addConversacion(conversacion);
	}

	
	/**
	 * Feeds the message to the stored participant for this author, creating and adding one on
	 * first sight. It returns the instance kept in the list, so conversations refer to that same
	 * object.
	 */
	private Participante analyzeMensaje(MensajeWhatsapp whatsappMessage){
		
		Participante p = new Participante(whatsappMessage.getName());
		
		if (participantes.contains(p)){
			int posicion = participantes.indexOf(p);
			p = participantes.get(posicion);
			p.analyze(whatsappMessage);
		}else{
			p.analyze(whatsappMessage);
			participantes.add(p);
		}
		
		return p;

	}
	
	private void executePostAnalysis(){
		for (Participante p : participantes){
			p.executePostAnalysis();
		}
	}
	
	
	public double getLevel(Adjetivo tipo, String nombre){
		Participante p = getParticipante(nombre);
		return p.getLevel(tipo);
	}
	
	private Double getTotal(Adjetivo tipo){
		
		Double res = 0d;
		for (Participante p : participantes){
			res+=p.getLevel(tipo);
		}
		
		return res;
	}
	
	
	/**
	 * With exactly two participants the name is ignored, and the result is one entry at position
	 * 1, labelled "---", holding the compatibility score. Otherwise it is the named participant's
	 * own affinity list.
	 */
	public ArrayList<Posicion> getResultadosAfinidad(String nombre){
		
		ArrayList<Posicion> res;
		if (getParticipantes().size()==2){
			res = new ArrayList<Posicion>();
			
			Float compatibilidad = getCompatibilidad();
			res.add(new Posicion(1, "---", compatibilidad));
			
		}else{
			Participante p = getParticipante(nombre);
			res = p.getAfinidad();
		}
		
		return res;
	}
	
	/**
	 * Método que mediante unos pesos determina la compatibilidad de dos personas desde el punto de vista de su forma de comunicación por WhatsApp
	 * @return Valor de 0 a 100 que expresa la compatibilidad
	 */
	private float getCompatibilidad(){
		// Stays -1 unless there are exactly two participants.
		float res = -1;
		// The five weights add up to 1, so the result is a weighted average of five similarity
		// scores, each 100 minus the gap between the two people's percentages. Example: Besucon
		// shares of 70 and 30 give 60, contributing 60 * 0.35 = 21.
		float pesoBesucon = 0.35f;
		float pesoConversaciones = 0.25f;
		float pesoRisitas = 0.2f;
		float pesoLoro = 0.15f;
		float pesoReportero = 0.05f;
		
		if (getParticipantes().size()==2){
			ArrayList<Posicion> besucon = getResultados(Besucon.tipo);
			ArrayList<Posicion> risitas = getResultados(Risitas.tipo);
			ArrayList<Posicion> loro = getResultados(Loro.tipo);
			ArrayList<Posicion> reportero = getResultados(Reportero.tipo);
			
			Participante p1 = getParticipantes().get(0);
			Participante p2 = getParticipantes().get(1);
			
			// Every conversation, the last one included, is credited to one of the two, so totalC
			// is above 0.
			float totalC = p1.getNumeroConversacionesIniciadas()+p2.getNumeroConversacionesIniciadas();
			// Each person's share of the conversations they opened; two people who open equally
			// often give a gap of 0 and a similarity of 100.
			float p1_porCon =(p1.getNumeroConversacionesIniciadas()/totalC) * 100;
			float p2_porCon =(p2.getNumeroConversacionesIniciadas()/totalC) * 100;
			
			Float diffConversaciones = 100 - Math.abs(p1_porCon - p2_porCon);
			// The absolute value makes the order of the two ranked entries irrelevant. If neither
			// person has any level for a type, both percentages are 0 and the similarity is 100.
			Float diffBesucon = 100 - Math.abs(besucon.get(0).getPorcentaje() - besucon.get(1).getPorcentaje());
			Float diffRisitas = 100 - Math.abs(risitas.get(0).getPorcentaje() - risitas.get(1).getPorcentaje());
			Float diffLoro = 100 - Math.abs(loro.get(0).getPorcentaje() - loro.get(1).getPorcentaje());
			Float diffReportero = 100 - Math.abs(reportero.get(0).getPorcentaje() - reportero.get(1).getPorcentaje());
					
			res = (diffBesucon * pesoBesucon) + 
					(diffConversaciones * pesoConversaciones) + 
					(diffRisitas * pesoRisitas) + 
					(diffLoro * pesoLoro) + 
					(diffReportero * pesoReportero);
		}
		
		return res;
	}

	/**
	 * True as soon as any participant has a level above 0; false for an empty participant list.
	 */
	public boolean hayResultados(Adjetivo tipo){
		boolean res = false;
		for (Participante p : participantes){
			Float lev = p.getLevel(tipo).floatValue();
			if (res || lev>0) res = true;
		}
		
		return res;
	}
	
	/**
	 * Gives each participant's share of the summed level for the type, as a percentage; every
	 * share is 0 when the total is 0.
	 */
	public ArrayList<Posicion> getResultados(Adjetivo tipo){
		
		ArrayList<Posicion> resultados = new ArrayList<Posicion>();
		
		// Keyed by name, so two participants with the same name keep only the later one's share.
		TreeMap<String,Float> res = new TreeMap<String,Float>();		
		Float total = getTotal(tipo).floatValue();
		for (Participante p : participantes){
			Float lev = p.getLevel(tipo).floatValue();
			Float porcentaje = 0f;
			if (total!=0){
				porcentaje = (lev/total)*100;
			}
			res.put(p.getNombre(), porcentaje);
		}
		
		Map<String, Float> resOrdenado;
		// Opposite types use Ordenar's low-to-high ordering; the others use high-to-low.
		if (tipo.isOpuesto()){
			resOrdenado = Ordenar.sortByComparatorLowToHigh(res);
		}else{
			resOrdenado = Ordenar.sortByComparatorHighToLow(res);
		}
		
		int pos = 1;
		for (Map.Entry<String, Float> entry : resOrdenado.entrySet()) {
			String nombre = entry.getKey();
			Float porcentaje = entry.getValue();
			
			resultados.add(new Posicion(pos, nombre, porcentaje));
			pos++;
		}
		
		// For opposite types the percentages are mirrored while the names keep their positions.
		// Example: shares 10, 30, 60 in that order become 60, 30, 10, so the lowest level shows
		// the highest percentage. With an odd count, the middle one stays put.
		if (tipo.isOpuesto()){
			for (int i=0; i<resultados.size()/2; i++){
				Float aux = resultados.get(i).getPorcentaje(); // get first
				int posDerecha = resultados.size()-1-i;
				resultados.get(i).setPorcentaje(resultados.get(posDerecha).getPorcentaje()); // set 1 with last
				resultados.get(posDerecha).setPorcentaje(aux); // set last with first
			}
			
			return resultados;
		}else{
			return resultados;
		}
		
	}

}
