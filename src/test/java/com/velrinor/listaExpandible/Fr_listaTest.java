/*
 * Checks Fr_lista, one chart shown as a ranked list. It is opened with the chart id, icon and
 * name, as the charts page sends them. Rows are numbered from 1, entries with the id "-1" have no
 * video and show "-", and the date line shows today's day. The "Agregar" menu saves the chart as a
 * playlist named after the chart and its date, leaving out the "-1" entries.
 */
package com.velrinor.listaExpandible;

import static com.velrinor.Ayuda.*;
import static org.junit.Assert.*;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.velrinor.R;
import com.velrinor.detallesVideo.Fr_DetallesVideo;
import com.velrinor.listavideos.Video;
import com.velrinor.playlists.Playlist;
import com.velrinor.sql.FavoritosDataSource;

import java.time.LocalDate;

import Memoria.MemoriaApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** One chart. */
@RunWith(RobolectricTestRunner.class)
public class Fr_listaTest {

    @Test
    public void unaLista() throws Exception {
        Bundle b = new Bundle();
        b.putInt("idLista", 1);
        b.putInt("idIcon", R.drawable.icon_billboard);
        b.putString("nombreLista", "Billboard Hot 100");
        // The test opens the chart with the extras the charts page sends; the "urlLista" extra is
        // not passed.
        Fr_lista a = abrir(Fr_lista.class, b);
        assertEquals("Billboard Hot 100", texto(a.getWindow().getDecorView(), R.id.lista_titulo_lista));
        assertNotNull(((ImageView) a.findViewById(R.id.lista_icono)).getDrawable());

        ListView l = lista(a);
        int n = cargarTodo(l);
        // This chart has 25 entries.
        assertEquals(25, n);
        String fecha = texto(a.getWindow().getDecorView(), R.id.listaFecha);
        assertEquals(3, fecha.split(" ").length);
        // The date has three words, and the middle word is today's day of the month.
        assertTrue(fecha.endsWith(" " + LocalDate.now().getDayOfMonth() + " " + fecha.split(" ")[2]));

        int sinVideo = -1, conVideo = -1;
        for (int i = 0; i < n; i++) {
            Video v = (Video) l.getAdapter().getItem(i);
            // Ranks start at 1: row i holds the video with index i + 1, and the row shows it.
            assertEquals(i + 1, v.getIndice());
            android.view.View fila = fila(l, i);
            assertEquals(String.valueOf(i + 1), texto(fila, R.id.item_ind));
            // An id of "-1" marks an entry with no video; its rating and duration show "-".
            if (v.getVideoId().equals("-1")) {
                sinVideo = i;
                assertEquals("-", texto(fila, R.id.item_val));
                assertEquals("-", texto(fila, R.id.item_duracion));
            } else if (conVideo < 0)
                conVideo = i;
        }
        assertTrue("a -1 entry", sinVideo >= 0);
        Video v = (Video) l.getAdapter().getItem(conVideo);

        pulsar(l, conVideo);
        android.content.Intent i = siguiente(a);
        assertEquals(Fr_DetallesVideo.class.getName(), i.getComponent().getClassName());
        assertEquals(v.getVideoId(), i.getStringExtra("tipoBusqueda"));
        mantener(l, conVideo);
        accion(0);
        FavoritosDataSource fav = new FavoritosDataSource(a);
        fav.open();
        assertEquals(v.getVideoId(), fav.getAllFavoritos().get(0).getFavId());
        fav.close();

        // menu "agregar": the chart as a playlist, without its -1 entries
        menu(a, "Agregar");
        EditText nombre = (EditText) dialogo().findViewById(R.id.newPlayList);
        // The name field starts as the chart name, a space and the date line.
        assertEquals("Billboard Hot 100 " + fecha, nombre.getText().toString());
        aceptar();
        Playlist p = new MemoriaApp(a).recuperarPlaylist("Billboard Hot 100 " + fecha);
        int validos = 0;
        for (int k = 0; k < n; k++)
            if (!((Video) l.getAdapter().getItem(k)).getVideoId().equals("-1"))
                validos++;
        // Only rows with a real id go into the playlist. If 25 rows hold two "-1" entries, the
        // playlist has 23 videos.
        assertEquals(validos, p.getNumVideos());
        // The first saved video is the first row with a real id.
        assertEquals(v.getVideoId(), p.getVideos().get(0).idVideo);

        menu(a, "Agregar");
        ((EditText) dialogo().findViewById(R.id.newPlayList)).setText("");
        aceptar();
        // An emptied name saves nothing, so there is still only one playlist.
        assertEquals(1, new MemoriaApp(a).cargarPlayLists().size());
    }
}
