/*
 * Calls ServicioVideo after starting the video services and checks paging, ordering, category,
 * period and word filters, related videos and lookup by id. It also reads one chart through
 * JSONParser. Each call returns a list of Video; the two helpers turn a list into its ids and a
 * video's visit count into a number for order checks.
 */
package com.velrinor.listavideos;

import static org.junit.Assert.*;

import com.velrinor.json.JSONParser;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ServiciosStandIn;

/** The video service calls, answered by the stand-in; and a chart read through JSONParser. */
@RunWith(RobolectricTestRunner.class)
public class ServicioVideoTest {

    /**
     * JUnit makes a new test object for each test, so each test gets its own ServicioVideo.
     */
    ServicioVideo s = new ServicioVideo();

    @Before
    public void servicios() throws Exception {
        // Runs before every test so that each call gets an answer.
        ServiciosStandIn.iniciar();
    }

    static List<String> ids(List<Video> vs) {
        List<String> ids = new ArrayList<>();
        for (Video v : vs)
            ids.add(v.getVideoId());
        return ids;
    }

    static long vistas(Video v) {
        // The visit count is a decimal string; parseLong throws if it is not a number.
        return Long.parseLong(v.getVisitas());
    }

    @Test
    public void paginasYFeeds() {
        List<String> veinte = ids(s.ObtenerUltimosDestacados(1, 20));
        assertEquals(20, veinte.size());
        // Start indexes count from 1: (1, 10) gives items 0–9 and (11, 10) gives items 10–19 of
        // the 20.
        assertEquals(veinte.subList(0, 10), ids(s.ObtenerUltimosDestacados(1, 10)));
        assertEquals(veinte.subList(10, 20), ids(s.ObtenerUltimosDestacados(11, 10)));
        // A start past the end gives an empty list, not an error.
        assertTrue(s.ObtenerUltimosDestacados(1000, 10).isEmpty());

        List<Video> vistos = s.ObtenerMasVistos();
        assertEquals(15, vistos.size());
        // Most viewed has 15 entries in falling visit order.
        for (int i = 1; i < vistos.size(); i++)
            assertTrue(vistas(vistos.get(i - 1)) >= vistas(vistos.get(i)));
        List<Video> recientes = s.ObtenerMasRecientes();
        for (int i = 1; i < recientes.size(); i++)
            assertTrue(recientes.get(i - 1).getFechaSubida().compareTo(recientes.get(i).getFechaSubida()) >= 0);
        assertEquals(25, s.ObtenerMasComentados().size());
        List<Video> valorados = s.ObtenerPrueba(1, 5);
        assertEquals(5, valorados.size());
        // ObtenerPrueba returns the top rated, so the first video's rating is at least the
        // fifth's.
        assertTrue(Double.parseDouble(valorados.get(0).getValoracion()) >= Double.parseDouble(valorados.get(4).getValoracion()));
    }

    @Test
    public void categoriaOrdenPeriodoYPalabras() {
        List<String> metal = Arrays.asList("Hierro Negro", "Trueno");
        // Only the authors of the metal videos may appear; start 1 and count 50 covers them all.
        List<Video> heavy = s.ObtenerPorCategoria(ServicioVideo.C_METAL, ServicioVideo.T_MAS_RELEVANTES, ServicioVideo.T_SIEMPRE, 1, 50);
        assertFalse(heavy.isEmpty());
        for (Video v : heavy)
            assertTrue(metal.contains(v.getAutor()));
        for (Video v : s.ObtenerPorCategoria(ServicioVideo.C_RB, ServicioVideo.T_MAS_RELEVANTES, ServicioVideo.T_SIEMPRE, 1, 50))
            assertTrue(Arrays.asList("Miel Soul", "Dani Terciopelo").contains(v.getAutor()));

        // All categories at once give at least 130 videos, in falling visit order.
        List<Video> todas = s.ObtenerPorCategoria(ServicioVideo.C_TODA, ServicioVideo.T_MAS_VISTOS, ServicioVideo.T_SIEMPRE, 1, 200);
        assertTrue(todas.size() >= 130);
        for (int i = 1; i < todas.size(); i++)
            assertTrue(vistas(todas.get(i - 1)) >= vistas(todas.get(i)));

        List<Video> semana = s.ObtenerPorCategoria(ServicioVideo.C_TODA, ServicioVideo.T_MAS_RECIENTES, ServicioVideo.T_ESTA_SEMANA, 1, 200);
        assertTrue(semana.size() > 0 && semana.size() < todas.size());
        // Today minus 7 days as an ISO string, so "this week" means uploaded after that day.
        String haceUnaSemana = LocalDate.now().minusDays(7).toString();
        for (Video v : semana)
            assertTrue(v.getFechaSubida().compareTo(haceUnaSemana) > 0);
        // The "today" period must give fewer videos than "this month".
        assertTrue(s.ObtenerPorCategoria(ServicioVideo.C_TODA, ServicioVideo.T_MAS_RELEVANTES, ServicioVideo.T_HOY, 1, 200).size()
                < s.ObtenerPorCategoria(ServicioVideo.C_TODA, ServicioVideo.T_MAS_RELEVANTES, ServicioVideo.T_ESTE_MES, 1, 200).size());

        // The words are passed as written, encoded space included, and must only match the author
        // "Pulso 3000".
        List<Video> busqueda = s.ObtenerPorBusqueda("Pulso%203000", ServicioVideo.T_MAS_RELEVANTES, ServicioVideo.T_SIEMPRE, 1, 15);
        assertFalse(busqueda.isEmpty());
        for (Video v : busqueda)
            assertEquals("Pulso 3000", v.getAutor());
        assertTrue(s.ObtenerPorBusqueda("zzzz", ServicioVideo.T_MAS_RELEVANTES, ServicioVideo.T_SIEMPRE, 1, 15).isEmpty());
    }

    @Test
    public void relacionadosYPorId() {
        Video v = s.ObtenerMasVistos().get(0);
        List<String> rel = ids(s.ObtenerRelacionados(v.getVideoId(), 1, 5));
        assertEquals(5, rel.size());
        // A video is never among its own related videos.
        assertFalse(rel.contains(v.getVideoId()));
        // Start 4 and count 2 give related videos 3 and 4, the tail of the first five.
        assertEquals(rel.subList(3, 5), ids(s.ObtenerRelacionados(v.getVideoId(), 4, 2)));

        Video uno = s.ObtenerPorId(v.getVideoId());
        assertEquals(v.GetTitulo(), uno.GetTitulo());
        assertEquals(v.getAutor(), uno.getAutor());
        assertEquals(v.getDuracion(), uno.getDuracion());
        assertNotNull(uno.getMiniaturas().get(0).miniatura);
        // An unknown id still gives a Video, but its title is null.
        assertNull("an unknown id", s.ObtenerPorId("noExisteEsteId").GetTitulo());
    }

    @Test
    public void listaDeExitos() throws Exception {
        List<NameValuePair> p = new ArrayList<>();
        p.add(new BasicNameValuePair("id", "los40"));
        // JSONParser sends the chart id as a GET parameter and returns the parsed JSON object.
        JSONObject json = new JSONParser().makeHttpRequest("http://listas.example/api", "GET", p);
        JSONArray lista = json.getJSONArray("lista");
        assertEquals(20, lista.length());
        assertTrue(json.getString("fecha_actual").split(" ").length >= 3);
        boolean sinVideo = false;
        for (int i = 0; i < lista.length(); i++) {
            JSONObject c = lista.getJSONObject(i);
            // Entries with the id "-1" have no video and no "visitas" key. Every other entry's
            // title matches the video looked up by its id.
            if (c.getString("video_id").equals("-1")) {
                sinVideo = true;
                assertFalse(c.has("visitas"));
            } else
                assertEquals(c.getString("titulo"), s.ObtenerPorId(c.getString("video_id")).GetTitulo());
        }
        assertTrue(sinVideo);
        p.set(0, new BasicNameValuePair("id", "noExiste"));
        // An unknown chart id gives null instead of an object.
        assertNull(new JSONParser().makeHttpRequest("http://listas.example/api", "GET", p));
    }
}
