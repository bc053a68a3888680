/*
 * Checks GuardarMP3, which lists mp3 results for the name given under "nombre" and writes the
 * download links it finds to the log. The list is read at once, while the links are awaited in the
 * log and then matched against one pattern.
 */
package com.velrinor.guardarmp3;

import static com.velrinor.Ayuda.*;
import static org.junit.Assert.*;

import android.os.Bundle;
import android.widget.ListView;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The mp3 search. */
@RunWith(RobolectricTestRunner.class)
public class GuardarMP3Test {

    @Test
    public void buscaYRegistraEnlaces() throws Exception {
        Bundle b = new Bundle();
        b.putString("nombre", "Fuego");
        // The search name is taken from the "nombre" extra.
        GuardarMP3 a = abrir(GuardarMP3.class, b);
        ListView l = lista(a);
        assertEquals(2, l.getAdapter().getCount());
        assertEquals("mp3 1", texto(fila(l, 0), android.R.id.text1));

        // The links are written to the log under the tag "GuardarMp3" from background work, so the
        // test waits for the first entry.
        esperar(() -> !ShadowLog.getLogsForTag("GuardarMp3").isEmpty());
        // The short pause lets the rest of the entries arrive before they are read.
        Thread.sleep(200);
        // Empty log messages are dropped, so only link lines are checked.
        List<String> enlaces = ShadowLog.getLogsForTag("GuardarMp3").stream().map(e -> e.msg)
                .filter(m -> !m.isEmpty()).collect(Collectors.toList());
        assertFalse(enlaces.isEmpty());
        for (String e : enlaces)
            assertTrue(e, e.matches("http://mp3skull\\.com/descargas/\\w+\\.mp3"));
        // One link must belong to the page that matches the name asked for.
        assertTrue("the page of the name asked for", enlaces.contains("http://mp3skull.com/descargas/WSTyjr9iEpY.mp3"));
        assertEquals("re-created from saved state", 2, lista(restaurar(a)).getAdapter().getCount());
    }
}
