/*
 * Returns a new map ordered by value, highest or lowest first. Both public methods pass a value
 * comparator, reversed or not, to one private sort, which copies the entries into a list, sorts
 * them stably and re-inserts them. For example, {Ana=3, Luis=5} sorted high to low iterates Luis
 * and then Ana.
 */
package com.bravetia.samplemailintent.analisis;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Orders a map by its values. Equal values keep the order of the given map.
 */
public class Ordenar {

	public static <K, V extends Comparable<? super V>> Map<K, V> sortByComparatorHighToLow(Map<K, V> map) {
		return sortByComparator(map, Collections.reverseOrder(Map.Entry.<K, V>comparingByValue()));
	}

	public static <K, V extends Comparable<? super V>> Map<K, V> sortByComparatorLowToHigh(Map<K, V> map) {
		return sortByComparator(map, Map.Entry.<K, V>comparingByValue());
	}

	private static <K, V> Map<K, V> sortByComparator(Map<K, V> map, Comparator<Map.Entry<K, V>> comparator) {
		List<Map.Entry<K, V>> entradas = new ArrayList<>(map.entrySet());
		Collections.sort(entradas, comparator);
		// A LinkedHashMap keeps insertion order, and that order is what carries the sort to
		// callers. A HashMap here would scramble it.
		Map<K, V> ordenado = new LinkedHashMap<>();
		for (Map.Entry<K, V> entrada : entradas) {
			ordenado.put(entrada.getKey(), entrada.getValue());
		}
		return ordenado;
	}
}
