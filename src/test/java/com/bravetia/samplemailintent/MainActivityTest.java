/*
 * Covers the two ways in. A launcher start shows help over an empty list and shows the list once a
 * chat row exists. A shared export lands on the analysis screen, is stored exactly once even
 * across a recreate, and ranks its participants by message count.
 */
package com.bravetia.samplemailintent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.google.android.gms.ads.AdView;
import com.bravetia.samplemailintent.database.DatabaseDataSource;
import com.bravetia.samplemailintent.fragments.AnalisisFragment;
import com.bravetia.samplemailintent.fragments.ChatsFragment;
import com.bravetia.samplemailintent.model.Chat;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

/** Starts the app from the launcher and from a shared chat export (the README's start command). */
public class MainActivityTest extends AppTest {

    @Test
    public void launcherShowsHelpWithoutChatsAndTheListOnceOneIsStored() {
        MainActivity activity = abrirDesdeLanzador();
        // The first launch shows ChatsFragment with the ad banner in place.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ChatsFragment);
        assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
        // With no stored chats, help is shown and the list is INVISIBLE rather than GONE.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.helpScrollView).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.listViewChats).getVisibility());

        // The row is written straight through DatabaseDataSource with an empty JSON analysis,
        // which skips any analysis step.
        DatabaseDataSource dataSource = new DatabaseDataSource(RuntimeEnvironment.getApplication());
        dataSource.open();
        dataSource.createChat("Grupo de amigos", 2, 10, "{}");
        dataSource.close();

        // A new launch reads the database again and now switches the visibility of help and list.
        activity = abrirDesdeLanzador();
        ListView list = activity.findViewById(R.id.listViewChats);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.helpScrollView).getVisibility());
        // Row 0 is built from the adapter directly, without waiting for the ListView to lay itself
        // out.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Grupo de amigos", texto(row, R.id.tituloChat));
        assertEquals("2", texto(row, R.id.participantesChat));
    }

    @Test
    public void sharedChatIsAnalysedStoredAndRanked() throws Exception {
        // The controller is kept so the same activity can later be recreated with its original
        // share intent.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                intentCompartir("Chat con Luis", CHAT_DOS)).setup();
        idle();
        assertTrue(controller.get().getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof AnalisisFragment);
        // The tasks finish before the recreate, so the chat is already stored when the new
        // instance starts.
        terminarTareas();
        // A rotation recreates the activity with the same intent: the chat is not analysed again.
        MainActivity activity = controller.recreate().get();
        terminarTareas();

        DatabaseDataSource dataSource = new DatabaseDataSource(activity);
        dataSource.open();
        List<Chat> chats = dataSource.getAllChats();
        dataSource.close();
        // A single row proves the recreated activity did not store the chat a second time.
        assertEquals(1, chats.size());
        assertEquals("Chat con Luis", chats.get(0).getTitulo());
        assertEquals(Integer.valueOf(2), chats.get(0).getNumeroParticipantes());
        // Five messages, one for each line of CHAT_DOS.
        assertEquals(Integer.valueOf(5), chats.get(0).getNumeroMensajes());

        pulsar(activity, R.id.loroLinearLayout);
        assertEquals("Loro", texto(activity.getWindow().getDecorView(), R.id.analisisBaseTitulo));
        // Ana sends 3 of 5 messages (60.0%) and Luis 2 of 5 (40.0%), shown with one decimal and a
        // percent sign.
        assertEquals(Arrays.asList("1 Ana 60.0%", "2 Luis 40.0%"), podium(activity));
    }
}
