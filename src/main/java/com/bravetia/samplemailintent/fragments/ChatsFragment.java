/*
 * Lists the stored chats that have no analysis yet and hands a tapped chat to the analysis screen.
 * onCreateView reads the list once through DatabaseDataSource and shows either the list or, when
 * it is empty, a help panel. Which of the two is visible also serves as the "no chats" state that
 * the delete-all menu action checks. Tapping a chat records its id in the DataManager singleton,
 * starts a background load of that chat into DataManager, and swaps in AnalisisFragment without
 * waiting for the load. Delete-all goes through a confirmation dialog whose result comes back to
 * onActivityResult, which empties the adapter and brings back the help panel.
 */
package com.bravetia.samplemailintent.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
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
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bravetia.samplemailintent.DataManager;
import com.bravetia.samplemailintent.MainActivity;
import com.bravetia.samplemailintent.R;
import com.bravetia.samplemailintent.adapters.ListViewChatsAdapter;
import com.bravetia.samplemailintent.database.DatabaseDataSource;
import com.bravetia.samplemailintent.model.Chat;

import java.util.List;

public class ChatsFragment extends Fragment {

	/**
	 * Request code passed with setTargetFragment so that the confirmation dialog's result can be
	 * matched in onActivityResult.
	 */
	private static final int DIALOG_ELIMINAR_CHATS_FRAGMENT = 0;
	/**
	 * Holds a string resource id, not a dialog code; it is the toast text shown when delete-all is
	 * chosen while no chats are listed.
	 */
	private static final int DIALOG_ELIMINAR_CHATS_VACIO = R.string.eliminar_chats_vacia;

	private View rootView;
	private ListView listViewChats;
	private ScrollView helpScrollView;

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
	 * Attached to the list only when there are chats. The chat id is stored and the error flag is
	 * reset before the task starts, so a failure flagged by this load is not cleared afterwards.
	 * The analysis screen opens at once, while the chat may still be loading.
	 */
	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			ListViewChatsAdapter chatsAdapter = (ListViewChatsAdapter) parent
					.getAdapter();
			Chat chat = (Chat) chatsAdapter.getItem(position);
			DataManager.getInstance().setIdChatAnalizado(chat.getId());
			DataManager.getInstance().setErrorAnalizarChat(false);
			new AsyncAnalyzeCargarChatDesdeBaseDatos(parent.getContext(),
					chat.getId()).execute();
			String fragmentName = getResources().getString(
					R.string.fragment_analisis);
			FragmentManager fragmentManager = getFragmentManager();
			Fragment analisisFragment = fragmentManager
					.findFragmentByTag(fragmentName);
			// A new AnalisisFragment is pushed only if none with this tag is currently visible, so
			// a tap while it is already showing does not stack another copy. The back stack entry
			// lets Back return to the chat list.
			if (analisisFragment == null || !analisisFragment.isVisible()) {
				Fragment newFragment = new AnalisisFragment();
				FragmentTransaction ft = fragmentManager.beginTransaction();
				ft.replace(R.id.content_frame, newFragment, fragmentName);
				ft.addToBackStack(null);
				ft.commit();
			}
		}
	};

	/**
	 * Empty public constructor, which the framework uses when it recreates the fragment.
	 */
	public ChatsFragment() {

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
		// Needed for onCreateOptionsMenu to be called, which adds the delete-all item from
		// R.menu.chats.
		setHasOptionsMenu(true);
		Activity a = getActivity();
		if (a instanceof MainActivity) {
			((MainActivity) a).setDrawerIndicatorEnabled(true);
			((MainActivity) a).setTitle(R.string.chats);
		}

		rootView = inflater.inflate(R.layout.fragment_chats_with_help, container, false);

		// The database is opened and closed around a single read on the UI thread. In this class
		// the list only changes again when onActivityResult clears it.
		DatabaseDataSource databaseDataSource = new DatabaseDataSource(
				getActivity());
		databaseDataSource.open();
		List<Chat> listChats = databaseDataSource.getAllChatsSinAnalisis();
		databaseDataSource.close();
		listViewChats = (ListView) rootView.findViewById(R.id.listViewChats);
		helpScrollView = (ScrollView) rootView.findViewById(R.id.helpScrollView);

		// The font is loaded from assets and applied to all 18 help TextViews, even when the list
		// is the one shown.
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

		// Sin chats se muestra la ayuda en lugar de la lista
		if (listChats != null && listChats.size() > 0) {
			// Example: three chats give a visible list with an adapter and the click listener, and
			// the help panel INVISIBLE. A null or empty result takes the else branch.
			helpScrollView.setVisibility(View.INVISIBLE);
			listViewChats.setVisibility(View.VISIBLE);
			ListViewChatsAdapter adapter = new ListViewChatsAdapter(
					getActivity(), listChats);
			listViewChats.setAdapter(adapter);
			listViewChats.setOnItemClickListener(listener);
		} else {
			// In this branch the list gets no adapter, and helpScrollView stays VISIBLE, which
			// onOptionsItemSelected reads as nothing to delete.
			listViewChats.setVisibility(View.INVISIBLE);
			helpScrollView.setVisibility(View.VISIBLE);
		}
		

		return rootView;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.chats, menu);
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
		// Returns true without doing anything, so the item is not passed on to super.
		case android.R.id.home:
			result = true;
			break;
		case R.id.chats_eliminar_todos_chats:
			// Help panel visibility stands for an empty list: it is VISIBLE after an empty load
			// and after a confirmed delete-all.
			if (helpScrollView.getVisibility() == View.VISIBLE) {
				Toast.makeText(getActivity(),
						getResources().getText(DIALOG_ELIMINAR_CHATS_VACIO),
						Toast.LENGTH_SHORT).show();
			} else {
				EliminarTodosLosChatsDialogFragment dialog = EliminarTodosLosChatsDialogFragment
						.newInstance();
				// Links the dialog back to this fragment with request code 0, so its result
				// arrives in onActivityResult below.
				dialog.setTargetFragment(this, DIALOG_ELIMINAR_CHATS_FRAGMENT);
				dialog.show(getFragmentManager(),
						"EliminarTodosLosChatsDialogFragment");
			}
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Only the dialog's request code is handled; any other code does nothing here.
		case DIALOG_ELIMINAR_CHATS_FRAGMENT:
			if (resultCode == Activity.RESULT_OK) {
				ListViewChatsAdapter listViewChatsAdapter = (ListViewChatsAdapter) listViewChats
						.getAdapter();
				// Only the adapter's in-memory data is emptied here. The views then switch back to
				// the help panel, so a second delete-all shows the toast instead of the dialog.
				listViewChatsAdapter.clearData();
				listViewChatsAdapter.notifyDataSetChanged();
				listViewChats.setVisibility(View.INVISIBLE);
				helpScrollView.setVisibility(View.VISIBLE);
			}
			break;
		}
	}

	/**
	 * Loads one chat into the DataManager cache off the UI thread. It takes no params, and its
	 * result string is only logged in onPostExecute.
	 */
	private class AsyncAnalyzeCargarChatDesdeBaseDatos extends
			AsyncTask<String, Integer, String> {

		public static final String ANALYZECARGARCHAT_OK = "ANALYZECARGARCHAT_OK";
		public static final String ANALYZECARGARCHAT_ERROR = "ANALYZECARGARCHAT_ERROR";

		/**
		 * The list's context, used only to open DatabaseDataSource in the background.
		 */
		private Context activity;
		private Long chatId;

		public AsyncAnalyzeCargarChatDesdeBaseDatos(Context activity,
				Long chatId) {
			this.activity = activity;
			this.chatId = chatId;
		}

		@Override
		protected void onPreExecute() {
			Log.d("onPreExecute", "onPreExecute");
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			// Carga el chat desde la base de datos si aun no esta en el
			// DataManager
			String response = ANALYZECARGARCHAT_OK;
			try {

				// Skips the database when DataManager already holds this chat, so tapping the same
				// chat again reuses what is there.
				if (DataManager.getInstance().getChatAnalizado(chatId) == null) {
					DatabaseDataSource databaseDataSource = new DatabaseDataSource(
							activity);
					databaseDataSource.open();
					Chat chat = databaseDataSource.getChat(chatId);
					DataManager.getInstance().addChatAnalizado(chat);
					databaseDataSource.close();
				}
			} catch (Exception e) {
				// Any exception becomes the error status; the analysis screen waiting for the chat
				// then shows its error panel.
				Log.d("doInBackground",
						"Error a la espera de la informacion del chat");
				DataManager.getInstance().setErrorAnalizarChat(true);
				response = ANALYZECARGARCHAT_ERROR;
			}
			return response;
		}

		protected void onProgressUpdate(Integer... values) {
			// Método que cada vez que se hace un "publishProgress()" se
			// ejecutará en el UI thread, el valor del progreso se lo
			// pasamos
			// por parametros en el publishProgress.
			Log.d("onProgressUpdate", "onProgressUpdate");
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(String result) {
			// Se ejecuta al terminar el doInBackground, por tanto en el UI
			// thread, en el resultado llega lo que el doInBackground retorne
			Log.d("onPostExecute", "onPostExecute");
			// Both outcomes are only logged; the error itself is already reported through
			// DataManager's flag in doInBackground.
			if (result.equals(ANALYZECARGARCHAT_OK)) {
				Log.d("onPostExecute", ANALYZECARGARCHAT_OK);
			} else {
				Log.d("onPostExecute", ANALYZECARGARCHAT_ERROR);
			}
			super.onPostExecute(result);
		}
	}

}
