package com.bravetia.samplemailintent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bravetia.samplemailintent.database.DatabaseDataSource;
import com.bravetia.samplemailintent.fragments.ChatsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app from the launcher, as the README's start command does. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void launcherShowsHelpWithoutChatsAndTheListOnceOneIsStored() {
        MainActivity activity = launch();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ChatsFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.helpScrollView).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.listViewChats).getVisibility());

        DatabaseDataSource dataSource = new DatabaseDataSource(RuntimeEnvironment.getApplication());
        dataSource.open();
        dataSource.createChat("Grupo de amigos", 2, 10, "{}");
        dataSource.close();

        activity = launch();
        ListView list = activity.findViewById(R.id.listViewChats);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.helpScrollView).getVisibility());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Grupo de amigos", ((TextView) row.findViewById(R.id.tituloChat)).getText().toString());
        assertEquals("2", ((TextView) row.findViewById(R.id.participantesChat)).getText().toString());
    }
}
