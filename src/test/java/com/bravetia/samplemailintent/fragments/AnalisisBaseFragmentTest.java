/*
 * Tests of the per-type analysis screen through the real activity. They cover the error panel for
 * files that do not parse, the progress bar while the analysis is pending, and affinity for one,
 * two and three participants. They also cover the description toggle, reopening a stored analysis,
 * stored analyses that lack a type, and sharing the screen as a JPEG. Most tests share CHAT_DOS,
 * run the queued tasks, and only then tap a type.
 */
package com.bravetia.samplemailintent.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.bravetia.samplemailintent.AppTest;
import com.bravetia.samplemailintent.DataManager;
import com.bravetia.samplemailintent.MainActivity;
import com.bravetia.samplemailintent.R;
import com.bravetia.samplemailintent.database.DatabaseDataSource;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AnalisisBaseFragmentTest extends AppTest {

    /**
     * Ana and Luis send two messages each and Eva three. The hour gaps open three conversations,
     * started by Ana, Luis and Eva in turn.
     */
    private static final String[] CHAT_TRES = {
            "21/3/16 10:00 - Ana: hola",
            "21/3/16 10:01 - Luis: hola Ana",
            "21/3/16 10:02 - Eva: buenas",
            "21/3/16 11:00 - Luis: otra vez",
            "21/3/16 11:01 - Ana: si",
            "21/3/16 12:00 - Eva: adios",
            "21/3/16 12:01 - Eva: adios"};

    /** Shares CHAT_DOS, lets its analysis end and taps one analysis type. */
    private MainActivity abrirTipo(int tipo) throws Exception {
        MainActivity activity = compartirChat("Chat", CHAT_DOS);
        terminarTareas();
        pulsar(activity, tipo);
        return activity;
    }

    private static int visibilidad(MainActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void fileWithNoValidLineShowsTheErrorPanel() throws Exception {
        // The type is tapped before the tasks run, so the screen is already waiting when the
        // analysis fails.
        MainActivity activity = compartirChat("Nada", "hola", "esto no es un chat");
        pulsar(activity, R.id.loroLinearLayout);
        terminarTareas();
        assertEquals(View.VISIBLE, visibilidad(activity, R.id.analisisBaseLinearLayoutErrorAnalizar));
        assertEquals(View.GONE, visibilidad(activity, R.id.analisisBaseProgressBar));
        assertEquals(Collections.emptyList(), podium(activity));
    }

    @Test
    public void typeTappedWhileTheAnalysisRunsIsDrawnWhenItEnds() throws Exception {
        MainActivity activity = compartirChat("Chat", CHAT_DOS);
        // Pasota is tapped while the analysis is still queued, so the progress bar shows first.
        // The podium, Luis 60 and Ana 40, is Loro's 60/40 reversed.
        pulsar(activity, R.id.pasotaLinearLayout);
        assertEquals(View.VISIBLE, visibilidad(activity, R.id.analisisBaseProgressBar));
        terminarTareas();
        assertEquals(Arrays.asList("1 Luis 60.0%", "2 Ana 40.0%"), podium(activity));
        assertEquals(View.VISIBLE, visibilidad(activity, R.id.analisisBaseLinearLayoutCompartirAnalisis));
    }

    @Test
    public void affinityOfTwoShowsBothNamesThePercentageAndThePhrase() throws Exception {
        // With two participants the two-person layout shows both names and a whole-number
        // percentage. 77 falls in the 70–90 bracket, which chooses the phrase.
        MainActivity activity = abrirTipo(R.id.afinidadLinearLayout);
        View vista = activity.getWindow().getDecorView();
        assertEquals("Ana", texto(vista, R.id.analisisBaseNombre1AfinidadParaDos));
        assertEquals("Luis", texto(vista, R.id.analisisBaseNombre2AfinidadParaDos));
        assertEquals("77 %", texto(vista, R.id.analisisBasePorcentajeAfinidadParaDos));
        assertEquals(activity.getString(R.string.afinidadporcentajeentre70y90),
                texto(vista, R.id.analisisBaseFraseAfinidadParaDos));
    }

    @Test
    public void affinityOfThreeDrawsTheChosenPersonsRowsOrTheNoAffinityText() throws Exception {
        // No subject was given, so the stored title falls back to the default.
        MainActivity activity = compartirChat(null, CHAT_TRES);
        terminarTareas();
        assertEquals("Conversación analizada", DataManager.getInstance().getChatAnalizado().getTitulo());
        pulsar(activity, R.id.afinidadLinearLayout);
        assertEquals(View.VISIBLE, visibilidad(activity, R.id.analisisBaseLinearLayoutAfinidad));
        Spinner spinner = activity.findViewById(R.id.analisisBaseSpinnerAfinidad);
        // The spinner holds one entry ahead of the three names, which puts Ana at position 1.
        assertEquals(4, spinner.getCount());
        assertEquals("Ana", spinner.getItemAtPosition(1));

        // The selection listener fires from a layout pass, so frames must run both before and
        // after setSelection for the rows to update.
        dibujar();
        spinner.setSelection(1, false);
        dibujar();
        assertEquals(Arrays.asList("1 Eva 50.0%", "2 Luis 50.0%"), podium(activity));

        // For the person at position 2 there are no affinity rows: the podium empties and the
        // no-affinity text shows.
        spinner.setSelection(2, false);
        dibujar();
        assertEquals(Collections.emptyList(), podium(activity));
        assertEquals(View.VISIBLE, visibilidad(activity, R.id.analisisBaseSinAfinidadTextView));
    }

    @Test
    public void affinityOfOneOffersTheSpinnerWhileLoadingAndOnceLoaded() throws Exception {
        // With one participant, the affinity panel must appear both when tapped mid-analysis and
        // when tapped after it. The spinner then holds the leading entry plus Ana.
        MainActivity activity = compartirChat("Solo", "21/3/16 10:00 - Ana: hola", "21/3/16 10:01 - Ana: sigo");
        pulsar(activity, R.id.afinidadLinearLayout);
        terminarTareas();
        assertEquals(View.VISIBLE, visibilidad(activity, R.id.analisisBaseLinearLayoutAfinidad));
        activity.onBackPressed();
        idle();
        pulsar(activity, R.id.afinidadLinearLayout);
        assertEquals(View.VISIBLE, visibilidad(activity, R.id.analisisBaseLinearLayoutAfinidad));
        assertEquals(2, ((Spinner) activity.findViewById(R.id.analisisBaseSpinnerAfinidad)).getCount());
    }

    @Test
    public void extendedDescriptionToggles() throws Exception {
        MainActivity activity = abrirTipo(R.id.curiosoLinearLayout);
        assertEquals(activity.getString(R.string.analisis_curioso_descripcion_extendida),
                texto(activity.getWindow().getDecorView(), R.id.analisisBaseDesplegableDescripcion));
        // The button opens the extended description, and tapping the opened panel itself closes
        // it.
        pulsar(activity, R.id.analisisBaseDesplegarDescripcion);
        assertEquals(View.VISIBLE, visibilidad(activity, R.id.analisisBaseLinearLayoutDesplegableDescripcion));
        pulsar(activity, R.id.analisisBaseLinearLayoutDesplegableDescripcion);
        assertEquals(View.GONE, visibilidad(activity, R.id.analisisBaseLinearLayoutDesplegableDescripcion));
    }

    @Test
    public void storedAnalysisReopensWithTheSamePodium() throws Exception {
        MainActivity activity = abrirTipo(R.id.rancioLinearLayout);
        List<String> fresco = podium(activity);

        // Dropping the in-memory chats forces the reopened analysis to come from the stored row.
        DataManager.getInstance().freeChats();
        activity = abrirDesdeLanzador();
        ListView lista = activity.findViewById(R.id.listViewChats);
        lista.performItemClick(lista.getAdapter().getView(0, null, lista), 0, 0);
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof AnalisisFragment);
        // Opening a stored chat queues a task, which must finish before the type is tapped.
        terminarTareas();
        pulsar(activity, R.id.rancioLinearLayout);
        assertEquals(fresco, podium(activity));
        assertEquals(2, fresco.size());
    }

    @Test
    public void typeMissingFromAStoredAnalysisShowsAnalisisAntiguo() throws Exception {
        DatabaseDataSource dataSource = new DatabaseDataSource(RuntimeEnvironment.getApplication());
        dataSource.open();
        // The stored analysis holds only a LORO ranking, so Loro still draws while every other
        // type has no data.
        dataSource.createChat("Viejo", 2, 4, "{\"participantes\":2,\"puestosPorAfinidad\":{},"
                + "\"puestosPorAnalisis\":{\"LORO\":{\"posiciones\":[{\"posicion\":1,\"name\":\"Ana\",\"porcentaje\":100.0}]}}}");
        dataSource.close();
        MainActivity activity = abrirDesdeLanzador();
        ListView lista = activity.findViewById(R.id.listViewChats);
        lista.performItemClick(lista.getAdapter().getView(0, null, lista), 0, 0);
        idle();
        terminarTareas();

        pulsar(activity, R.id.loroLinearLayout);
        assertEquals(Arrays.asList("1 Ana 100.0%"), podium(activity));
        activity.onBackPressed();
        idle();
        pulsar(activity, R.id.hiperactivoLinearLayout);
        assertEquals(View.VISIBLE, visibilidad(activity, R.id.analisisBaseLinearLayoutErrorAnalizar));
        assertEquals(activity.getString(R.string.analisis_antiguo),
                texto(activity.getWindow().getDecorView(), R.id.analisisBaseErrorAnalizar));
    }

    /**
     * Runs the frames so the Loro screen is laid out before sharing draws it into an image.
     */
    private MainActivity loroCompartible() throws Exception {
        MainActivity activity = abrirTipo(R.id.loroLinearLayout);
        dibujar();
        return activity;
    }

    @Test
    public void shareButtonOffersTheJpegAndACancelReturnsToTheChats() throws Exception {
        MainActivity activity = loroCompartible();
        pulsar(activity, R.id.analisisBaseCompartirAnalisis);
        // The chooser is started for a result. It wraps an ACTION_SEND whose stream points at
        // Loro.jpg in the external storage root.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(activity.getString(R.string.compartir_analisis_base_mensaje)));
        File imagen = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Loro.jpg"), imagen);
        assertTrue(imagen.length() > 0);

        // Returning RESULT_CANCELED sends the app back to the chats list with an empty back stack.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ChatsFragment);
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void shareMenuItemReportsAFailedWrite() throws Exception {
        MainActivity activity = loroCompartible();
        // A folder where the image goes makes the write fail.
        new File(Environment.getExternalStorageDirectory(), "Loro.jpg").mkdirs();
        // The menu item takes the same sharing path. A failed write shows the error toast and
        // starts no activity.
        shadowOf(activity).clickMenuItem(R.id.compartir_analisis_base);
        idle();
        assertEquals(activity.getString(R.string.compartir_analisis_base_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
