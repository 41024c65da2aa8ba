/*
 * Describes one analysis type and offers a link that opens VERSION_PREMIUM_WEB. The caller must
 * pass the type's enum constant name in the arguments under TIPO_ANALISIS_ANALIZADO. onCreateView
 * turns that name into an Analisis.TipoAnalisis and asks AnalisisDescriptionsUtils for the title,
 * description and icon resource ids to show. Tapping linearLayoutPasateApremium starts an
 * ACTION_VIEW intent for the URL, and the home item goes back.
 */
package com.bravetia.samplemailintent.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravetia.samplemailintent.MainActivity;
import com.bravetia.samplemailintent.R;
import com.bravetia.samplemailintent.model.Analisis;
import com.bravetia.samplemailintent.utils.AnalisisDescriptionsUtils;

public class VersionPremiumFragment extends Fragment {
	
	/**
	 * Argument key; its value must be the exact name of a TipoAnalisis constant.
	 */
	public static String TIPO_ANALISIS_ANALIZADO = "TIPO_ANALISIS_ANALIZADO";
	
	private View rootView;
	private Typeface tipoFuente;
	
	private TextView versionPremiumTituloTextView;
	private TextView versionPremiumDescripcionTextView;
	private TextView versionPremiumPasateApremiumDescripcion;
	private TextView versionPremiumButtonPremium;
	private ImageView versionPremiumIconoImageView;
	
	private LinearLayout linearLayoutPasateApremium;
	
	/**
	 * String resource id of the title for tipoAnalisis, set in onCreateView and used for the title
	 * TextView.
	 */
	private int tipoAnalisisReferencia;
	
	private Analisis.TipoAnalisis tipoAnalisis;

	protected static final String VERSION_PREMIUM_WEB = "https://play.google.com/store/apps/details?id=com.ledalopremium.samplemailintent";
	
	/**
	 * Empty public constructor, which the framework uses when it recreates the fragment; the
	 * analysis type comes only from the arguments.
	 */
	public VersionPremiumFragment() {
		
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		// Arguments must be set before the fragment is shown. Enum.valueOf throws
		// IllegalArgumentException for a name with no matching constant, and NullPointerException
		// when the string is null.
		Bundle extras = getArguments();
		String tipoAnalisisString = extras.getString(TIPO_ANALISIS_ANALIZADO);
		tipoAnalisis = Analisis.TipoAnalisis.valueOf(tipoAnalisisString);
		tipoAnalisisReferencia = AnalisisDescriptionsUtils.getTituloTipoAnalisis(tipoAnalisis);
		Activity a = getActivity();
		// Unlike the chats and help screens, the drawer indicator is turned off here; the home
		// item is handled in onOptionsItemSelected by going back.
		if (a instanceof MainActivity) {
			((MainActivity) a).setDrawerIndicatorEnabled(false);
			((MainActivity) a).setTitle(R.string.versionPremium);
		}
		
		tipoFuente = Typeface.createFromAsset(getActivity().getAssets(),
				"GoodDog.otf");
		rootView = inflater.inflate(R.layout.fragment_version_premium,
				container, false);

		// Description and icon come from the same tipoAnalisis as the title, so all three always
		// describe one type.
		int descripcionAnalisisReferencia = AnalisisDescriptionsUtils.getDescripcionTipoAnalisis(tipoAnalisis);
		
		versionPremiumTituloTextView = (TextView) rootView.findViewById(R.id.versionPremiumTitulo);
		versionPremiumTituloTextView.setTypeface(tipoFuente);
		versionPremiumTituloTextView.setText(getResources().getText(tipoAnalisisReferencia));
		
		versionPremiumIconoImageView = (ImageView) rootView.findViewById(R.id.versionPremiumIcono);
		versionPremiumIconoImageView.setImageResource(AnalisisDescriptionsUtils.getDrawableIconPerTipoAnalisis(tipoAnalisis));
		
		versionPremiumDescripcionTextView = (TextView) rootView.findViewById(R.id.versionPremiumDescripcion);
		versionPremiumDescripcionTextView.setTypeface(tipoFuente);
		versionPremiumDescripcionTextView.setText(getResources().getText(descripcionAnalisisReferencia));
		
		versionPremiumPasateApremiumDescripcion = (TextView) rootView.findViewById(R.id.versionPremiumPasateApremiumDescripcion);
		versionPremiumPasateApremiumDescripcion.setTypeface(tipoFuente);
		
		versionPremiumButtonPremium = (TextView) rootView.findViewById(R.id.versionPremiumButtonPremium);
		versionPremiumButtonPremium.setTypeface(tipoFuente);
		
		linearLayoutPasateApremium = (LinearLayout) rootView.findViewById(R.id.linearLayoutPasateApremium);
		// The click listener sits on the layout; versionPremiumButtonPremium itself only gets the
		// font.
		linearLayoutPasateApremium.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goToUrl(VERSION_PREMIUM_WEB);
			}
		});
		
		return rootView;
	}
	
	/**
	 * Hands the URL to whichever activity handles ACTION_VIEW for it; no browser is chosen
	 * explicitly.
	 */
	private void goToUrl (String url) {
	    Uri uriUrl = Uri.parse(url);
	    Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
	    startActivity(launchBrowser);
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
		boolean result;
		switch (item.getItemId()) {
		case android.R.id.home:
			// Home is forwarded to the activity's Back handling, and true is returned so super
			// never sees it.
			getActivity().onBackPressed();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}
}
