/*
 * Hands a list of participant names straight to ArrayAdapter, so the affinity spinner shows one
 * name per row with no custom binding.
 */
package com.bravetia.samplemailintent.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Participant names of the affinity spinner, each row inflated from the given TextView layout.
 */
public class SpinnerAfinidadAdapter extends ArrayAdapter<String> {

	public SpinnerAfinidadAdapter(Context context, int resource, List<String> nombres) {
		super(context, resource, nombres);
	}
}
