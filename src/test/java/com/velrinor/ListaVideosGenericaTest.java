/*
 * Robolectric tests of ListaVideosGenerica opened by category and by keyword. They check the ad
 * view and the filtered results, and that changing the order or period spinner puts a freshly
 * loaded ListView in place. They also check that a restored screen reloads the same results, and
 * that a search from the action bar starts a new screen carrying both the plain and the
 * percent-encoded query.
 */
package com.velrinor;

import static com.velrinor.Ayuda.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.ads.AdView;
import com.velrinor.listavideos.ServicioVideo;
import com.velrinor.listavideos.Video;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The category and keyword lists. */
@RunWith(RobolectricTestRunner.class)
public class ListaVideosGenericaTest {

    /**
     * Extras for a category search; the category string is passed exactly as given.
     */
    static Bundle categoria(String c) {
        Bundle b = new Bundle();
        b.putInt("tipoBusqueda", ServicioVideo.TBUSQUEDA_CAT);
        b.putString("categoria", c);
        return b;
    }

    /**
     * Extras for a keyword search, holding the query both as typed and percent-encoded by
     * Uri.encode, which turns a space into %20 and & into %26.
     */
    static Bundle busqueda(String q) {
        Bundle b = new Bundle();
        b.putInt("tipoBusqueda", ServicioVideo.TBUSQUEDA_BUSC);
        b.putString("cadenaBusqueda", q);
        b.putString("cadenaBusquedaUrl", android.net.Uri.encode(q));
        return b;
    }

    static Video video(ListView l, int i) {
        return (Video) l.getAdapter().getItem(i);
    }

    @Test
    public void categoriaYSpinners() throws Exception {
        ListaVideosGenerica a = abrir(ListaVideosGenerica.class, categoria("hip-hop|hiphop|rap"));
        // The ad view must be the first child of the ad container.
        assertTrue(((LinearLayout) a.findViewById(R.id.contPubli)).getChildAt(0) instanceof AdView);
        ListView l = lista(a);
        int n = cargarTodo(l);
        assertTrue(n > 5);
        List<String> raperos = Arrays.asList("MC Ráfaga", "Kilo Verso", "La Cuadra", "Rima Fina");
        for (int i = 0; i < n; i++)
            assertTrue(raperos.contains(video(l, i).getAutor()));

        // order: most viewed, reloaded from the first result
        ((Spinner) a.findViewById(R.id.spinner_modo)).setSelection(2);
        // The idle lets the new selection reload the results, which replaces the ListView.
        idle();
        ListView ordenada = lista(a);
        assertNotSame(l, ordenada);
        int m = cargarTodo(ordenada);
        // Reordering keeps the same results, so the full count is unchanged, and visits never rise
        // further down the list.
        assertEquals(n, m);
        for (int i = 1; i < m; i++)
            assertTrue(Long.parseLong(video(ordenada, i - 1).getVisitas())
                    >= Long.parseLong(video(ordenada, i).getVisitas()));

        // period: today, on all music
        ListaVideosGenerica todas = abrir(ListaVideosGenerica.class, categoria(""));
        ListView siempre = lista(todas);
        // Only the first rows are awaited here, because the period change follows at once.
        esperar(() -> siempre.getAdapter() != null && siempre.getAdapter().getCount() > 1);
        ((Spinner) todas.findViewById(R.id.spinner_tiempo)).setSelection(0);
        idle();
        ListView hoy = lista(todas);
        assertNotSame(siempre, hoy);
        int h = cargarTodo(hoy);
        // Fewer than 20 rows, each uploaded on today's yyyy-MM-dd date from LocalDate.now.
        assertTrue(h > 0 && h < 20);
        for (int i = 0; i < h; i++)
            assertEquals(LocalDate.now().toString(), video(hoy, i).getFechaSubida());
    }

    @Test
    public void palabrasYSinResultados() throws Exception {
        ListaVideosGenerica a = abrir(ListaVideosGenerica.class, busqueda("Dúo Brisa"));
        assertEquals("Dúo Brisa", texto(a.getSupportActionBar().getCustomView(), R.id.busqueda_cadena));
        ListView l = lista(a);
        int n = cargarTodo(l);
        assertTrue(n > 0);
        for (int i = 0; i < n; i++)
            assertEquals("Dúo Brisa", video(l, i).getAutor());
        // A screen rebuilt from saved state alone must load the list again to the same count.
        assertEquals("re-created from saved state", n, cargarTodo(lista(restaurar(a))));

        // "&" is a word of the search, not the start of another parameter: no song holds it
        buscarTexto(a, "Noche & Día");
        // siguiente takes the intent that the search started; the source screen must be finishing.
        Intent i = siguiente(a);
        assertEquals(ListaVideosGenerica.class.getName(), i.getComponent().getClassName());
        assertEquals(1, i.getIntExtra("tipoBusqueda", -1));
        assertEquals("Noche & Día", i.getStringExtra("cadenaBusqueda"));
        assertEquals("Noche%20%26%20D%C3%ADa", i.getStringExtra("cadenaBusquedaUrl"));
        assertTrue(a.isFinishing());

        ListaVideosGenerica nada = abrir(ListaVideosGenerica.class, i.getExtras());
        // With no results, the empty message is shown and the list frame is hidden.
        esperar(() -> nada.findViewById(R.id.lista_sinresul).getVisibility() == View.VISIBLE);
        assertEquals("No se encontraron resultados", texto(nada.getWindow().getDecorView(), R.id.lista_sinresul));
        assertEquals(View.GONE, nada.findViewById(R.id.frame_cont_lista).getVisibility());
    }
}
