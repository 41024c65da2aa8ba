/*
 * Unit tests of analisis.Chat and MensajeWhatsapp on plain files, with no activity involved. They
 * cover which header lines parse, how the day, the 24-hour time, the author and the text are split
 * out, when a new conversation starts, and how rankings and two-person affinity percentages come
 * out. analizar writes the given lines to a temporary file and requires analyzeWhatsappChat to
 * succeed.
 */
package com.bravetia.samplemailintent.analisis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bravetia.samplemailintent.analisis.adjetivos.Adjetivo;
import com.bravetia.samplemailintent.analisis.adjetivos.Besucon;
import com.bravetia.samplemailintent.analisis.adjetivos.Loro;
import com.bravetia.samplemailintent.analisis.adjetivos.Pasota;
import com.bravetia.samplemailintent.analisis.adjetivos.Posicion;
import com.bravetia.samplemailintent.analisis.adjetivos.Rancio;
import com.bravetia.samplemailintent.analisis.adjetivos.Risitas;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The rules the analysis rests on: headers, conversations, rankings and compatibility. */
public class ChatTest {

    @Rule
    public TemporaryFolder carpeta = new TemporaryFolder();

    private Chat analizar(String... lineas) throws Exception {
        File fichero = carpeta.newFile();
        Files.write(fichero.toPath(), String.join("\n", lineas).getBytes(StandardCharsets.UTF_8));
        Chat chat = new Chat();
        assertTrue(chat.analyzeWhatsappChat(fichero.getPath()));
        return chat;
    }

    /**
     * Each position becomes "position name percentage" with one decimal, so 33.333 reads 33.3.
     */
    private static List<String> ranking(List<Posicion> posiciones) {
        List<String> filas = new ArrayList<>();
        for (Posicion p : posiciones) {
            filas.add(p.getPosicion() + " " + p.getName() + " " + String.format("%.1f", p.getPorcentaje()));
        }
        return filas;
    }

    @Test
    public void isCorrectNeedsATimedHeaderAndAnAuthor() {
        // A valid line needs a date, a time with optional AM/PM, a dash and an author ending in a
        // colon. The comma after the date is optional. Lines without a date, system lines without
        // a colon and times with seconds are rejected.
        assertTrue(MensajeWhatsapp.isCorrect("21/3/16 13:22 - Ana: hola"));
        assertTrue(MensajeWhatsapp.isCorrect("21/3/16, 9:05 PM - Ana: hola"));
        assertFalse(MensajeWhatsapp.isCorrect("hola que tal"));
        assertFalse(MensajeWhatsapp.isCorrect("21/3/16 13:22 - Ana se ha unido"));
        assertFalse(MensajeWhatsapp.isCorrect("13:22 - Ana: hola"));
        assertFalse(MensajeWhatsapp.isCorrect("21/3/16 13:22:05 - Ana: hola"));
    }

    @Test
    public void headerGivesDayTwentyFourHourTimeAuthorAndMessage() {
        // The hour comes from 9:05 PM, which becomes 21. The day, also 21, comes from the date.
        MensajeWhatsapp tarde = new MensajeWhatsapp("21/3/16, 9:05 PM - Ana: hola", "");
        assertEquals(21, tarde.getDay());
        assertEquals(21, tarde.getHour());
        assertEquals("Ana", tarde.getName());
        assertEquals("hola", tarde.getMessage());
        assertEquals(9, new MensajeWhatsapp("21/3/16 9:05 AM - Ana: x", "").getHour());
        // The twelve-hour edge cases: 12:30 AM gives hour 0 and 12:30 PM gives hour 12.
        assertEquals(0, new MensajeWhatsapp("21/3/16 12:30 AM - Ana: x", "").getHour());
        assertEquals(12, new MensajeWhatsapp("21/3/16 12:30 PM - Ana: x", "").getHour());
        MensajeWhatsapp veinticuatro = new MensajeWhatsapp("21/3/16 13:22 - Luis Pérez: ¿vienes?", "");
        assertEquals(13, veinticuatro.getHour());
        // Only the colon that ends the author's name splits the line, so later colons stay in the
        // message.
        assertEquals("a las 10:30, vale?", new MensajeWhatsapp("21/3/16 13:22 - Ana: a las 10:30, vale?", "").getMessage());
        assertEquals("Luis Pérez", veinticuatro.getName());
        // 9:05 PM is 21:05, five minutes after 21:00, which is 300000 ms. Both formats therefore
        // give the same clock time.
        assertEquals(5 * 60 * 1000, tarde.getDate().getTime() - new MensajeWhatsapp("21/3/16 21:00 - Ana: x", "").getDate().getTime());
    }

    @Test
    public void kissAndLaughEmojiCountOnceEach() {
        // One message is fed to three adjectives directly, so each level asserted below is what
        // that single message adds.
        MensajeWhatsapp mensaje = new MensajeWhatsapp("21/3/16 13:22 - Ana: jaja \ue412\ue415 \ue418", "");
        Adjetivo[] adjetivos = {new Besucon(), new Risitas(), new Rancio()};
        for (Adjetivo adjetivo : adjetivos) {
            adjetivo.analyze(mensaje);
        }
        assertEquals(1.0, adjetivos[0].getLevel(), 0);
        assertEquals(4.0, adjetivos[1].getLevel(), 0);
        assertEquals(4.0, adjetivos[2].getLevel(), 0);
    }

    @Test
    public void aGapOfThirtyMinutesStartsANewConversation() throws Exception {
        // The gaps are 29, 30, 29 and 32 minutes. Exactly 30 minutes opens a conversation for Luis
        // and 32 opens one for Eva, while the 29-minute gaps continue the current one. Eva is
        // alone in hers and appears in no one's affinity list.
        Chat chat = analizar(
                "21/3/16 13:00 - Ana: a",
                "21/3/16 13:29 - Luis: b",
                "21/3/16 13:59 - Luis: c",
                "21/3/16 14:28 - Ana: d",
                "21/3/16 15:00 - Eva: e");
        assertEquals(1, chat.getParticipante("Ana").getNumeroConversacionesIniciadas());
        assertEquals(1, chat.getParticipante("Luis").getNumeroConversacionesIniciadas());
        // The conversation still open when the file ends is Eva's.
        assertEquals(1, chat.getParticipante("Eva").getNumeroConversacionesIniciadas());
        assertEquals(List.of("1 Luis 100.0"), ranking(chat.getResultadosAfinidad("Ana")));
        assertEquals(List.of("1 Ana 100.0"), ranking(chat.getResultadosAfinidad("Luis")));
    }

    @Test
    public void rankingsGoHighToLowAndAnOpuestoMirrorsItsPercentages() throws Exception {
        Chat chat = analizar(
                "21/3/16 13:00 - Ana: a",
                "21/3/16 13:01 - Luis: b",
                "21/3/16 13:02 - Ana: c",
                "21/3/16 13:03 - Eva: d",
                "21/3/16 13:04 - Ana: e",
                "21/3/16 13:05 - Luis: f");
        // Ana has 3, Luis 2 and Eva 1 of six messages, which gives 50.0, 33.3 and 16.7.
        assertEquals(List.of("1 Ana 50.0", "2 Luis 33.3", "3 Eva 16.7"), ranking(chat.getResultados(Loro.tipo)));
        // Pasota hands the same percentages out in reverse order, so the person who wrote least
        // tops it.
        assertEquals(List.of("1 Eva 50.0", "2 Luis 33.3", "3 Ana 16.7"), ranking(chat.getResultados(Pasota.tipo)));
    }

    @Test
    public void twoPeopleGetOneCompatibilityFromTheWeightedGaps() throws Exception {
        // Each hour-long gap starts a new conversation. Ana and Luis each start two of the four
        // and answer within a minute. With only two people, affinity is a single row named "---".
        String[] iguales = {
                "21/3/16 13:00 - Ana: hola",
                "21/3/16 13:01 - Luis: hola",
                "21/3/16 14:00 - Luis: otra",
                "21/3/16 14:01 - Ana: si",
                "21/3/16 15:00 - Ana: adios",
                "21/3/16 15:01 - Luis: adios",
                "21/3/16 16:00 - Luis: y",
                "21/3/16 16:01 - Ana: y"};
        List<Posicion> afinidad = analizar(iguales).getResultadosAfinidad("Luis");
        assertEquals(1, afinidad.size());
        assertEquals("---", afinidad.get(0).getName());
        assertEquals(100f, afinidad.get(0).getPorcentaje(), 0.01f);

        // Only the text of element 4 changes. The array is reused for the next analysis.
        iguales[4] = "21/3/16 15:00 - Ana: adios \ue418";
        // All the kisses are Ana's: the kiss term (weight 0.35) drops to 0.
        assertEquals(65f, analizar(iguales).getResultadosAfinidad("Ana").get(0).getPorcentaje(), 0.01f);

        // One conversation, Ana's: the conversation term (weight 0.25) drops to 0.
        Chat una = analizar("21/3/16 13:00 - Ana: hola", "21/3/16 13:01 - Luis: hola");
        // Luis still answers within a minute, so only the conversation term is lost: 100 − 25 =
        // 75.
        assertEquals(75f, una.getResultadosAfinidad("Ana").get(0).getPorcentaje(), 0.01f);
    }

    @Test
    public void daysCountFromTheFirstMessagesDayAcrossTheEndOfAMonth() throws Exception {
        // Days are counted as calendar distance. From 30 March to 2 April is 3, not the difference
        // of the day numbers.
        assertEquals(2, analizar("21/3/16 13:00 - Ana: a", "23/3/16 13:00 - Luis: b").getNumDias());
        assertEquals(3, analizar("30/3/16 13:00 - Ana: a", "2/4/16 13:00 - Luis: b").getNumDias());
    }
}
