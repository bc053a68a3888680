/*
 * Checks Fr_Favoritos, the favourites list. It reads the ids saved in FavoritosDataSource, loads a
 * video for each id and shows those rows. The first test seeds three ids, one of them unknown, and
 * then covers opening a row, deleting one and starting a search. The second test covers the
 * navigation bar and the two presses of back needed to leave. Loading is asynchronous, so the list
 * is only read once an adapter is set.
 */
package com.velrinor.favoritos;

import static com.velrinor.Ayuda.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.ListView;

import com.velrinor.ListaVideosGenerica;
import com.velrinor.Principal;
import com.velrinor.R;
import com.velrinor.detallesVideo.Fr_DetallesVideo;
import com.velrinor.listavideos.ServicioVideo;
import com.velrinor.listavideos.Video;
import com.velrinor.playlists.Fr_PlayLists;
import com.velrinor.sql.FavoritosDataSource;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The favourites. */
@RunWith(RobolectricTestRunner.class)
public class Fr_FavoritosTest {

    @Test
    public void favoritos() throws Exception {
        // Starts the video services so that ServicioVideo returns a known most-viewed list.
        standin.ServiciosStandIn.iniciar();
        List<Video> vistos = new ServicioVideo().ObtenerMasVistos();
        FavoritosDataSource fav = new FavoritosDataSource(RuntimeEnvironment.getApplication());
        fav.open();
        fav.createFavorito(vistos.get(0).getVideoId());
        // An id that no video has; it is saved but never gets a row.
        fav.createFavorito("noExisteEsteId");
        fav.createFavorito(vistos.get(1).getVideoId());
        fav.close();

        Fr_Favoritos a = abrir(Fr_Favoritos.class, null);
        assertTrue("info message 2", dialogo().isShowing());
        // Favourites is navigation item 1.
        assertEquals(1, a.getSupportActionBar().getSelectedNavigationIndex());
        ListView l = lista(a);
        // The adapter is set only when the background load ends, so the test waits for it.
        esperar(() -> l.getAdapter() != null);
        assertEquals("the unknown id is left out", 2, l.getAdapter().getCount());
        assertEquals(vistos.get(0).GetTitulo(), texto(fila(l, 0), R.id.item_titulo));
        // A screen rebuilt from its saved state shows the same 2 rows.
        ListView restaurada = lista(restaurar(a));
        esperar(() -> restaurada.getAdapter() != null);
        assertEquals("re-created from saved state", 2, restaurada.getAdapter().getCount());

        pulsar(l, 1);
        Intent i = siguiente(a);
        assertEquals(Fr_DetallesVideo.class.getName(), i.getComponent().getClassName());
        assertEquals(vistos.get(1).getVideoId(), i.getStringExtra("tipoBusqueda"));

        mantener(l, 0);
        assertEquals("Borrar de favoritos", accionTitulo(0));
        accion(0);
        ListView queda = lista(a);
        assertEquals(1, queda.getAdapter().getCount());
        assertEquals(vistos.get(1).getVideoId(), ((Video) queda.getAdapter().getItem(0)).getVideoId());
        fav.open();
        // Three ids were stored and one was deleted, which leaves 3 − 1 = 2: the unknown id is
        // still in the store although it never showed.
        assertEquals(2, fav.getAllFavoritos().size());
        fav.close();

        buscarTexto(a, "Noche");
        i = siguiente(a);
        assertEquals(ListaVideosGenerica.class.getName(), i.getComponent().getClassName());
        // The search text goes to ListaVideosGenerica under "cadenaBusqueda", and the favourites
        // screen finishes.
        assertEquals("Noche", i.getStringExtra("cadenaBusqueda"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void navegacionYSalir() throws Exception {
        Fr_Favoritos a = abrir(Fr_Favoritos.class, null);
        a.onNavigationItemSelected(0, 0);
        assertEquals(Principal.class.getName(), siguiente(a).getComponent().getClassName());
        Fr_Favoritos b = abrir(Fr_Favoritos.class, null);
        b.onNavigationItemSelected(2, 0);
        assertEquals(Fr_PlayLists.class.getName(), siguiente(b).getComponent().getClassName());

        Fr_Favoritos c = abrir(Fr_Favoritos.class, null);
        // The first back press only shows a toast and opens a short window for leaving.
        atras(c);
        assertFalse(c.isFinishing());
        assertEquals("Vuelve a pulsar atrás para salir", ShadowToast.getTextOfLatestToast());
        // After sleeping past the 2 s window, the next press counts as a first press again. Only
        // the third press, made within the new window, finishes the screen.
        Thread.sleep(2300);
        atras(c);
        assertFalse("the 2 s window is over", c.isFinishing());
        atras(c);
        assertTrue(c.isFinishing());
    }
}
