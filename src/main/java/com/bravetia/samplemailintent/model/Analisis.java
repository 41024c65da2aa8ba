/*
 * Plain data holder for one analysis result: a start and end date, counts of participants, days
 * and messages, and two maps of Puestos, one keyed by a string and one keyed by TipoAnalisis.
 * Getters and setters store and return the references as given, with no checks. Any field not set
 * stays null, including the boxed Integer counts, so unboxing an unset count throws.
 */
package com.bravetia.samplemailintent.model;

import java.util.Date;
import java.util.Map;

public class Analisis {
	/**
	 * The twelve analysis kinds. AnalisisDescriptionsUtils maps each kind to a title, two
	 * descriptions and an icon, so a new constant needs a case in each of its four switches, or it
	 * falls to the default resource.
	 */
	public enum TipoAnalisis {
		AFINIDAD, BESUCON, CAMARA, EMOTICONOS, INTERESANTE, LORO, PASOTA, RANCIO, SHAKESPEARE, RISUENO, CURIOSO, HIPERACTIVO
	};

	private Date fechaInicio;
	private Date fechaFin;
	private Map<String, Puestos> puestosPorAfinidad;
	private Map<TipoAnalisis,Puestos> puestosPorAnalisis;
	private Integer participantes;
	private Integer numeroDias;
	private Integer numeroMensajes;
	
	public Integer getParticipantes() {
		return participantes;
	}
	public void setParticipantes(Integer participantes) {
		this.participantes = participantes;
	}
	public Map<String, Puestos> getPuestosPorAfinidad() {
		return puestosPorAfinidad;
	}
	public void setPuestosPorAfinidad(Map<String, Puestos> puestosPorAfinidad) {
		this.puestosPorAfinidad = puestosPorAfinidad;
	}
	public Map<TipoAnalisis, Puestos> getPuestosPorAnalisis() {
		return puestosPorAnalisis;
	}
	public void setPuestosPorAnalisis(Map<TipoAnalisis, Puestos> puestosPorAnalisis) {
		this.puestosPorAnalisis = puestosPorAnalisis;
	}
	public Date getFechaInicio() {
		return fechaInicio;
	}
	public void setFechaInicio(Date fechaInicio) {
		this.fechaInicio = fechaInicio;
	}
	public Date getFechaFin() {
		return fechaFin;
	}
	public void setFechaFin(Date fechaFin) {
		this.fechaFin = fechaFin;
	}
	public Integer getNumeroMensajes() {
		return numeroMensajes;
	}
	public void setNumeroMensajes(Integer numeroMensajes) {
		this.numeroMensajes = numeroMensajes;
	}
	public Integer getNumeroDias() {
		return numeroDias;
	}
	public void setNumeroDias(Integer numeroDias) {
		this.numeroDias = numeroDias;
	}	
}
