/*
 * Shows the about screen: it inflates the layout, applies the GoodDog.otf asset font to each text
 * view, displays the app version and links two views to web pages. When MainActivity is the host,
 * it turns on the drawer indicator and sets the title, and other hosts skip that step. Both links
 * go through goToUrl, which starts a view intent for the address. The lifecycle and menu overrides
 * pass straight to the superclass, except that home is consumed.
 */
package com.bravetia.samplemailintent.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bravetia.samplemailintent.MainActivity;
import com.bravetia.samplemailintent.R;

public class AboutFragment extends Fragment {

	protected static final String GUASAP_FB_WEB = "https://www.facebook.com/ExampleChatApp";
	protected static final String BRAVETIA_WEB = "http://www.devstudio.example";
	
	/**
	 * Loaded from assets on each onCreateView call and shared by every text view on this screen.
	 */
	private Typeface tipoFuente;
	private View rootView;
	private TextView aboutGuasapVersion;
	private Button buttonAboutGoBravetia;
	private TextView contributorsTextView;
	private TextView contributorsEmilyTextView;
	private TextView contributorsElenaTextView;
	private TextView contributorsWilfriedTextView;
	private TextView contributorsMarioTextView;
	private TextView contributorsSandraTextView;
	private TextView aboutFacebookDescripcion;
	private TextView aboutFacebookButton;
	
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
		
		// Turns on the options menu so that onOptionsItemSelected receives home presses.
		setHasOptionsMenu(true);
		
		Activity activity = getActivity();
		
		if (activity instanceof MainActivity) {
			
			MainActivity mainActivity = (MainActivity) activity;
			
			mainActivity.setDrawerIndicatorEnabled(true);
			mainActivity.setTitle(R.string.about);
		}
		
		rootView = inflater.inflate(R.layout.fragment_about, container, false);
		
		// Tipo de fuente
		tipoFuente = Typeface.createFromAsset(getActivity().getAssets(), "GoodDog.otf");
		
		aboutGuasapVersion = (TextView) rootView.findViewById(R.id.aboutGuasapVersion);
		aboutGuasapVersion.setTypeface(tipoFuente);
		
		// Obtenemos la versión de la app
		try {
			
			// Looks up this app's own package. If the lookup throws, the version view keeps its
			// layout text and only a debug log records the failure.
			PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(
					getActivity().getPackageName(), 0);
			
			String version = pInfo.versionName;
			
			// For example, a versionName of "1.2" displays as "Guasap 1.2".
			aboutGuasapVersion.setText("Guasap " + version);

		} catch (PackageManager.NameNotFoundException e) {
			
			Log.d("Error Version", "No se pudo obtener la version de la app");
		}
		
		// The cast requires the layout view with this id to be a Button, or a ClassCastException
		// is thrown.
		buttonAboutGoBravetia = (Button)rootView.findViewById(R.id.buttonAboutGoBravetia);
		buttonAboutGoBravetia.setTypeface(tipoFuente);
		buttonAboutGoBravetia.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				goToUrl(BRAVETIA_WEB);
			}
		});
		
		contributorsTextView = (TextView) rootView.findViewById(R.id.contributorsTextView);
		contributorsTextView.setTypeface(tipoFuente);
		
		contributorsSandraTextView = (TextView) rootView.findViewById(R.id.contributorsSandraTextView);
		contributorsSandraTextView.setTypeface(tipoFuente);

		contributorsEmilyTextView = (TextView) rootView.findViewById(R.id.contributorsEmilyTextView);
		contributorsEmilyTextView.setTypeface(tipoFuente);

		contributorsElenaTextView = (TextView) rootView.findViewById(R.id.contributorsElenaTextView);
		contributorsElenaTextView.setTypeface(tipoFuente);
		
		contributorsWilfriedTextView = (TextView) rootView.findViewById(R.id.contributorsWilfriedTextView);
		contributorsWilfriedTextView.setTypeface(tipoFuente);

		contributorsMarioTextView = (TextView) rootView.findViewById(R.id.contributorsMarioTextView);
		contributorsMarioTextView.setTypeface(tipoFuente);

		aboutFacebookDescripcion = (TextView) rootView.findViewById(R.id.aboutFacebookDescripcion);
		aboutFacebookButton = (TextView) rootView.findViewById(R.id.aboutFacebookButton);

		aboutFacebookDescripcion.setTypeface(tipoFuente);
		aboutFacebookButton.setTypeface(tipoFuente);

		// A plain TextView works as the Facebook link once it has this click listener.
		aboutFacebookButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				goToUrl(GUASAP_FB_WEB);
			}
		});
	
		return rootView;
	}

	/**
	 * Builds an ACTION_VIEW intent from the parsed address. If no installed app can open it,
	 * startActivity throws ActivityNotFoundException, which reaches the click handler.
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
		
		boolean result = false;
		
		switch (item.getItemId()) {
		
		// Home is marked handled without any action, so the event stops here and does not reach
		// super.
		case android.R.id.home:
			
			result = true;
			break;
			
		default:
			
			result = super.onOptionsItemSelected(item);
		}
		
		return result;
	}
}
