/*
 * Base class for the Robolectric UI tests. It builds MainActivity from a launcher intent or a
 * share intent, and it routes AsyncTasks to a paused executor so each test decides when the
 * background analysis ends. Before each test it clears DataManager and installs a fresh executor.
 * A test then calls abrir or compartirChat, and terminarTareas when it wants results. The
 * remaining helpers tap views, let frames run and read texts and podium rows.
 */
package com.bravetia.samplemailintent;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Starts MainActivity as a user does: from the launcher, or with a chat export shared to it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * The folder is deleted after each test and holds the export files that intentCompartir
     * writes.
     */
    @Rule
    public TemporaryFolder carpeta = new TemporaryFolder();

    /** Two participants, 24-hour and 12-hour lines, two conversations. */
    protected static final String[] CHAT_DOS = {
            "21/3/16 13:22 - Ana: Hola que tal",
            "21/3/16 13:23 - Luis: Bien y tu?",
            "21/3/16 13:24 - Ana: Genial jajaja",
            "21/3/16 9:05 PM - Luis: Cenamos?",
            "21/3/16 9:06 PM - Ana: Vale"};

    /**
     * This executor is replaced before every test. Tasks queued on it do not run until runAll is
     * called.
     */
    private PausedExecutorService tareas;

    @Before
    public void reiniciar() {
        // DataManager is a singleton that outlives each test in the same sandbox.
        DataManager.getInstance().freeChats();
        // Clears any analysis failure left by an earlier test in the same sandbox.
        DataManager.getInstance().setErrorAnalizarChat(false);
        // The override must happen before any activity is built, or the analysis task started in
        // onCreate would run outside the test's control.
        tareas = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(tareas);
    }

    /** Runs the queued AsyncTasks, then their onPostExecute on the main looper. */
    protected void terminarTareas() {
        // runAll runs the background halves of the tasks. Their onPostExecute calls are posted to
        // the main looper, which only idle then runs.
        tareas.runAll();
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the next frames run, so views changed since the last layout are laid out again. */
    protected static void dibujar() {
        // Advancing the clock by one second lets the pending frame callbacks and layout passes
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    protected MainActivity abrir(Intent intent) {
        // setup drives the activity to resumed. idle then runs whatever was posted during
        // creation, such as fragment transactions.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    protected MainActivity abrirDesdeLanzador() {
        return abrir(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    /** Shares an export written under a folder named WhatsApp, as the mail app hands it on. */
    protected MainActivity compartirChat(String asunto, String... lineas) throws IOException {
        return abrir(intentCompartir(asunto, lineas));
    }

    protected Intent intentCompartir(String asunto, String... lineas) throws IOException {
        // A new folder is created on each call, so two shares in one test never overwrite each
        // other's file.
        File whatsApp = new File(carpeta.newFolder(), "WhatsApp");
        whatsApp.mkdirs();
        File chat = new File(whatsApp, "Chat de WhatsApp.txt");
        // The lines are joined with newlines and no trailing newline, and encoded as UTF-8 so
        // accented names survive.
        Files.write(chat.toPath(), String.join("\n", lineas).getBytes(StandardCharsets.UTF_8));
        ArrayList<Uri> adjuntos = new ArrayList<>(Arrays.asList(Uri.fromFile(chat)));
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("text/*")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, adjuntos);
        // With a null subject, EXTRA_SUBJECT is left out. The app then falls back to its default
        // title, which one test asserts as "Conversación analizada".
        if (asunto != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, asunto);
        }
        return intent;
    }

    protected static void pulsar(MainActivity activity, int id) {
        // The click can post a fragment transaction, so idle runs it before the caller inspects
        // the screen.
        activity.findViewById(id).performClick();
        idle();
    }

    protected static String texto(View vista, int id) {
        // The view must be a TextView, or the cast throws.
        return ((TextView) vista.findViewById(id)).getText().toString();
    }

    /** Each podium row as "position name percentage". */
    protected static List<String> podium(MainActivity activity) {
        // Rows are read in child order, which is the order shown on screen. No rows gives an empty
        // list.
        LinearLayout podiums = activity.findViewById(R.id.analisisBasePodiums);
        List<String> filas = new ArrayList<>();
        for (int i = 0; i < podiums.getChildCount(); i++) {
            View fila = podiums.getChildAt(i);
            filas.add(texto(fila, R.id.podiumBasePuesto) + " " + texto(fila, R.id.podiumBaseNombre)
                    + " " + texto(fila, R.id.podiumBasePorcentaje));
        }
        return filas;
    }
}
