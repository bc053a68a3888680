/*
 * Checks Fr_DetallesVideo, the details screen for one video. It fills its text fields from the
 * "vid_sel" preferences, starts the player from the id in the "tipoBusqueda" extra and pages in
 * related videos below. The first test seeds the preferences from a most-viewed video, then
 * follows a related row into another details screen and adds a related row to favourites. The
 * second test opens an id with no seeded preferences to see the placeholder texts and how a short
 * score is shown.
 */
package com.velrinor.detallesVideo;

import static com.velrinor.Ayuda.*;
import static org.junit.Assert.*;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.velrinor.R;
import com.velrinor.listavideos.ServicioVideo;
import com.velrinor.listavideos.Video;
import com.velrinor.sql.FavoritosDataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Video details. */
@RunWith(RobolectricTestRunner.class)
public class Fr_DetallesVideoTest {

    /**
     * The video id goes under the key "tipoBusqueda", the same one Principal uses when it opens
     * this screen.
     */
    static Bundle video(String id) {
        Bundle b = new Bundle();
        b.putString("tipoBusqueda", id);
        return b;
    }

    @Test
    public void detalles() throws Exception {
        // Starts the video services before ServicioVideo is called, so the details come from a
        // known list.
        standin.ServiciosStandIn.iniciar();
        Video v = new ServicioVideo().ObtenerMasVistos().get(3);
        // The screen reads its texts from these preferences rather than from the intent, so they
        // must be written before it opens. commit() writes them at once.
        RuntimeEnvironment.getApplication().getSharedPreferences("vid_sel", Context.MODE_PRIVATE).edit()
                .putString("titulo", v.GetTitulo()).putString("autor", v.getAutor())
                .putString("fecha", v.getFechaSubida()).putString("reproducciones", v.getVisitas())
                .putString("puntuacion", "4.8571").putString("descripcion", "Texto")
                .putString("vid_id", v.getVideoId()).commit();
        Fr_DetallesVideo a = abrir(Fr_DetallesVideo.class, video(v.getVideoId()));
        // The player is started on the id from the extra.
        assertTrue(reproduciendo(a).contains(v.getVideoId()));
        View raiz = a.getWindow().getDecorView();
        assertEquals(v.GetTitulo(), texto(raiz, R.id.t_titulo_detalles));
        assertEquals(v.getAutor(), texto(raiz, R.id.t_autor_detalles));
        assertEquals("Publicado el " + v.getFechaSubida(), texto(raiz, R.id.t_fecha_detalles));
        assertEquals(v.getVisitas(), texto(raiz, R.id.t_repr_detalles));
        // The score 4.8571 is shown as 4.8.
        assertEquals("4.8", texto(raiz, R.id.t_punt_detalles));
        assertEquals("Texto", texto(raiz, R.id.t_desc_detalles));

        ListView relacionados = lista(a);
        int n = cargarTodo(relacionados);
        // Related videos come in pages of 5, so the total may pass 29 by up to one page, up to 35.
        assertTrue("pages of 5 until 29+: " + n, n >= 29 && n <= 35);
        Video r = (Video) relacionados.getAdapter().getItem(7);
        assertNotEquals(v.getVideoId(), r.getVideoId());
        pulsar(relacionados, 7);
        Intent otro = siguiente(a);
        assertEquals(Fr_DetallesVideo.class.getName(), otro.getComponent().getClassName());
        assertEquals(r.getVideoId(), otro.getStringExtra("tipoBusqueda"));
        // Opening a related row also writes its id to the "vid_sel" preferences for the next
        // screen.
        assertEquals(r.getVideoId(), a.getSharedPreferences("vid_sel", Context.MODE_PRIVATE).getString("vid_id", null));

        // Row 8 is long-pressed after row 7 was tapped. The list is still on this activity,
        // because the new screen is only an Intent under Robolectric.
        mantener(relacionados, 8);
        accion(0);
        FavoritosDataSource fav = new FavoritosDataSource(a);
        fav.open();
        assertEquals(((Video) relacionados.getAdapter().getItem(8)).getVideoId(),
                fav.getAllFavoritos().get(0).getFavId());
        fav.close();
    }

    @Test
    public void sinDatosYPuntuacionCorta() throws Exception {
        // With nothing in "vid_sel", every field shows its placeholder.
        Fr_DetallesVideo a = abrir(Fr_DetallesVideo.class, video("x"));
        View raiz = a.getWindow().getDecorView();
        assertEquals("Sin título", texto(raiz, R.id.t_titulo_detalles));
        assertEquals("Sin autor", texto(raiz, R.id.t_autor_detalles));
        assertEquals("Publicado el Sin fecha", texto(raiz, R.id.t_fecha_detalles));
        assertEquals("Sin descripción", texto(raiz, R.id.t_desc_detalles));

        // A score of "4" is too short for the one-decimal form, so the screen shows "-".
        a.getSharedPreferences("vid_sel", Context.MODE_PRIVATE).edit().putString("puntuacion", "4").commit();
        Fr_DetallesVideo b = abrir(Fr_DetallesVideo.class, video("x"));
        assertEquals("-", texto(b.getWindow().getDecorView(), R.id.t_punt_detalles));
    }
}
