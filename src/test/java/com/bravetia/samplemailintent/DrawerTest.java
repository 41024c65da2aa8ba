/*
 * Drives the navigation drawer and the root screens it opens. The home button toggles the drawer
 * on a root screen and acts as back on a detail screen. Drawer entries replace the content with no
 * back stack and close the drawer. The help and about screens are checked for their font, texts
 * and outgoing links.
 */
package com.bravetia.samplemailintent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.TextView;

import com.bravetia.samplemailintent.fragments.AboutFragment;
import com.bravetia.samplemailintent.fragments.AnalisisBaseFragment;
import com.bravetia.samplemailintent.fragments.AnalisisFragment;
import com.bravetia.samplemailintent.fragments.ChatsFragment;
import com.bravetia.samplemailintent.fragments.HelpFragment;

import org.junit.Test;

/** The drawer and the screens it opens: help and about. */
public class DrawerTest extends AppTest {

    /**
     * Returns the fragment currently shown in content_frame, which is what each navigation step
     * swaps.
     */
    private static Fragment actual(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * The drawer settles through scrolling. dibujar runs the frames, computeScroll pushes the
     * settle step forward, and idle delivers the resulting callbacks, so isDrawerOpen reports the
     * final state.
     */
    private static void animar(DrawerLayout drawer) {
        dibujar();
        drawer.computeScroll();
        idle();
    }

    @Test
    public void entriesOpenRootScreensAndCloseTheDrawer() throws Exception {
        // The chat's analysis must finish so that the analysis screen and its type buttons are
        // ready.
        MainActivity activity = compartirChat("Chat", CHAT_DOS);
        terminarTareas();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        shadowOf(activity).clickMenuItem(android.R.id.home);
        animar(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        shadowOf(activity).clickMenuItem(android.R.id.home);
        animar(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        // From the detail screen the home button goes back to AnalisisFragment instead of opening
        // the drawer.
        pulsar(activity, R.id.loroLinearLayout);
        assertTrue(actual(activity) instanceof AnalisisBaseFragment);
        shadowOf(activity).clickMenuItem(android.R.id.home);
        idle();
        assertTrue(actual(activity) instanceof AnalisisFragment);

        pulsar(activity, R.id.loroLinearLayout);
        // The drawer is opened while a detail screen is on top, so the help entry must also drop
        // that detail screen.
        drawer.openDrawer(GravityCompat.START);
        animar(drawer);
        pulsar(activity, R.id.helpDrawerMenu);
        animar(drawer);
        assertTrue(actual(activity) instanceof HelpFragment);
        // No back stack entry remains, so back from help cannot return to the detail screen.
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(activity.getString(R.string.help), activity.getSupportActionBar().getTitle());

        pulsar(activity, R.id.aboutDrawerMenu);
        assertTrue(actual(activity) instanceof AboutFragment);
        pulsar(activity, R.id.chatsDrawerMenu);
        assertTrue(actual(activity) instanceof ChatsFragment);
    }

    @Test
    public void helpShowsTheSixNumberedStepsInTheAssetFont() {
        MainActivity activity = abrirDesdeLanzador();
        pulsar(activity, R.id.helpDrawerMenu);
        Typeface fuente = ((TextView) activity.findViewById(R.id.helpMessageNumber1)).getTypeface();
        // The first number's typeface is checked against the default to prove that a custom font
        // was applied. It then serves as the reference for all eighteen views.
        assertNotEquals(Typeface.DEFAULT, fuente);
        for (int i = 1; i <= 6; i++) {
            for (String vista : new String[] {"helpMessageNumber", "helpMessage", "helpDescription"}) {
                // The ids helpMessageNumber1 through helpDescription6 are looked up by name. A
                // missing name resolves to 0, findViewById returns null, and the test fails.
                TextView texto = activity.findViewById(
                        activity.getResources().getIdentifier(vista + i, "id", activity.getPackageName()));
                assertEquals(fuente, texto.getTypeface());
                assertFalse(texto.getText().toString().isEmpty());
                if (vista.equals("helpMessageNumber")) {
                    assertEquals(String.valueOf(i), texto.getText().toString());
                }
            }
        }
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheStudioAndFacebookPages() {
        MainActivity activity = abrirDesdeLanzador();
        pulsar(activity, R.id.aboutDrawerMenu);
        assertEquals("Guasap 1.0", texto(activity.getWindow().getDecorView(), R.id.aboutGuasapVersion));

        pulsar(activity, R.id.buttonAboutGoBravetia);
        // getNextStartedActivity removes the recorded intent, so the next call sees the Facebook
        // intent rather than this one again.
        Intent estudio = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, estudio.getAction());
        assertEquals("http://www.devstudio.example", estudio.getDataString());

        pulsar(activity, R.id.aboutFacebookButton);
        assertEquals("https://www.facebook.com/ExampleChatApp", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
