/*
 * Shows the result of one analysis type for the chat held by DataManager. onCreateView reads the
 * type name from the arguments and fills in the title, icon, short description and expandable
 * description. It then draws either an affinity view or a ranked list of podium rows. If
 * DataManager has no analysed chat yet, AsyncAnalyzeCargarChat polls DataManager on a background
 * thread, and its onPostExecute does the same drawing on the UI thread through the view fields
 * that onCreateView assigned. Sharing draws the scroll view's content into a JPEG on external
 * storage and sends it through an ACTION_SEND chooser; a cancelled chooser result resets the back
 * stack to ChatsFragment.
 */
package com.bravetia.samplemailintent.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bravetia.samplemailintent.DataManager;
import com.bravetia.samplemailintent.MainActivity;
import com.bravetia.samplemailintent.R;
import com.bravetia.samplemailintent.adapters.SpinnerAfinidadAdapter;
import com.bravetia.samplemailintent.analisis.adjetivos.Posicion;
import com.bravetia.samplemailintent.model.Analisis;
import com.bravetia.samplemailintent.model.Chat;
import com.bravetia.samplemailintent.model.Puestos;
import com.bravetia.samplemailintent.utils.AnalisisDescriptionsUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class AnalisisBaseFragment extends Fragment {

	/**
	 * Argument key whose value must be the exact name of an Analisis.TipoAnalisis constant,
	 * because onCreateView passes it straight to valueOf.
	 */
	public static String TIPO_ANALISIS_ANALIZADO = "TIPO_ANALISIS_ANALIZADO";
	/**
	 * Placed first in the spinner list and compared with equals in the listener to mean "no
	 * participant chosen", so a participant whose name equals this text would be treated the same
	 * way.
	 */
	private static final String ANALISIS_BASE_AFINIDAD_SPINNER_VALOR_DEFECTO = "Elija un nombre de la lista";

	/**
	 * These view fields are assigned in onCreateView and read later by AsyncAnalyzeCargarChat and
	 * the spinner listener, so onCreateView must run before either of them.
	 */
	private TextView analisisBaseTituloTextView;
	private ImageView analisisBaseIconoImageView;
	private TextView analisisBaseDescripcionTextView;
	private LinearLayout analisisBasePodiumsLinearLayout;
	private TextView analisisBaseCargandoTituloTextView;
	private ProgressBar analisisBaseProgressBar;
	private Spinner analisisBaseSpinnerAfinidad;
	private TextView analisisBaseSinAfinidadTextView;
	private TextView analisisBaseNombre1AfinidadParaDos;
	private TextView analisisBasePorcentajeAfinidadParaDos;
	private TextView analisisBaseNombre2AfinidadParaDos;
	private LinearLayout analisisBaseFraseLinearLayoutAfinidadParaDos;
	private TextView analisisBaseFraseAfinidadParaDos;

	/**
	 * Looked up only on the outdated-analysis and error paths, just before they are made visible.
	 */
	private LinearLayout analisisBaseLinearLayoutErrorAnalizar;
	private TextView analisisBaseErrorAnalizar;

	private LinearLayout analisisBaseLinearLayoutAfinidad;
	private LinearLayout analisisBaseLinearLayoutAfinidadParaDos;
	private LinearLayout analisisBaseLinearLayoutDesplegableDescripcion;

	private TextView analisisBaseDesplegableDescripcion;
	private TextView analisisBaseDesplegarDescripcion;

	private TextView analisisBaseCompartirAnalisis;
	private TextView analisisBaseComparteConTusAmigos;
	private LinearLayout analisisBaseLinearLayoutCompartirAnalisis;

	/**
	 * Loaded from assets on each onCreateView and applied to every text view, including the podium
	 * rows built later.
	 */
	private Typeface tipoFuente;

	/**
	 * Kept so that crearImagenAnalisisBase and onPostExecute can still find views after
	 * onCreateView has returned.
	 */
	private View rootView;
	/**
	 * Only its drawing cache is switched on and off around the capture; the bitmap itself is drawn
	 * from the scroll view.
	 */
	private LinearLayout linearLayoutImageCapture;

	/**
	 * Parsed from the arguments; the three int fields below are resource ids for that type. The
	 * title id also names the shared image file.
	 */
	private Analisis.TipoAnalisis tipoAnalisis;
	private int tipoAnalisisReferencia;
	private int descripcionAnalisisReferencia;
	private int descripcionExtendidaAnalisisReferencia;

	/**
	 * Set to false right before the listener is installed. The first onItemSelected call then only
	 * sets it to true, so only later selections redraw the rows.
	 */
	private boolean analisisBaseSpinnerAfinidadEnable;

	/**
	 * Request code that onActivityResult matches to recognise the return from the share chooser.
	 */
	private static final int SHARE_INTENT_ANALISIS_BASE = 1;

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
	 * Needs arguments carrying TIPO_ANALISIS_ANALIZADO. If DataManager already holds the analysed
	 * chat, the result is drawn here and the loading views are hidden. Otherwise the progress bar
	 * stays visible and the async task draws the result later.
	 */
	@Override
	public View onCreateView(final LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		// Needed so that onCreateOptionsMenu is called and the share item appears in the action
		// bar.
		setHasOptionsMenu(true);

		// Ponemos como titulo el TipoAnalisis seleccionado
		// Obtenemos las propiedades para el TipoAnalisis seleccionado
		Bundle extras = getArguments();
		String tipoAnalisisString = extras.getString(TIPO_ANALISIS_ANALIZADO);
		// valueOf throws IllegalArgumentException for a name that matches no constant.
		tipoAnalisis = Analisis.TipoAnalisis.valueOf(tipoAnalisisString);

		tipoAnalisisReferencia = AnalisisDescriptionsUtils
				.getTituloTipoAnalisis(tipoAnalisis);
		descripcionAnalisisReferencia = AnalisisDescriptionsUtils
				.getDescripcionTipoAnalisis(tipoAnalisis);
		descripcionExtendidaAnalisisReferencia = AnalisisDescriptionsUtils
				.getDescripcionExtendidaTipoAnalisis(tipoAnalisis);

		Activity activity = getActivity();
		// The drawer indicator and title are changed only when the host is MainActivity; under any
		// other host both steps are skipped.
		if (activity instanceof MainActivity) {
			((MainActivity) activity).setDrawerIndicatorEnabled(false);
			((MainActivity) activity).setTitle(tipoAnalisisReferencia);
		}

		// Inflated with attachToRoot false because the fragment manager attaches the returned view
		// itself.
		rootView = inflater.inflate(R.layout.fragment_analisis_base, container,
				false);
		linearLayoutImageCapture = (LinearLayout) rootView
				.findViewById(R.id.linearLayoutImageCapture);

		tipoFuente = Typeface.createFromAsset(getActivity().getAssets(),
				"GoodDog.otf");
		analisisBaseTituloTextView = (TextView) rootView
				.findViewById(R.id.analisisBaseTitulo);
		analisisBaseTituloTextView.setTypeface(tipoFuente);
		// Titulo analisis
		analisisBaseTituloTextView.setText(getResources().getText(
				tipoAnalisisReferencia));

		// Icono del analisis
		analisisBaseIconoImageView = (ImageView) rootView
				.findViewById(R.id.analisisBaseIcono);
		analisisBaseIconoImageView
				.setImageResource(AnalisisDescriptionsUtils
						.getDrawableIconPerTipoAnalisis(tipoAnalisis));

		// Descripcion del analisis
		analisisBaseDescripcionTextView = (TextView) rootView
				.findViewById(R.id.analisisBaseDescripcion);
		analisisBaseDescripcionTextView.setTypeface(tipoFuente);
		analisisBaseDescripcionTextView
				.setText(getResources().getText(
						descripcionAnalisisReferencia));

		// LinearLayout donde se metereran los resultados del analisis
		analisisBasePodiumsLinearLayout = (LinearLayout) rootView
				.findViewById(R.id.analisisBasePodiums);
		analisisBaseCargandoTituloTextView = (TextView) rootView
				.findViewById(R.id.analisisBaseCargandoTitulo);
		analisisBaseCargandoTituloTextView.setTypeface(tipoFuente);

		analisisBaseLinearLayoutAfinidad = (LinearLayout) rootView
				.findViewById(R.id.analisisBaseLinearLayoutAfinidad);
		analisisBaseSpinnerAfinidad = (Spinner) rootView
				.findViewById(R.id.analisisBaseSpinnerAfinidad);
		analisisBaseSinAfinidadTextView = (TextView) rootView
				.findViewById(R.id.analisisBaseSinAfinidadTextView);
		analisisBaseSinAfinidadTextView.setTypeface(tipoFuente);

		analisisBaseLinearLayoutAfinidadParaDos = (LinearLayout) rootView
				.findViewById(R.id.analisisBaseLinearLayoutAfinidadParaDos);
		analisisBaseNombre1AfinidadParaDos = (TextView) rootView
				.findViewById(R.id.analisisBaseNombre1AfinidadParaDos);
		analisisBaseNombre1AfinidadParaDos.setTypeface(tipoFuente);
		analisisBasePorcentajeAfinidadParaDos = (TextView) rootView
				.findViewById(R.id.analisisBasePorcentajeAfinidadParaDos);
		analisisBasePorcentajeAfinidadParaDos.setTypeface(tipoFuente);
		analisisBaseNombre2AfinidadParaDos = (TextView) rootView
				.findViewById(R.id.analisisBaseNombre2AfinidadParaDos);
		analisisBaseNombre2AfinidadParaDos.setTypeface(tipoFuente);
		analisisBaseFraseLinearLayoutAfinidadParaDos = (LinearLayout) rootView
				.findViewById(R.id.analisisBaseFraseLinearLayoutAfinidadParaDos);
		analisisBaseFraseAfinidadParaDos = (TextView) rootView
				.findViewById(R.id.analisisBaseFraseAfinidadParaDos);
		analisisBaseFraseAfinidadParaDos.setTypeface(tipoFuente);

		analisisBaseLinearLayoutCompartirAnalisis = (LinearLayout) rootView
				.findViewById(R.id.analisisBaseLinearLayoutCompartirAnalisis);
		analisisBaseComparteConTusAmigos = (TextView) rootView
				.findViewById(R.id.analisisBaseComparteConTusAmigos);
		analisisBaseComparteConTusAmigos.setTypeface(tipoFuente);

		analisisBaseCompartirAnalisis = (TextView) rootView
				.findViewById(R.id.analisisBaseCompartirAnalisis);
		analisisBaseCompartirAnalisis.setTypeface(tipoFuente);
		// The share button and the share menu item both end in compartirAnalisisBase.
		analisisBaseCompartirAnalisis
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						compartirAnalisisBase();
					}
				});

		analisisBaseLinearLayoutDesplegableDescripcion = (LinearLayout) rootView
				.findViewById(R.id.analisisBaseLinearLayoutDesplegableDescripcion);
		// Tapping the expanded panel collapses it. The toggle link below is the only handler here
		// that makes it visible.
		analisisBaseLinearLayoutDesplegableDescripcion
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (analisisBaseLinearLayoutDesplegableDescripcion
								.getVisibility() == View.VISIBLE) {
							analisisBaseLinearLayoutDesplegableDescripcion
									.setVisibility(View.GONE);
						}
					}
				});
		analisisBaseDesplegableDescripcion = (TextView) rootView
				.findViewById(R.id.analisisBaseDesplegableDescripcion);
		analisisBaseDesplegableDescripcion.setTypeface(tipoFuente);
		analisisBaseDesplegableDescripcion
				.setText(getResources().getText(
						descripcionExtendidaAnalisisReferencia));

		analisisBaseDesplegarDescripcion = (TextView) rootView
				.findViewById(R.id.analisisBaseDesplegarDescripcion);
		analisisBaseDesplegarDescripcion.setTypeface(tipoFuente);
		// Toggles the panel: GONE becomes VISIBLE, and any other state, including INVISIBLE,
		// becomes GONE.
		analisisBaseDesplegarDescripcion
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (analisisBaseLinearLayoutDesplegableDescripcion
								.getVisibility() == View.GONE) {
							analisisBaseLinearLayoutDesplegableDescripcion
									.setVisibility(View.VISIBLE);
						} else {
							analisisBaseLinearLayoutDesplegableDescripcion
									.setVisibility(View.GONE);
						}
					}
				});

		analisisBaseProgressBar = (ProgressBar) rootView
				.findViewById(R.id.analisisBaseProgressBar);

		// A null chat means the analysis has not finished yet, so rendering is handed to the async
		// task.
		Chat chatAnalizado = DataManager.getInstance().getChatAnalizado();
		if (chatAnalizado == null) {
			// Receives the activity and inflater because it inflates podium rows and reads
			// resources after this method has returned.
			AsyncAnalyzeCargarChat asyncAnalyzeCargarChat = new AsyncAnalyzeCargarChat(
					activity, inflater);
			asyncAnalyzeCargarChat.execute();
		} else {
			Analisis analisis = chatAnalizado.getAnalisis();
			// The names are copied from the key set and sorted alphabetically, so the pair order
			// and spinner order do not depend on the map's iteration order.
			if (tipoAnalisis == Analisis.TipoAnalisis.AFINIDAD) {
				Set<String> nombreParticipanteAfinidad = analisis
						.getPuestosPorAfinidad().keySet();
				List<String> participantesNombres = new ArrayList<String>();
				for (String nombreParticipante : nombreParticipanteAfinidad) {
					participantesNombres.add(nombreParticipante);
				}
				Collections.sort(participantesNombres);
				// With exactly two participants, the percentage comes from the first position of
				// the alphabetically first name. The cast truncates: 72.8 becomes 72 and shows "72
				// %". A null or empty list leaves 0 and "0 %", and getFraseAfinidad picks the
				// phrase from the same int.
				if (nombreParticipanteAfinidad.size() == 2) {
					ArrayList<Posicion> porcentajePosiciones = analisis
							.getPuestosPorAfinidad()
							.get(participantesNombres.get(0)).getPosiciones();
					int porcentajeInteger = 0;
					String porcentaje = "0 %";
					if (porcentajePosiciones != null
							&& porcentajePosiciones.size() > 0) {
						double porcentajeDouble = porcentajePosiciones.get(0)
								.getPorcentaje();
						porcentajeInteger = (int) porcentajeDouble;
						porcentaje = Integer.toString(porcentajeInteger)
								+ " %";
					}
					analisisBaseNombre1AfinidadParaDos
							.setText(participantesNombres.get(0));
					analisisBasePorcentajeAfinidadParaDos.setText(porcentaje);
					analisisBaseNombre2AfinidadParaDos
							.setText(participantesNombres.get(1));
					analisisBaseFraseAfinidadParaDos
							.setText(activity
									.getResources()
									.getString(
											AnalisisDescriptionsUtils
													.getFraseAfinidad(porcentajeInteger)));

					analisisBaseLinearLayoutAfinidadParaDos
							.setVisibility(View.VISIBLE);
					analisisBaseFraseLinearLayoutAfinidadParaDos
							.setVisibility(View.VISIBLE);

				} else {
					// Metemos al inicio de la lista el texto por defecto
					participantesNombres.add(0,
							ANALISIS_BASE_AFINIDAD_SPINNER_VALOR_DEFECTO);

					ArrayAdapter<String> adapterSpinner = new SpinnerAfinidadAdapter(
							getActivity(), R.layout.spinner_item_afinidad,
							participantesNombres);
					// Especificamos la disposición
					adapterSpinner
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					// Aplicamos el adaptador al spinner
					analisisBaseSpinnerAfinidad.setAdapter(adapterSpinner);
					// Reset before the listener is attached so the selection callback raised for
					// the new adapter is ignored, as described at the field.
					analisisBaseSpinnerAfinidadEnable = false;
					analisisBaseSpinnerAfinidad
							.setOnItemSelectedListener(new AfinidadCambiosSpinnerOnItemSelectedListener());
					analisisBaseLinearLayoutAfinidad.setVisibility(View.VISIBLE);
				}

			} else {
				// Rows are drawn only when DataManager reports this type as analysed; otherwise
				// the outdated-analysis message is shown.
				if (DataManager.getInstance().isAnalisisAnalizado(tipoAnalisis)) {
					// Background colour indexes alternate 0, 1, 0, 1…; for three rows the indexes
					// are 0, 1, 0.
					int indexColor = 0;
					ArrayList<Posicion> posiciones = analisis
							.getPuestosPorAnalisis().get(tipoAnalisis)
							.getPosiciones();
					for (Posicion pos : posiciones) {
						// A null parent means the row gets its final layout parameters from
						// addView on the podium container.
						View puestoPodiumView = inflater.inflate(
								R.layout.puesto_podium_view, null);
						puestoPodiumView.setBackgroundColor(getActivity()
								.getResources().getColor(
										AnalisisDescriptionsUtils
												.getColor(indexColor)));
						if (indexColor < 1) {
							indexColor++;
						} else {
							indexColor = 0;
						}
						// Puesto
						TextView podiumBasePuesto = (TextView) puestoPodiumView
								.findViewById(R.id.podiumBasePuesto);
						podiumBasePuesto.setTypeface(tipoFuente);
						podiumBasePuesto.setText(pos.getPosicion().toString());

						// Nombre
						TextView podiumBaseNombre = (TextView) puestoPodiumView
								.findViewById(R.id.podiumBaseNombre);
						podiumBaseNombre.setTypeface(tipoFuente);
						podiumBaseNombre.setText(pos.getName());

						// Porcentaje
						TextView podiumBasePorcentaje = (TextView) puestoPodiumView
								.findViewById(R.id.podiumBasePorcentaje);
						podiumBasePorcentaje.setTypeface(tipoFuente);
						// One decimal in the default locale: 45.67 shows as "45.7%", or "45,7%" in
						// locales that use a decimal comma.
						String porcentajeString = String.format("%.1f",
								pos.getPorcentaje());
						podiumBasePorcentaje.setText(porcentajeString + "%");

						analisisBasePodiumsLinearLayout
								.addView(puestoPodiumView);
					}
				} else {
					Log.d("onCreateView", "ANALYZECARGARCHAT_ANALISIS_ANTIGUO");
					analisisBaseLinearLayoutErrorAnalizar = (LinearLayout) rootView
							.findViewById(R.id.analisisBaseLinearLayoutErrorAnalizar);
					analisisBaseErrorAnalizar = (TextView) rootView
							.findViewById(R.id.analisisBaseErrorAnalizar);
					analisisBaseErrorAnalizar.setTypeface(tipoFuente);
					analisisBaseErrorAnalizar.setText(getActivity()
							.getResources().getText(R.string.analisis_antiguo));
					analisisBaseLinearLayoutErrorAnalizar
							.setVisibility(View.VISIBLE);
				}
			}
			// Only the synchronous path hides the loading views here; the async path hides them in
			// onPostExecute.
			analisisBaseProgressBar.setVisibility(View.GONE);
			analisisBaseCargandoTituloTextView.setVisibility(View.GONE);
			analisisBaseLinearLayoutCompartirAnalisis
					.setVisibility(View.VISIBLE);
		}

		return rootView;
	}

	/**
	 * Adds the share item; runs only because setHasOptionsMenu(true) was called in onCreateView.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Inflate the menu; this adds items to the action bar if it is present.
		inflater.inflate(R.menu.shareanalisisbase, menu);

		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Returns true for home and share, which are handled here; any other item gets the superclass
	 * result.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		boolean result = true;
		switch (menuItem.getItemId()) {
		case android.R.id.home:
			// The home button behaves like the back button.
			getActivity().onBackPressed();
			break;
		case R.id.compartir_analisis_base:
			compartirAnalisisBase();
			break;
		default:
			result = super.onOptionsItemSelected(menuItem);

			break;
		}

		return result;
	}

	/**
	 * Returns a file Uri for the written JPEG, or null if creating or writing the file throws. The
	 * caller shows an error toast on null.
	 */
	private Uri crearImagenAnalisisBase(String nameImageAnalisisBase) {
		Uri uri = null;
		linearLayoutImageCapture.setDrawingCacheEnabled(true);

		// Buscamos la altura del contenido del scrollView
		ScrollView scrollView = ((ScrollView) rootView
				.findViewById(R.id.analisisBaseScrollView));
		// A ScrollView has a single child whose height is the full content, not only the visible
		// part. A viewport 800 px tall with 2000 px of content gives a 2000 px tall bitmap.
		int height = scrollView.getChildAt(0).getHeight();
		int width = scrollView.getWidth();

		Log.d("width", Integer.toString(width));
		Log.d("height", Integer.toString(height));

		Bitmap bitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// Lays the scroll view out again at its layout-parameter size before drawing it onto the
		// bitmap's canvas.
		scrollView.layout(0, 0, scrollView.getLayoutParams().width,
				scrollView.getLayoutParams().height);
		scrollView.draw(canvas);

		linearLayoutImageCapture.setDrawingCacheEnabled(false);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// JPEG at quality 100, encoded in memory first and written to the file in a single call.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

		// Stored in the external storage root and named after the localized title, so each
		// analysis type reuses and overwrites one file.
		File imageFile = new File(Environment.getExternalStorageDirectory()
				+ File.separator + nameImageAnalisisBase + ".jpg");

		try {
			// createNewFile returns false when the file already exists; FileOutputStream then
			// truncates it and replaces the content.
			imageFile.createNewFile();
			FileOutputStream imageOutput = new FileOutputStream(imageFile);
			// The finally block closes the stream even if write throws; that exception still
			// reaches the outer catch, which logs it and leaves uri null.
			try {
				imageOutput.write(bytes.toByteArray());
			} finally {
				imageOutput.close();
			}
			uri = Uri.fromFile(imageFile);
		} catch (Exception e) {
			Log.e("crearImagenAnalisisBase", e.toString());
		}

		return uri;
	}

	/**
	 * Builds the image named after the current title and shares it. The same message string,
	 * followed by urlGuasap, goes into EXTRA_TEXT, EXTRA_TITLE and EXTRA_SUBJECT, so target apps
	 * reading any of those fields get it.
	 */
	private void compartirAnalisisBase() {

		CharSequence nameImageAnalisisBaseCS = getResources().getText(
				tipoAnalisisReferencia);
		String nameImageAnalisisBase = nameImageAnalisisBaseCS.toString();

		Uri uriImage = crearImagenAnalisisBase(nameImageAnalisisBase);
		if (uriImage != null) {
			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);
			// The wildcard image type lets any app that accepts images appear in the chooser.
			shareIntent.setType("image/*");

			String urlGuasap = "https://play.google.com/store/apps/details?id=com.bravetia.samplemailintent";

			shareIntent.putExtra(
					Intent.EXTRA_TEXT,
					getResources().getText(
							R.string.compartir_analisis_base_mensaje)
							+ " " + urlGuasap);
			shareIntent.putExtra(
					Intent.EXTRA_TITLE,
					getResources().getText(
							R.string.compartir_analisis_base_mensaje)
							+ " " + urlGuasap);
			shareIntent.putExtra(
					Intent.EXTRA_SUBJECT,
					getResources().getText(
							R.string.compartir_analisis_base_mensaje)
							+ " " + urlGuasap);
			shareIntent.putExtra(Intent.EXTRA_STREAM, uriImage);
			// Started for result so that onActivityResult can recognise the chooser's return
			// through SHARE_INTENT_ANALISIS_BASE.
			startActivityForResult(
					Intent.createChooser(shareIntent, "Share Facebook"),
					SHARE_INTENT_ANALISIS_BASE);

		} else {
			// Reached when crearImagenAnalisisBase returned null because writing the file failed.
			Toast.makeText(
					getActivity(),
					getResources().getText(
							R.string.compartir_analisis_base_error),
					Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Acts only on a RESULT_CANCELED return for the share request; any other result or request
	 * code is ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case SHARE_INTENT_ANALISIS_BASE:

			if (resultCode == Activity.RESULT_CANCELED) {
				String fragmentName = getResources().getString(
						R.string.fragment_chats);
				FragmentManager fragmentManager = getFragmentManager();
				// A null name with POP_BACK_STACK_INCLUSIVE pops every back-stack entry,
				// synchronously, before the tag lookup below.
				fragmentManager.popBackStackImmediate(null,
						FragmentManager.POP_BACK_STACK_INCLUSIVE);
				Fragment currentFragment = fragmentManager
						.findFragmentByTag(fragmentName);
				// A new ChatsFragment, tagged with the fragment_chats string, replaces
				// content_frame unless a fragment with that tag is already visible.
				if (currentFragment == null || !currentFragment.isVisible()) {
					ChatsFragment fragment = new ChatsFragment();
					FragmentTransaction fragmentTransaction = fragmentManager
							.beginTransaction();
					fragmentTransaction.replace(R.id.content_frame, fragment,
							fragmentName);
					fragmentTransaction.commit();
				}
			}
			break;
		}
	}
	
	/**
	 * Redraws the podium rows for the participant chosen in the affinity spinner. It reads the
	 * same Analisis from DataManager that onCreateView or onPostExecute used to fill the spinner.
	 */
	public class AfinidadCambiosSpinnerOnItemSelectedListener implements
			AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parentView,
				View selectedItemView, int position, long id) {
			// False only for the first callback after the listener is installed; that call just
			// enables later ones.
			if (analisisBaseSpinnerAfinidadEnable) {
				// Nombre seleccionado
				TextView textView = (TextView) selectedItemView;
				String participanteSeleccionado = textView.getText().toString();
				// Clears the previous participant's rows so that only the current selection's rows
				// are shown.
				if (analisisBasePodiumsLinearLayout.getChildCount() > 0) {
					analisisBasePodiumsLinearLayout.removeAllViews();
				}
				// Choosing the default entry only clears the rows and hides the "no affinity"
				// text.
				if (!ANALISIS_BASE_AFINIDAD_SPINNER_VALOR_DEFECTO.equals(participanteSeleccionado)) {
					Chat chatAnalizado = DataManager.getInstance()
							.getChatAnalizado();
					Analisis analisis = chatAnalizado.getAnalisis();
					int indexColor = 0;

					// The selected name must be a key of getPuestosPorAfinidad, because every
					// entry except the default comes from that key set.
					ArrayList<Posicion> posiciones = analisis
							.getPuestosPorAfinidad()
							.get(participanteSeleccionado).getPosiciones();
					// A null or empty list shows the "no affinity" text instead of rows.
					if (posiciones != null && posiciones.size() > 0) {
						if (analisisBaseSinAfinidadTextView.getVisibility() == View.VISIBLE) {
							analisisBaseSinAfinidadTextView
									.setVisibility(View.GONE);
						}
						for (Posicion pos : posiciones) {

							// The listener has no inflater of its own, so it takes one from the
							// fragment's view context; getView must still return the attached
							// view.
							LayoutInflater inflater = (LayoutInflater) getView()
									.getContext().getSystemService(
											Context.LAYOUT_INFLATER_SERVICE);
							View puestoPodiumView = inflater.inflate(
									R.layout.puesto_podium_view, null);
							puestoPodiumView.setBackgroundColor(getView()
									.getContext().getResources()
									.getColor(
											AnalisisDescriptionsUtils
													.getColor(indexColor)));
							// Same 0, 1 colour alternation as the ranked rows in onCreateView.
							if (indexColor < 1) {
								indexColor++;
							} else {
								indexColor = 0;
							}
							// Puesto
							TextView podiumBasePuesto = (TextView) puestoPodiumView
									.findViewById(R.id.podiumBasePuesto);
							podiumBasePuesto.setTypeface(tipoFuente);
							podiumBasePuesto.setText(pos.getPosicion()
									.toString());

							// Nombre
							TextView podiumBaseNombre = (TextView) puestoPodiumView
									.findViewById(R.id.podiumBaseNombre);
							podiumBaseNombre.setTypeface(tipoFuente);
							podiumBaseNombre.setText(pos.getName());

							// Porcentaje
							TextView podiumBasePorcentaje = (TextView) puestoPodiumView
									.findViewById(R.id.podiumBasePorcentaje);
							podiumBasePorcentaje.setTypeface(tipoFuente);
							// Formatted the same way as the ranked rows, for example 12.34 becomes
							// "12.3%".
							String porcentajeString = String.format("%.1f",
									pos.getPorcentaje());
							podiumBasePorcentaje.setText(porcentajeString + "%");

							analisisBasePodiumsLinearLayout
									.addView(puestoPodiumView);
						}
					} else {
						analisisBaseSinAfinidadTextView
								.setVisibility(View.VISIBLE);
					}
				} else {
					if (analisisBaseSinAfinidadTextView.getVisibility() == View.VISIBLE) {
						analisisBaseSinAfinidadTextView.setVisibility(View.GONE);
					}

				}
			} else {
				analisisBaseSpinnerAfinidadEnable = true;
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parentView) {

		}

	}

	/**
	 * Waits in the background for DataManager to finish or fail the analysis, then draws on the UI
	 * thread. doInBackground returns only ANALYZECARGARCHAT_OK or ANALYZECARGARCHAT_ERROR; the
	 * execute parameters and progress values are not used.
	 */
	private class AsyncAnalyzeCargarChat extends AsyncTask<String, Integer, String> {
		public static final String ANALYZECARGARCHAT_OK = "ANALYZECARGARCHAT_OK";
		public static final String ANALYZECARGARCHAT_ERROR = "ANALYZECARGARCHAT_ERROR";
		/**
		 * The host activity, used as a Context for resources and for the spinner adapter.
		 */
		private Context activity;
		private LayoutInflater inflater;

		public AsyncAnalyzeCargarChat(Context activity, LayoutInflater inflater) {
			this.activity = activity;
			this.inflater = inflater;
		}

		@Override
		protected void onPreExecute() {
			Log.d("onPreExecute", "onPreExecute");
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			String resultado;
			// The loop body is empty, so each pass re-reads DataManager. It exits once the error
			// flag is set, or once both the chat id and the chat are non-null.
			try {
				// Espera activa hasta que el chat este analizado o haya error
				while ((!DataManager.getInstance().isErrorAnalizarChat())
						&& ((DataManager.getInstance().getIdChatAnalizado() == null)
						|| (DataManager.getInstance().getChatAnalizado() == null))) {
				}
				// The error flag is checked again after the loop, so an error wins even when a
				// chat is also present.
				if (DataManager.getInstance().isErrorAnalizarChat()) {
					resultado = ANALYZECARGARCHAT_ERROR;
				} else {
					resultado = ANALYZECARGARCHAT_OK;
				}

			} catch (Exception e) {
				Log.d("doInBackground", "Error a la espera de la informacion del chat");
				// Any exception while polling is reported as ANALYZECARGARCHAT_ERROR, so
				// onPostExecute always gets one of the two constants.
				resultado = ANALYZECARGARCHAT_ERROR;
			}

			return resultado;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			Log.d("onProgressUpdate", "onProgressUpdate");
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(String result) {
			Log.d("onPostExecute", "onPostExecute");
			// Runs on the UI thread and uses the view fields from onCreateView, so the fragment's
			// view must still exist when the task finishes.
			if (result.equals(ANALYZECARGARCHAT_OK)) {
				Log.d("onPostExecute", "ANALYZECARGARCHAT_OK");
				Chat chatAnalizado = DataManager.getInstance()
						.getChatAnalizado();
				Analisis analisis = chatAnalizado.getAnalisis();
				// Same affinity logic as onCreateView: names sorted, an exactly-two pair with a
				// truncated percentage, or otherwise the spinner with the default first entry.
				if (tipoAnalisis == Analisis.TipoAnalisis.AFINIDAD) {
					Set<String> nombreParticipanteAfinidad = analisis
							.getPuestosPorAfinidad().keySet();
					List<String> participantesNombres = new ArrayList<String>();
					for (String nombreParticipante : nombreParticipanteAfinidad) {
						participantesNombres.add(nombreParticipante);
					}
					Collections.sort(participantesNombres);
					if (nombreParticipanteAfinidad.size() == 2) {
						ArrayList<Posicion> porcentajePosiciones = analisis
								.getPuestosPorAfinidad()
								.get(participantesNombres.get(0)).getPosiciones();
						int porcentajeInteger = 0;
						String porcentaje = "0 %";
						if (porcentajePosiciones != null
								&& porcentajePosiciones.size() > 0) {
							double porcentajeDouble = porcentajePosiciones.get(
									0).getPorcentaje();
							porcentajeInteger = (int) porcentajeDouble;
							porcentaje = Integer.toString(porcentajeInteger)
									+ " %";
						}
						analisisBaseNombre1AfinidadParaDos
								.setText(participantesNombres.get(0));
						analisisBasePorcentajeAfinidadParaDos
								.setText(porcentaje);
						analisisBaseNombre2AfinidadParaDos
								.setText(participantesNombres.get(1));
						analisisBaseFraseAfinidadParaDos
								.setText(activity
										.getResources()
										.getString(
												AnalisisDescriptionsUtils
														.getFraseAfinidad(porcentajeInteger)));

						analisisBaseLinearLayoutAfinidadParaDos
								.setVisibility(View.VISIBLE);
						analisisBaseFraseLinearLayoutAfinidadParaDos
								.setVisibility(View.VISIBLE);

					} else {
						// Metemos al inicio de la lista el texto por defecto
						participantesNombres.add(0,
								ANALISIS_BASE_AFINIDAD_SPINNER_VALOR_DEFECTO);

						ArrayAdapter<String> adapterSpinner = new SpinnerAfinidadAdapter(
								activity, R.layout.spinner_item_afinidad,
								participantesNombres);
						// Especificamos la disposición
						adapterSpinner
								.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						// Aplicamos el adaptador al spinner
						analisisBaseSpinnerAfinidad.setAdapter(adapterSpinner);
						// Reset before the listener is attached, so the spinner's first callback
						// only enables later ones.
						analisisBaseSpinnerAfinidadEnable = false;
						analisisBaseSpinnerAfinidad
						.setOnItemSelectedListener(new AfinidadCambiosSpinnerOnItemSelectedListener());
						analisisBaseLinearLayoutAfinidad
						.setVisibility(View.VISIBLE);
					}
					// Here the share panel appears only after the affinity view has been drawn,
					// for either participant count.
					analisisBaseLinearLayoutCompartirAnalisis
							.setVisibility(View.VISIBLE);
				} else {
					// Same check as onCreateView: rows only when DataManager reports this type as
					// analysed, otherwise the outdated-analysis message.
					if (DataManager.getInstance().isAnalisisAnalizado(
							tipoAnalisis)) {
						int indexColor = 0;
						ArrayList<Posicion> posiciones = analisis
								.getPuestosPorAnalisis().get(tipoAnalisis).getPosiciones();
						for (Posicion pos : posiciones) {
							View puestoPodiumView = inflater.inflate(
									R.layout.puesto_podium_view, null);
							puestoPodiumView.setBackgroundColor(activity
									.getResources()
									.getColor(
											AnalisisDescriptionsUtils
													.getColor(indexColor)));
							if (indexColor < 1) {
								indexColor++;
							} else {
								indexColor = 0;
							}
							// Puesto
							TextView podiumBasePuesto = (TextView) puestoPodiumView
									.findViewById(R.id.podiumBasePuesto);
							podiumBasePuesto.setTypeface(tipoFuente);
							podiumBasePuesto.setText(pos.getPosicion()
									.toString());

							// Nombre
							TextView podiumBaseNombre = (TextView) puestoPodiumView
									.findViewById(R.id.podiumBaseNombre);
							podiumBaseNombre.setTypeface(tipoFuente);
							podiumBaseNombre.setText(pos.getName());

							// Porcentaje
							TextView podiumBasePorcentaje = (TextView) puestoPodiumView
									.findViewById(R.id.podiumBasePorcentaje);
							podiumBasePorcentaje.setTypeface(tipoFuente);
							String porcentajeString = String.format("%.1f",
									pos.getPorcentaje());
							podiumBasePorcentaje.setText(porcentajeString + "%");

							analisisBasePodiumsLinearLayout
									.addView(puestoPodiumView);
						}
						// Sharing is offered only after the rows have been added; the
						// outdated-analysis branch leaves the share panel hidden.
						analisisBaseLinearLayoutCompartirAnalisis
								.setVisibility(View.VISIBLE);
					} else {
						Log.d("onCreateView", "ANALYZECARGARCHAT_ANALISIS_ANTIGUO");
						analisisBaseLinearLayoutErrorAnalizar = (LinearLayout) rootView
								.findViewById(R.id.analisisBaseLinearLayoutErrorAnalizar);
						analisisBaseErrorAnalizar = (TextView) rootView
								.findViewById(R.id.analisisBaseErrorAnalizar);
						analisisBaseErrorAnalizar.setTypeface(tipoFuente);
						analisisBaseErrorAnalizar.setText(activity
								.getResources().getText(R.string.analisis_antiguo));
						analisisBaseLinearLayoutErrorAnalizar
								.setVisibility(View.VISIBLE);
					}
				}

			} else {
				// The error layout is shown with the text defined in its layout; the
				// outdated-analysis string is not set on this path.
				Log.d("onPostExecute", "ANALYZECARGARCHAT_ERROR");
				analisisBaseLinearLayoutErrorAnalizar = (LinearLayout) rootView
						.findViewById(R.id.analisisBaseLinearLayoutErrorAnalizar);
				analisisBaseErrorAnalizar = (TextView) rootView
						.findViewById(R.id.analisisBaseErrorAnalizar);
				analisisBaseErrorAnalizar.setTypeface(tipoFuente);
				analisisBaseLinearLayoutErrorAnalizar
						.setVisibility(View.VISIBLE);
			}
			// The loading views are hidden in every outcome, whether OK, outdated or error.
			analisisBaseProgressBar.setVisibility(View.GONE);
			analisisBaseCargandoTituloTextView.setVisibility(View.GONE);
			super.onPostExecute(result);
		}
	}
}
