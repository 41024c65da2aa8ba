/*
 * Builds the menu of analysis types. Each of the twelve rows gets the GoodDog.otf font on its
 * label and a click listener bound to one Analisis.TipoAnalisis value. A click puts a new
 * AnalisisBaseFragment in content_frame, with that type's name in its arguments, and records the
 * change on the back stack so that back returns to this menu. Home is passed to the activity's
 * back handling. Title and drawer setup only happen when MainActivity is the host.
 */
package com.bravetia.samplemailintent.fragments;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravetia.samplemailintent.MainActivity;
import com.bravetia.samplemailintent.R;
import com.bravetia.samplemailintent.model.Analisis;

public class AnalisisFragment extends Fragment {

	private View rootView;
	private LinearLayout afinidadLinearLayout;
	private LinearLayout besuconLinearLayout;
	private LinearLayout camaraLinearLayout;
	private LinearLayout emoticonosLinearLayout;
	private LinearLayout interesanteLinearLayout;
	private LinearLayout loroLinearLayout;
	private LinearLayout pasotaLinearLayout;
	private LinearLayout rancioLinearLayout;
	private TextView afinidadTextView;
	private TextView besuconTextView;
	private TextView camaraTextView;
	private TextView emoticonosTextView;
	private TextView interesanteTextView;
	private TextView loroTextView;
	private TextView pasotaTextView;
	private TextView rancioTextView;
	private LinearLayout shakespeareLinearLayout;
	private TextView shakespeareTextView;
	private LinearLayout risuenoLinearLayout;
	private TextView risuenoTextView;
	private LinearLayout curiosoLinearLayout;
	private TextView curiosoTextView;
	private LinearLayout hiperactivoLinearLayout;
	private TextView hiperactivoTextView;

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

	/**
	 * Every row follows the same pattern: find the label and apply the font, then find the row
	 * layout and attach a listener for its type. A new analysis row needs both steps plus matching
	 * ids in fragment_analisis.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Needed so that home presses reach onOptionsItemSelected.
		setHasOptionsMenu(true);

		Activity activity = getActivity();

		if (activity instanceof MainActivity) {
			
			MainActivity mainActivity = (MainActivity) activity;

			mainActivity.setDrawerIndicatorEnabled(true);
			mainActivity.setTitle(R.string.analisis);
		}

		rootView = inflater.inflate(R.layout.fragment_analisis, container, false);

		// Tipo de fuente
		Typeface tipoFuente = Typeface.createFromAsset(
				getActivity().getAssets(), "GoodDog.otf");

		afinidadTextView = (TextView) rootView.findViewById(R.id.afinidadTextView);
		afinidadTextView.setTypeface(tipoFuente);

		besuconTextView = (TextView) rootView.findViewById(R.id.besuconTextView);
		besuconTextView.setTypeface(tipoFuente);

		camaraTextView = (TextView) rootView.findViewById(R.id.camaraTextView);
		camaraTextView.setTypeface(tipoFuente);

		emoticonosTextView = (TextView) rootView.findViewById(R.id.emoticonosTextView);
		emoticonosTextView.setTypeface(tipoFuente);

		interesanteTextView = (TextView) rootView.findViewById(R.id.interesanteTextView);
		interesanteTextView.setTypeface(tipoFuente);

		loroTextView = (TextView) rootView.findViewById(R.id.loroTextView);
		loroTextView.setTypeface(tipoFuente);

		pasotaTextView = (TextView) rootView.findViewById(R.id.pasotaTextView);
		pasotaTextView.setTypeface(tipoFuente);

		rancioTextView = (TextView) rootView.findViewById(R.id.rancioTextView);
		rancioTextView.setTypeface(tipoFuente);
		
		shakespeareTextView = (TextView) rootView.findViewById(R.id.shakespeareTextView);
		shakespeareTextView.setTypeface(tipoFuente);
		
		risuenoTextView = (TextView) rootView.findViewById(R.id.risuenoTextView);
		risuenoTextView.setTypeface(tipoFuente);
		
		curiosoTextView = (TextView) rootView.findViewById(R.id.curiosoTextView);
		curiosoTextView.setTypeface(tipoFuente);
		
		hiperactivoTextView = (TextView) rootView.findViewById(R.id.hiperactivoTextView);
		hiperactivoTextView.setTypeface(tipoFuente);
		
		// OnClickListener
		afinidadLinearLayout = (LinearLayout)rootView.findViewById(R.id.afinidadLinearLayout);
		
		// Each listener stores its enum constant, so every click on this row opens the AFINIDAD
		// analysis no matter how many times it is tapped.
		afinidadLinearLayout.setOnClickListener(
				new AnalisisOnClickListener(Analisis.TipoAnalisis.AFINIDAD));

		besuconLinearLayout = (LinearLayout)rootView.findViewById(R.id.besuconLinearLayout);
		
		besuconLinearLayout.setOnClickListener(
				new AnalisisOnClickListener(Analisis.TipoAnalisis.BESUCON));

		camaraLinearLayout = (LinearLayout)rootView.findViewById(R.id.camaraLinearLayout);
		
		camaraLinearLayout.setOnClickListener(
				new AnalisisOnClickListener(Analisis.TipoAnalisis.CAMARA));

		emoticonosLinearLayout = (LinearLayout)rootView.findViewById(R.id.emoticonosLinearLayout);
		
		emoticonosLinearLayout.setOnClickListener(
				new AnalisisOnClickListener(Analisis.TipoAnalisis.EMOTICONOS));

		interesanteLinearLayout = (LinearLayout)rootView.findViewById(R.id.interesanteLinearLayout);

		interesanteLinearLayout.setOnClickListener(
				new AnalisisOnClickListener(Analisis.TipoAnalisis.INTERESANTE));
		
		loroLinearLayout = (LinearLayout)rootView.findViewById(R.id.loroLinearLayout);

		loroLinearLayout.setOnClickListener(
				new AnalisisOnClickListener(Analisis.TipoAnalisis.LORO));
		
		pasotaLinearLayout = (LinearLayout)rootView.findViewById(R.id.pasotaLinearLayout);

		pasotaLinearLayout.setOnClickListener(
				new AnalisisOnClickListener(Analisis.TipoAnalisis.PASOTA));

		rancioLinearLayout = (LinearLayout)rootView.findViewById(R.id.rancioLinearLayout);

		rancioLinearLayout.setOnClickListener(
				new AnalisisOnClickListener(Analisis.TipoAnalisis.RANCIO));

		shakespeareLinearLayout = (LinearLayout)rootView.findViewById(R.id.shakespeareLinearLayout);

		shakespeareLinearLayout.setOnClickListener(
				new AnalisisOnClickListener(Analisis.TipoAnalisis.SHAKESPEARE));

		risuenoLinearLayout = (LinearLayout)rootView.findViewById(R.id.risuenoLinearLayout);

		risuenoLinearLayout.setOnClickListener(
				new AnalisisOnClickListener(Analisis.TipoAnalisis.RISUENO));
		
		curiosoLinearLayout = (LinearLayout)rootView.findViewById(R.id.curiosoLinearLayout);

		curiosoLinearLayout.setOnClickListener(
				new AnalisisOnClickListener(Analisis.TipoAnalisis.CURIOSO));
		
		hiperactivoLinearLayout = (LinearLayout)rootView.findViewById(R.id.hiperactivoLinearLayout);

		hiperactivoLinearLayout.setOnClickListener(
				new AnalisisOnClickListener(Analisis.TipoAnalisis.HIPERACTIVO));
		
		return rootView;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {

		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean result = false;
		
		switch (item.getItemId()) {

		case android.R.id.home:

			// Unlike the about screen, home here calls the activity's back handling, which can
			// undo the last back stack entry.
			getActivity().onBackPressed();
			result = true;
			break;

		default:

			result = super.onOptionsItemSelected(item);
		}

		return result;
	}
	
	/**
	 * An inner, non-static class, so onClick can use the enclosing fragment's getResources and
	 * getFragmentManager; those calls need the fragment to still be attached.
	 */
	public class AnalisisOnClickListener implements View.OnClickListener {

		Analisis.TipoAnalisis tipoAnalisis;
		
		public AnalisisOnClickListener(Analisis.TipoAnalisis tipoAnalisis) {
		
			this.tipoAnalisis = tipoAnalisis;
		}
		
		@Override
		public void onClick(View v) {

			// All twelve types share this one tag, so it names whichever analysis screen is
			// showing, whatever its type.
			String tag = getResources().getString(R.string.fragment_analisis_base);
			
			FragmentManager fragmentManager = getFragmentManager();
			
			// Comprobamos si el fragmento a mostrar ya esta creado y visible
			Fragment fragmentoExistente = fragmentManager.findFragmentByTag(tag);
			
			// A click is ignored while a fragment under this tag is visible, so taps that arrive
			// while an analysis screen is shown add nothing.
			if (fragmentoExistente == null || !fragmentoExistente.isVisible()) {
			
				Fragment fragment = new AnalisisBaseFragment();
				
				Bundle extras = new Bundle();
				// The type is passed as its toString() text under the key AnalisisBaseFragment
				// defines, so the receiver gets a String rather than the enum.
				extras.putString(AnalisisBaseFragment.TIPO_ANALISIS_ANALIZADO, this.tipoAnalisis.toString());
				
				fragment.setArguments(extras);
				
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				// replace removes whatever is in content_frame, including this menu, and registers
				// the new fragment under the shared tag.
				fragmentTransaction.replace(R.id.content_frame, fragment, tag);
				// Without this entry, back would not bring the menu back after an analysis is
				// opened.
				fragmentTransaction.addToBackStack(null);
				// commit schedules the transaction to run later on the main thread; calling it
				// after the activity has saved its state throws IllegalStateException.
				fragmentTransaction.commit();
			}
		}
	}
}
