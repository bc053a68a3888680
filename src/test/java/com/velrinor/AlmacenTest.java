/*
 * Robolectric tests of the two stores: playlists through MemoriaApp and sistema, and favourites
 * through FavoritosDataSource. Each test starts from the empty storage Robolectric gives a new
 * application, and the exact counts depend on that.
 */
package com.velrinor;

import static org.junit.Assert.*;

import android.content.Context;

import com.velrinor.favoritos.Favorito;
import com.velrinor.listavideos.Video;
import com.velrinor.playlists.Playlist;
import com.velrinor.playlists.Video_Playlist;
import com.velrinor.sql.FavoritosDataSource;

import Memoria.MemoriaApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sistema.sistema;

/** Playlists in SharedPreferences, favourites in SQLite; and Playlist's rule on repeated ids. */
@RunWith(RobolectricTestRunner.class)
public class AlmacenTest {

    Context c = RuntimeEnvironment.getApplication();

    /**
     * Builds a video with the given id and the title "t" followed by the id.
     */
    static Video_Playlist cancion(String id) {
        Video_Playlist v = new Video_Playlist();
        v.idVideo = id;
        v.Titulo = "t" + id;
        return v;
    }

    @Test
    public void playlists() {
        MemoriaApp m = new MemoriaApp(c);
        Playlist a = new Playlist();
        a.setNombre("A");
        a.addVideo(cancion("1"));
        a.addVideo(cancion("2"));
        a.addVideo(cancion("1"));
        assertEquals("a repeated id is skipped", 2, a.getNumVideos());
        m.guardarPlayList(a);
        Playlist b = new Playlist();
        b.setNombre("B");
        m.guardarPlayList(b);
        // Two distinct names give two stored playlists; an unknown name gives null.
        assertEquals(2, m.cargarPlayLists().size());
        assertEquals("2", m.recuperarPlaylist("A").getVideos().get(1).idVideo);
        assertNull(m.recuperarPlaylist("C"));

        b.addVideo(cancion("9"));
        m.guardarPlayList(b);
        // Saving B again replaces the stored B, so its new video shows and the count stays at two.
        assertEquals("saved again under its name", 1, m.recuperarPlaylist("B").getNumVideos());
        assertEquals(2, m.cargarPlayLists().size());

        Playlist guardada = m.recuperarPlaylist("A");
        // The playlist is loaded first, so the removal works on a saved copy; afterwards id 2 is
        // at the front.
        new sistema(c).borrarDePlaylist(guardada, guardada.getVideos().get(0));
        assertEquals("2", m.recuperarPlaylist("A").getVideos().get(0).idVideo);
        assertEquals(1, m.recuperarPlaylist("A").getNumVideos());

        // Deleting A leaves B, as sistema also sees.
        m.borrarPlayList(a);
        assertNull(m.recuperarPlaylist("A"));
        assertEquals(1, new sistema(c).recuperarPlaylists().size());
    }

    @Test
    public void favoritos() {
        FavoritosDataSource f = new FavoritosDataSource(c);
        f.open();
        Favorito uno = f.createFavorito("v1");
        assertEquals("v1", uno.getFavId());
        // Adding v1 again returns the existing row's id rather than a new one.
        assertEquals("once per video id", uno.getId(), f.createFavorito("v1").getId());
        f.createFavorito("v2");
        assertEquals(2, f.getAllFavoritos().size());
        Video v = new Video();
        v.setVideoId("v1");
        // Deletion matches by video id; the unknown id removes nothing, which leaves only v2.
        f.deleteFavorito(v);
        v.setVideoId("otro");
        f.deleteFavorito(v);
        assertEquals(1, f.getAllFavoritos().size());
        assertEquals("v2", f.getAllFavoritos().get(0).getFavId());
        f.close();
    }
}
