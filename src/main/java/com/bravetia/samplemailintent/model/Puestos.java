/*
 * Wraps a ranking's Posicion list as a bean property so it can travel as JSON. The setter stores
 * the given list reference as is.
 */
package com.bravetia.samplemailintent.model;

import com.bravetia.samplemailintent.analisis.adjetivos.Posicion;

import java.util.ArrayList;

/**
 * Ranking of one analysis: the positions in the order they are shown.
 */
public class Puestos {

	private ArrayList<Posicion> posiciones;

	public ArrayList<Posicion> getPosiciones() {
		return posiciones;
	}

	public void setPosiciones(ArrayList<Posicion> posiciones) {
		this.posiciones = posiciones;
	}
}
