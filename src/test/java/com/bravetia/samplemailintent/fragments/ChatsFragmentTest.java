/*
 * Robolectric tests of the chats screen's "delete all chats" menu action. With an empty table the
 * action only shows a toast and no dialog. With one seeded chat, the dialog's positive button
 * empties both the table and the list and shows the help view, while the negative button leaves
 * everything as it was. conUnChat has to seed the database before the activity opens.
 * eliminarTodos clicks the menu item and hands back whatever dialog appeared, and filas counts the
 * stored rows.
 */
package com.bravetia.samplemailintent.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.bravetia.samplemailintent.AppTest;
import com.bravetia.samplemailintent.MainActivity;
import com.bravetia.samplemailintent.R;
import com.bravetia.samplemailintent.database.DatabaseDataSource;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ChatsFragmentTest extends AppTest {

    /**
     * The chat is written and the data source closed before the launch, so the row is already in
     * the table when the activity opens.
     */
    private MainActivity conUnChat() {
        DatabaseDataSource dataSource = new DatabaseDataSource(RuntimeEnvironment.getApplication());
        dataSource.open();
        dataSource.createChat("Chat", 2, 5, "{}");
        dataSource.close();
        return abrirDesdeLanzador();
    }

    /**
     * Counts rows through a separate data source, so the assertions check what is stored rather
     * than what the list shows.
     */
    private static int filas(MainActivity activity) {
        DatabaseDataSource dataSource = new DatabaseDataSource(activity);
        dataSource.open();
        int filas = dataSource.getAllChats().size();
        dataSource.close();
        return filas;
    }

    /**
     * idle() runs the pending main-looper work so that any dialog exists before it is fetched.
     * getLatestDialog gives null when no dialog was shown, which the empty-table test relies on.
     */
    private static AlertDialog eliminarTodos(MainActivity activity) {
        shadowOf(activity).clickMenuItem(R.id.chats_eliminar_todos_chats);
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void deleteAllWithNoChatsOnlyToasts() {
        MainActivity activity = abrirDesdeLanzador();
        assertNull(eliminarTodos(activity));
        assertEquals(activity.getString(R.string.eliminar_chats_vacia), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void confirmingDeleteAllEmptiesTheTableAndShowsTheHelp() {
        MainActivity activity = conUnChat();
        AlertDialog dialog = eliminarTodos(activity);
        assertTrue(dialog.isShowing());
        // Clicking only queues the deletion, so idle() must run before the table and views are
        // checked.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, filas(activity));
        // The list is expected to be INVISIBLE rather than GONE once its adapter is empty, with
        // the help scroll view shown in its place.
        ListView lista = activity.findViewById(R.id.listViewChats);
        assertEquals(0, lista.getAdapter().getCount());
        assertEquals(View.INVISIBLE, lista.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.helpScrollView).getVisibility());
    }

    @Test
    public void cancellingDeleteAllChangesNothing() {
        MainActivity activity = conUnChat();
        eliminarTodos(activity).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // The seeded chat is still the only row.
        assertEquals(1, filas(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.listViewChats).getVisibility());
    }
}
