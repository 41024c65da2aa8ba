/*
 * Builds a confirmation AlertDialog. Its positive button opens a DatabaseDataSource, deletes all
 * chats and closes it, then calls the target fragment's onActivityResult directly with null data.
 * The caller must call setTargetFragment before showing the dialog, or the callback has nothing to
 * call.
 */
package com.bravetia.samplemailintent.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.bravetia.samplemailintent.R;
import com.bravetia.samplemailintent.database.DatabaseDataSource;

/**
 * Asks before deleting every stored chat. On confirm it deletes them and reports RESULT_OK to its
 * target fragment with the target request code; cancel does nothing.
 */
public class EliminarTodosLosChatsDialogFragment extends DialogFragment {

	public static EliminarTodosLosChatsDialogFragment newInstance() {
		return new EliminarTodosLosChatsDialogFragment();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity())
				.setMessage(R.string.eliminar_chats_pregunta)
				.setPositiveButton(R.string.eliminar, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The context comes from getActivity() at tap time. The data source is
						// opened and closed around the single delete, so it never stays open.
						DatabaseDataSource databaseDataSource = new DatabaseDataSource(getActivity());
						databaseDataSource.open();
						databaseDataSource.deleteAllChats();
						databaseDataSource.close();
						// The result is delivered synchronously, right after the delete, so the
						// target can reload a list that is already empty.
						getTargetFragment().onActivityResult(getTargetRequestCode(),
								Activity.RESULT_OK, null);
					}
				})
				.setNegativeButton(R.string.cancelar, null)
				.create();
	}
}
