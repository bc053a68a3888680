/*
 * Checks the playlist screens: Fr_PlayLists lists saved playlists, Dialog_PlayLists adds one video
 * to a playlist, Fr_PlayLists_Sel shows one playlist and Fr_Reprod_Playlist plays it. Playlists
 * are saved and read through MemoriaApp, so each test seeds them first and then checks the store
 * after every change. Several steps rotate the screen first, to check that the lists and handlers
 * still work on the new activity.
 */
package com.velrinor.playlists;

import static com.velrinor.Ayuda.*;
import static org.junit.Assert.*;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.velrinor.Principal;
import com.velrinor.R;
import com.velrinor.favoritos.Fr_Favoritos;

import Memoria.MemoriaApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The playlists, adding to a playlist, one playlist and the playlist player. */
@RunWith(RobolectricTestRunner.class)
public class Fr_PlayListsTest {

    /**
     * Saves a playlist with one entry per id, titled "Canción " plus the id, and returns it.
     */
    static Playlist guardar(String nombre, String... ids) {
        Playlist p = new Playlist();
        p.setNombre(nombre);
        for (String id : ids) {
            Video_Playlist v = new Video_Playlist();
            v.idVideo = id;
            v.Titulo = "Canción " + id;
            p.addVideo(v);
        }
        new MemoriaApp(RuntimeEnvironment.getApplication()).guardarPlayList(p);
        return p;
    }

    static MemoriaApp memoria() {
        return new MemoriaApp(RuntimeEnvironment.getApplication());
    }

    @Test
    public void playlists() throws Exception {
        guardar("Fiesta", "a1", "a2");
        Fr_PlayLists a = abrir(Fr_PlayLists.class, null);
        // Playlists is navigation item 2 and shows its own info message.
        assertTrue("info message 3", dialogo().isShowing());
        assertEquals(2, a.getSupportActionBar().getSelectedNavigationIndex());
        ListView l = lista(a);
        assertEquals(1, l.getAdapter().getCount());
        assertEquals("Fiesta", texto(fila(l, 0), R.id.textViewRow));
        // The song count is shown in words under the playlist name.
        assertEquals("2 canciones", texto(fila(l, 0), R.id.textViewCanciones));

        pulsar(l, 0);
        Intent i = siguiente(a);
        assertEquals(Fr_PlayLists_Sel.class.getName(), i.getComponent().getClassName());
        assertEquals("Fiesta", i.getStringExtra("nombre"));

        // After rotating, the list is fetched again from the new activity.
        a = girar(a);
        l = lista(a);
        mantener(l, 0);
        accion(0);
        assertNotNull(memoria().recuperarPlaylist("Fiesta"));
        // Deleting asks for confirmation first: the playlist is still saved until OK is pressed.
        aceptar();
        assertNull(memoria().recuperarPlaylist("Fiesta"));
        assertEquals(0, l.getAdapter().getCount());
        // With no playlists left, the empty message is shown.
        assertEquals(View.VISIBLE, a.findViewById(R.id.contMensaje).getVisibility());
        assertEquals("No hay playlists guardadas", texto(a.getWindow().getDecorView(), R.id.textView1));

        a.onNavigationItemSelected(0, 0);
        assertEquals(Principal.class.getName(), siguiente(a).getComponent().getClassName());
        Fr_PlayLists b = abrir(Fr_PlayLists.class, null);
        b.onNavigationItemSelected(1, 0);
        assertEquals(Fr_Favoritos.class.getName(), siguiente(b).getComponent().getClassName());
        Fr_PlayLists c = abrir(Fr_PlayLists.class, null);
        // Two back presses in a row are needed to leave this screen too.
        atras(c);
        assertFalse(c.isFinishing());
        atras(c);
        assertTrue(c.isFinishing());
    }

    @Test
    public void agregarAPlaylist() throws Exception {
        android.os.Bundle extras = new android.os.Bundle();
        extras.putString("titulo", "Mi canción");
        extras.putString("id", "v9");
        Dialog_PlayLists a = girar(abrir(Dialog_PlayLists.class, extras));
        assertEquals(View.VISIBLE, a.findViewById(R.id.noPlaylistsLayout).getVisibility());
        Button aceptar = (Button) a.findViewById(R.id.playlists_aceptar);
        // OK stays disabled until a playlist is picked.
        assertFalse(aceptar.isEnabled());

        a.findViewById(R.id.button1).performClick();
        aceptar();
        // A new playlist with an empty name is not saved.
        assertTrue("an empty name adds nothing", memoria().cargarPlayLists().isEmpty());
        a.findViewById(R.id.button1).performClick();
        ((EditText) dialogo().findViewById(R.id.newPlayList)).setText("Nueva");
        aceptar();
        assertEquals(View.GONE, a.findViewById(R.id.noPlaylistsLayout).getVisibility());
        ListView l = lista(a);
        assertEquals(1, l.getAdapter().getCount());
        assertNotNull(memoria().recuperarPlaylist("Nueva"));

        pulsar(l, 0);
        assertTrue(aceptar.isEnabled());
        aceptar.performClick();
        assertTrue(a.isFinishing());
        // The video from the "id" extra is now the first video in "Nueva".
        assertEquals("v9", memoria().recuperarPlaylist("Nueva").getVideos().get(0).idVideo);

        Dialog_PlayLists otra = abrir(Dialog_PlayLists.class, extras);
        pulsar(lista(otra), 0);
        otra.findViewById(R.id.playlists_aceptar).performClick();
        // Adding the same id again leaves the playlist at one video.
        assertEquals("an id already there is skipped", 1, memoria().recuperarPlaylist("Nueva").getNumVideos());

        Dialog_PlayLists cancelar = abrir(Dialog_PlayLists.class, extras);
        cancelar.findViewById(R.id.playlists_cancel).performClick();
        assertTrue(cancelar.isFinishing());
    }

    static android.os.Bundle nombre(String n) {
        android.os.Bundle b = new android.os.Bundle();
        b.putString("nombre", n);
        return b;
    }

    @Test
    public void unaPlaylist() throws Exception {
        guardar("Fiesta", "a1", "a2", "a3");
        Fr_PlayLists_Sel a = abrir(Fr_PlayLists_Sel.class, nombre("Fiesta"));
        // The playlist name is shown in the custom action-bar view.
        assertEquals("Fiesta", texto(a.getSupportActionBar().getCustomView(), R.id.busqueda_cadena));
        ListView l = lista(a);
        assertEquals("Canción a2", texto(fila(l, 1), R.id.textViewRow));
        assertEquals("re-created from saved state", 3, lista(restaurar(a)).getAdapter().getCount());

        menu(a, "Reproducir todo");
        Intent i = siguiente(a);
        assertEquals(Fr_Reprod_Playlist.class.getName(), i.getComponent().getClassName());
        assertEquals("Fiesta", i.getStringExtra("nombreLista"));
        assertEquals(0, i.getIntExtra("indLista", -1));
        assertEquals("Fiesta", a.getSharedPreferences("playlist_sel", Context.MODE_PRIVATE).getString("nombre_playlist", null));

        // A plain tap opens the action list here: 0 plays from that song and 1 deletes it.
        pulsar(l, 2);
        assertEquals("Reproducir", accionTitulo(0));
        assertEquals("Borrar canción", accionTitulo(1));
        accion(0);
        assertEquals(2, siguiente(a).getIntExtra("indLista", -1));

        a = girar(a);
        l = lista(a);
        pulsar(l, 1);
        accion(1);
        aceptar();
        assertEquals(2, l.getAdapter().getCount());
        // After deleting a2, a3 moves up to index 1.
        assertEquals("a3", memoria().recuperarPlaylist("Fiesta").getVideos().get(1).idVideo);
        pulsar(l, 0);
        accion(1);
        aceptar();
        pulsar(l, 0);
        accion(1);
        aceptar();
        assertEquals(0, memoria().recuperarPlaylist("Fiesta").getNumVideos());
        assertEquals(View.VISIBLE, a.findViewById(R.id.contMensaje).getVisibility());
        assertFalse(hayMenu(a, "Reproducir todo"));
    }

    @Test
    public void reproductor() throws Exception {
        guardar("Viaje", "b1", "b2", "b3");
        // The player is given the name both in the "playlist_sel" preferences and in the extras.
        RuntimeEnvironment.getApplication().getSharedPreferences("playlist_sel", Context.MODE_PRIVATE).edit()
                .putString("nombre_playlist", "Viaje").commit();
        android.os.Bundle b = new android.os.Bundle();
        b.putString("nombreLista", "Viaje");
        b.putInt("indLista", 1);
        Fr_Reprod_Playlist a = abrir(Fr_Reprod_Playlist.class, b);
        // Index 1 is the second song, so b2 plays first.
        assertTrue(reproduciendo(a).contains("b2"));
        ListView l = lista(a);
        assertNotNull("the row playing is highlighted", fila(l, 1).getBackground());
        assertNull(fila(l, 0).getBackground());

        // Tapping row 2 plays b3 and moves the highlight from row 1 to row 2.
        pulsar(l, 2);
        assertTrue(reproduciendo(a).contains("b3"));
        assertNotNull(fila(l, 2).getBackground());
        assertNull(fila(l, 1).getBackground());
    }
}
