/*
 * Displays a static help screen. It inflates the help layout and applies a font loaded from assets
 * to six numbered help entries, each made of a number, a message and a description TextView. When
 * the host is MainActivity, it enables the drawer indicator and sets the title. The same view id
 * names and font setup are used by the help panel that ChatsFragment shows when no chats are
 * listed.
 */
package com.bravetia.samplemailintent.fragments;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravetia.samplemailintent.MainActivity;
import com.bravetia.samplemailintent.R;

public class HelpFragment extends Fragment {
	
	private View rootView;
	
	private Typeface tipoFuente;

	private TextView helpMessageNumber1;
	private TextView helpMessage1;
	private TextView helpDescription1;

	private TextView helpMessageNumber2;
	private TextView helpMessage2;
	private TextView helpDescription2;

	private TextView helpMessageNumber3;
	private TextView helpMessage3;
	private TextView helpDescription3;

	private TextView helpMessageNumber4;
	private TextView helpMessage4;
	private TextView helpDescription4;

	private TextView helpMessageNumber5;
	private TextView helpMessage5;
	private TextView helpDescription5;

	private TextView helpMessageNumber6;
	private TextView helpMessage6;
	private TextView helpDescription6;

	/**
	 * Empty public constructor, which the framework uses when it recreates the fragment.
	 */
	public HelpFragment() {

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Opts into the options menu, although onCreateOptionsMenu below inflates no menu of its
		// own.
		setHasOptionsMenu(true);
		Activity a = getActivity();
		// The cast is guarded by instanceof. Under any other activity the screen still shows, but
		// the title and drawer indicator are left unchanged.
		if (a instanceof MainActivity) {
			((MainActivity) a).setDrawerIndicatorEnabled(true);
			((MainActivity) a).setTitle(R.string.help);
		}

		rootView = inflater.inflate(R.layout.fragment_help, container, false);
		
		// The Typeface is created from assets again on each onCreateView. It is kept in a field
		// but only used inside this method.
		tipoFuente = Typeface.createFromAsset(getActivity().getAssets(),
				"GoodDog.otf");
		
		helpMessageNumber1 = (TextView) rootView.findViewById(R.id.helpMessageNumber1);
		helpMessage1 = (TextView) rootView.findViewById(R.id.helpMessage1);
		helpDescription1 = (TextView) rootView.findViewById(R.id.helpDescription1);
		
		helpMessageNumber2 = (TextView) rootView.findViewById(R.id.helpMessageNumber2);
		helpMessage2 = (TextView) rootView.findViewById(R.id.helpMessage2);
		helpDescription2 = (TextView) rootView.findViewById(R.id.helpDescription2);
		
		helpMessageNumber3 = (TextView) rootView.findViewById(R.id.helpMessageNumber3);
		helpMessage3 = (TextView) rootView.findViewById(R.id.helpMessage3);
		helpDescription3 = (TextView) rootView.findViewById(R.id.helpDescription3);
		
		helpMessageNumber4 = (TextView) rootView.findViewById(R.id.helpMessageNumber4);
		helpMessage4 = (TextView) rootView.findViewById(R.id.helpMessage4);
		helpDescription4 = (TextView) rootView.findViewById(R.id.helpDescription4);
		
		helpMessageNumber5 = (TextView) rootView.findViewById(R.id.helpMessageNumber5);
		helpMessage5 = (TextView) rootView.findViewById(R.id.helpMessage5);
		helpDescription5 = (TextView) rootView.findViewById(R.id.helpDescription5);
		
		helpMessageNumber6 = (TextView) rootView.findViewById(R.id.helpMessageNumber6);
		helpMessage6 = (TextView) rootView.findViewById(R.id.helpMessage6);
		helpDescription6 = (TextView) rootView.findViewById(R.id.helpDescription6);
		
		// The font goes on all three views of each entry. Each of the eighteen ids must exist in
		// fragment_help, because findViewById returns null for a missing id and the setTypeface
		// call on it would throw.
		helpMessageNumber1.setTypeface(tipoFuente);
		helpMessage1.setTypeface(tipoFuente);
		helpDescription1.setTypeface(tipoFuente);
		
		helpMessageNumber2.setTypeface(tipoFuente);
		helpMessage2.setTypeface(tipoFuente);
		helpDescription2.setTypeface(tipoFuente);
		
		helpMessageNumber3.setTypeface(tipoFuente);
		helpMessage3.setTypeface(tipoFuente);
		helpDescription3.setTypeface(tipoFuente);
		
		helpMessageNumber4.setTypeface(tipoFuente);
		helpMessage4.setTypeface(tipoFuente);
		helpDescription4.setTypeface(tipoFuente);
		
		helpMessageNumber5.setTypeface(tipoFuente);
		helpMessage5.setTypeface(tipoFuente);
		helpDescription5.setTypeface(tipoFuente);
		
		helpMessageNumber6.setTypeface(tipoFuente);
		helpMessage6.setTypeface(tipoFuente);
		helpDescription6.setTypeface(tipoFuente);
		

		return rootView;
	}

	/**
	 * Calls super only; no menu resource is inflated for this screen.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
	}

}
