/*
 * Maps analysis kinds, list positions and affinity percentages to Android resource ids for
 * strings, drawables and colors; results are ids, not text or images. The four TipoAnalisis
 * lookups share one shape: start from a fallback id, switch over the enum, and, for a value with
 * no case, log an error and return the fallback. The color and affinity lookups use plain integer
 * tests instead and never log.
 */
package com.bravetia.samplemailintent.utils;

import android.util.Log;

import com.bravetia.samplemailintent.R;
import com.bravetia.samplemailintent.model.Analisis.TipoAnalisis;

public class AnalisisDescriptionsUtils {
	/**
	 * Returns the title string id for a kind. A null argument throws NullPointerException at the
	 * switch, because switching on an enum reads its ordinal.
	 */
	public static int getTituloTipoAnalisis(TipoAnalisis tipoAnalisis) {
		int res = R.string.analisis;
		switch (tipoAnalisis) {
		case AFINIDAD:
			res = R.string.analisis_afinidad;
			break;
		case BESUCON:
			res = R.string.analisis_besucon;
			break;
		case CAMARA:
			res = R.string.analisis_camara;
			break;
		case EMOTICONOS:
			res = R.string.analisis_emoticonos;
			break;
		case INTERESANTE:
			res = R.string.analisis_interesante;
			break;
		case LORO:
			res = R.string.analisis_loro;
			break;
		case PASOTA:
			res = R.string.analisis_pasota;
			break;
		case RANCIO:
			res = R.string.analisis_rancio;
			break;
		case SHAKESPEARE:
			res = R.string.analisis_shakespeare;
			break;
		case RISUENO:
			res = R.string.analisis_risueno;
			break;
		case CURIOSO:			
			res = R.string.analisis_curioso;
			break;
		case HIPERACTIVO:
			res = R.string.analisis_hiperactivo;
			break;			
		// Reached only if TipoAnalisis gains a constant without a case here; res then keeps the
		// generic R.string.analisis.
		default:
			Log.e("getTituloTipoAnalisis",
					"Titulo del tipo de analisis no registrado");
		}
		return res;
	}

	/**
	 * Short description id for a kind. It has the same fallback and the same null behaviour as the
	 * title lookup.
	 */
	public static int getDescripcionTipoAnalisis(TipoAnalisis tipoAnalisis) {
		int res = R.string.analisis;
		switch (tipoAnalisis) {
		case AFINIDAD:
			res = R.string.analisis_afinidad_descripcion;
			break;
		case BESUCON:
			res = R.string.analisis_besucon_descripcion;
			break;
		case CAMARA:
			res = R.string.analisis_camara_descripcion;
			break;
		case EMOTICONOS:
			res = R.string.analisis_emoticonos_descripcion;
			break;
		case INTERESANTE:
			res = R.string.analisis_interesante_descripcion;
			break;
		case LORO:
			res = R.string.analisis_loro_descripcion;
			break;
		case PASOTA:
			res = R.string.analisis_pasota_descripcion;
			break;
		case RANCIO:
			res = R.string.analisis_rancio_descripcion;
			break;
		case SHAKESPEARE:
			res = R.string.analisis_shakespeare_descripcion;
			break;
		case RISUENO:
			res = R.string.analisis_risueno_descripcion;
			break;
		case CURIOSO:			
			res = R.string.analisis_curioso_descripcion;
			break;
		case HIPERACTIVO:
			res = R.string.analisis_hiperactivo_descripcion;
			break;			
		default:
			Log.e("getTituloTipoAnalisis",
					"Descripci\u00f3n del tipo de analisis no registrado");
		}
		return res;
	}
	
	/**
	 * Same mapping as getDescripcionTipoAnalisis, but each kind goes to the _descripcion_extendida
	 * variant of its string.
	 */
	public static int getDescripcionExtendidaTipoAnalisis(TipoAnalisis tipoAnalisis) {
		int res = R.string.analisis;
		switch (tipoAnalisis) {
		case AFINIDAD:
			res = R.string.analisis_afinidad_descripcion_extendida;
			break;
		case BESUCON:
			res = R.string.analisis_besucon_descripcion_extendida;
			break;
		case CAMARA:
			res = R.string.analisis_camara_descripcion_extendida;
			break;
		case EMOTICONOS:
			res = R.string.analisis_emoticonos_descripcion_extendida;
			break;
		case INTERESANTE:
			res = R.string.analisis_interesante_descripcion_extendida;
			break;
		case LORO:
			res = R.string.analisis_loro_descripcion_extendida;
			break;
		case PASOTA:
			res = R.string.analisis_pasota_descripcion_extendida;
			break;
		case RANCIO:
			res = R.string.analisis_rancio_descripcion_extendida;
			break;
		case SHAKESPEARE:
			res = R.string.analisis_shakespeare_descripcion_extendida;
			break;
		case RISUENO:
			res = R.string.analisis_risueno_descripcion_extendida;
			break;
		case CURIOSO:			
			res = R.string.analisis_curioso_descripcion_extendida;
			break;
		case HIPERACTIVO:
			res = R.string.analisis_hiperactivo_descripcion_extendida;
			break;			
		default:
			Log.e("getTituloTipoAnalisis",
					"Descripci\u00f3n del tipo de analisis no registrado");
		}
		return res;
	}	
	
	/**
	 * Icon id for a kind. Unlike the three string lookups, the fallback here is the launcher
	 * drawable, so an unmapped kind still gets a valid image.
	 */
	public static int getDrawableIconPerTipoAnalisis(TipoAnalisis tipoAnalisis) {
		int res = R.drawable.ic_launcher;
		switch (tipoAnalisis) {
		case AFINIDAD:
			res = R.drawable.emoticono_afinidad;
			break;
		case BESUCON:
			res = R.drawable.emoticono_besucon;
			break;
		case CAMARA:
			res = R.drawable.emoticono_camara;
			break;
		case EMOTICONOS:
			res = R.drawable.emoticono_emoticonos;
			break;
		case INTERESANTE:
			res = R.drawable.emoticono_interesante;
			break;
		case LORO:
			res = R.drawable.emoticono_loro;
			break;
		case PASOTA:
			res = R.drawable.emoticono_pasota;
			break;
		case RANCIO:
			res = R.drawable.emoticono_rancio;
			break;
		case SHAKESPEARE:
			res = R.drawable.emoticono_shakespeare;
			break;
		case RISUENO:
			res = R.drawable.emoticono_risueno;
			break;
		case CURIOSO:			
			res = R.drawable.emoticono_curioso;
			break;
		case HIPERACTIVO:
			res = R.drawable.emoticono_hiperactivo;
			break;			
		default:
			Log.e("getTituloTipoAnalisis",
					"Titulo del tipo de analisis no registrado");
		}
		return res;
	}	
	

	/**
	 * Color id for a position: 0 gives salmon and 1 gives aguamarina. Any other value, negatives
	 * included, keeps the salmon default, so only these two colors are ever returned; for example,
	 * 2 gives salmon.
	 */
	public static int getColor(int posicion) {
		int res = R.color.salmon;
		switch (posicion) {
		case 0:
			res = R.color.salmon;
			break;
		case 1:
			res = R.color.aguamarina;
			break;
		}
		
		return res;
	}

	/**
	 * Picks an affinity phrase by range: exactly 0, 1 to 10, 11 to 30, 31 to 50, 51 to 70, 71 to
	 * 90, and everything else. Each upper bound is inclusive, so 10 gives the menor10 phrase and
	 * 30 the entre10y30 phrase. For example, 45 fails the first three tests and then matches 30 <
	 * 45 <= 50.
	 */
	public static int getFraseAfinidad(int afinidad) {
		int res = R.string.afinidadporcentaje0;
		if (afinidad == 0) {
			res = R.string.afinidadporcentaje0;
		} else if (afinidad > 0 && afinidad <= 10) {
			res = R.string.afinidadporcentajemenor10;
		} else if (afinidad > 10 && afinidad <= 30) {
			res = R.string.afinidadporcentajeentre10y30;
		} else if (afinidad > 30 && afinidad <= 50) {
			res = R.string.afinidadporcentajeentre30y50;
		} else if (afinidad > 50 && afinidad <= 70) {
			res = R.string.afinidadporcentajeentre50y70;
		} else if (afinidad > 70 && afinidad <= 90) {
			res = R.string.afinidadporcentajeentre70y90;
		} else {
			res = R.string.afinidadporcentajemayor90;
		}
		return res;
	}
}
