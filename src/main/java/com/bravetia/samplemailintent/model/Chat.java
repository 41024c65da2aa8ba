/*
 * A plain bean for one stored chat row. Its fields are filled through setters, some of which
 * convert the raw database forms. The date can arrive as epoch milliseconds, and the analysis can
 * arrive as a JSON string that Jackson maps onto Analisis.
 */
package com.bravetia.samplemailintent.model;

import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.Date;

/**
 * One stored analysis: a row of ultimos_chats, with its Analisis when it has been read.
 */
public class Chat {

	private Long id;
	private String titulo;
	private Date fecha;
	private Integer numeroParticipantes;
	private Integer numeroMensajes;
	private Analisis analisis;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getTitulo() {
		return titulo;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

	public Date getFecha() {
		return fecha;
	}

	public void setFecha(Date fecha) {
		this.fecha = fecha;
	}

	/**
	 * @param fecha epoch milliseconds, as stored in the fecha column
	 */
	public void setFecha(long fecha) {
		// A new Date is built from the raw millisecond value, so 0 gives the epoch itself rather
		// than null.
		this.fecha = new Date(fecha);
	}

	public Integer getNumeroParticipantes() {
		return numeroParticipantes;
	}

	public void setNumeroParticipantes(Integer numeroParticipantes) {
		this.numeroParticipantes = numeroParticipantes;
	}

	public Integer getNumeroMensajes() {
		return numeroMensajes;
	}

	public void setNumeroMensajes(Integer numeroMensajes) {
		this.numeroMensajes = numeroMensajes;
	}

	public Analisis getAnalisis() {
		return analisis;
	}

	public void setAnalisis(Analisis analisis) {
		this.analisis = analisis;
	}

	/**
	 * Reads the analysis back from the JSON stored in the database. On a parse error the
	 * analysis stays unset.
	 */
	public void setAnalisis(String jsonAnalisis) {
		try {
			// A new ObjectMapper is created on each call. It maps the JSON keys onto Analisis
			// properties.
			this.analisis = new ObjectMapper().readValue(jsonAnalisis, Analisis.class);
		} catch (IOException e) {
			// The exception is only logged, so analisis keeps whatever value it had before this
			// call. On a fresh Chat that value is null.
			Log.d("ERROR IOException", e.toString());
		}
	}
}
