/*
 * Drives Principal, the app's start screen, through Robolectric and checks its three swipe pages:
 * the home feed, the category buttons and the expandable charts list. Each test opens a fresh
 * Principal with the static Ayuda helpers, acts on a page, and then checks the Intent that
 * follows: its target class and its extras. The info message is the only state carried between
 * activities in one test. Ticking its box on one Principal stops it on every later one, so those
 * steps must run in the order written.
 */
package com.velrinor;

import static com.velrinor.Ayuda.*;
import static org.junit.Assert.*;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.velrinor.favoritos.Fr_Favoritos;
import com.velrinor.listaExpandible.Fr_lista;
import com.velrinor.listavideos.Video;
import com.velrinor.playlists.Dialog_PlayLists;
import com.velrinor.playlists.Fr_PlayLists;
import com.velrinor.detallesVideo.Fr_DetallesVideo;
import com.velrinor.sql.FavoritosDataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The main screen, the home feed, the categories and the charts list: all reached from Principal. */
@RunWith(RobolectricTestRunner.class)
public class PrincipalTest {

    @Test
    public void pantallaPrincipal() throws Exception {
        // A null bundle opens the screen with no extras, the way a launcher would.
        Principal p = abrir(Principal.class, null);
        ViewPager paginas = (ViewPager) p.findViewById(R.id.paginas);
        // The three page titles must match the three action-bar navigation items, and the first
        // page must be the one selected at start.
        assertEquals(3, paginas.getAdapter().getCount());
        assertEquals("Inicio", paginas.getAdapter().getPageTitle(0));
        assertEquals("Categorías", paginas.getAdapter().getPageTitle(1));
        assertEquals("Listas", paginas.getAdapter().getPageTitle(2));
        assertEquals(0, p.getSupportActionBar().getSelectedNavigationIndex());
        assertEquals(3, p.getSupportActionBar().getNavigationItemCount());

        // info message 1: shown until its box is ticked and OK pressed
        assertTrue(dialogo().isShowing());
        // Accepting with the box unticked only closes the message, so the next Principal shows it
        // again.
        aceptar();
        Principal otra = abrir(Principal.class, null);
        assertTrue("shown again while not ticked", dialogo().isShowing());
        ((CheckBox) dialogo().findViewById(R.id.checkBox1)).setChecked(true);
        aceptar();
        // The dialog is dismissed by hand so that the check below only sees a dialog raised by the
        // new Principal.
        dialogo().dismiss();
        abrir(Principal.class, null);
        // The ticked box was remembered across activities, so a new Principal no longer shows the
        // message.
        assertFalse(dialogo().isShowing());

        // Navigation index 1 leads to favourites and also finishes the current Principal, so the
        // back stack keeps no old start screen.
        otra.onNavigationItemSelected(1, 0);
        assertEquals(Fr_Favoritos.class.getName(), siguiente(otra).getComponent().getClassName());
        assertTrue(otra.isFinishing());
        p.onNavigationItemSelected(2, 0);
        assertEquals(Fr_PlayLists.class.getName(), siguiente(p).getComponent().getClassName());
    }

    @Test
    public void inicio() throws Exception {
        Principal p = abrir(Principal.class, null);
        // the page is left while its first batch loads, then shown again: it loads anew
        fila(lista(p), 0);
        ViewPager paginas = (ViewPager) p.findViewById(R.id.paginas);
        paginas.setCurrentItem(2, false);
        // The pause lets the first batch's background load finish while the page is hidden. The
        // test then checks that returning to the page loads again and does not reuse half a
        // result.
        Thread.sleep(500);
        idle();
        paginas.setCurrentItem(0, false);
        ListView l = lista(p);
        int total = cargarTodo(l);
        // The 29 to 40 range lets the last batch overshoot the 29-row stop by the size of one
        // batch.
        assertTrue("stops after 29+ rows: " + total, total >= 29 && total <= 40);

        Video v = (Video) l.getAdapter().getItem(0);
        android.view.View fila = fila(l, 0);
        assertEquals(v.GetTitulo(), texto(fila, R.id.item_titulo));
        assertEquals(v.getAutor(), texto(fila, R.id.item_autor));
        assertEquals(v.getVisitas(), texto(fila, R.id.item_visitas));
        // Durations read like "3:45": at least one minutes digit, then exactly two seconds digits.
        assertTrue(texto(fila, R.id.item_duracion).matches("\\d+:\\d\\d"));
        assertNotNull(((android.graphics.drawable.BitmapDrawable) fila.findViewById(R.id.layout_previsualizacion)
                .getBackground()).getBitmap());

        pulsar(l, 0);
        Intent detalles = siguiente(p);
        assertEquals(Fr_DetallesVideo.class.getName(), detalles.getComponent().getClassName());
        // The video id travels under the extra named "tipoBusqueda". The title is also written to
        // the "vid_sel" preferences, which the details screen reads.
        assertEquals(v.getVideoId(), detalles.getStringExtra("tipoBusqueda"));
        assertEquals(v.GetTitulo(), p.getSharedPreferences("vid_sel", Context.MODE_PRIVATE).getString("titulo", null));

        Video v2 = (Video) l.getAdapter().getItem(2);
        // A long press on row 2 opens the action list: action 0 adds to favourites and action 1
        // adds to a playlist.
        mantener(l, 2);
        assertEquals("Agregar a favoritos", accionTitulo(0));
        assertEquals("Agregar a playlist", accionTitulo(1));
        accion(0);
        FavoritosDataSource fav = new FavoritosDataSource(p);
        fav.open();
        // Robolectric gives each test an empty app database, so the one new favourite is entry 0.
        assertEquals(v2.getVideoId(), fav.getAllFavoritos().get(0).getFavId());
        fav.close();
        mantener(l, 2);
        // Action 1 opens Dialog_PlayLists with the row's title and id as extras, so that dialog
        // can save the video without looking it up again.
        accion(1);
        Intent dialogo = siguiente(p);
        assertEquals(Dialog_PlayLists.class.getName(), dialogo.getComponent().getClassName());
        assertEquals(v2.GetTitulo(), dialogo.getStringExtra("titulo"));
        assertEquals(v2.getVideoId(), dialogo.getStringExtra("id"));
    }

    @Test
    public void categorias() throws Exception {
        Principal p = abrir(Principal.class, null);
        ((ViewPager) p.findViewById(R.id.paginas)).setCurrentItem(1);
        idle();
        int[] ids = { R.id.catAll, R.id.catPop, R.id.catRock, R.id.catHipHop, R.id.catReggae,
                R.id.catJazz, R.id.catRB, R.id.catDance, R.id.catElectro, R.id.catMetal,
                R.id.catLatina, R.id.catCountry, R.id.catClasica, R.id.catCovers,
                R.id.catTutoriales, R.id.catBlues, R.id.catReligiosa };
        // The category strings line up index by index with the buttons above; "" for catAll means
        // no category filter. The strings are compared as written, encoded characters included.
        String[] categorias = { "", "pop", "rock", "hip-hop|hiphop|rap", "reggae", "jazz", "r%26b",
                "dance", "electronic|electronica", "metal|heavy", "latina|latin", "country",
                "classic|clasica", "cover", "lessons|tutorial|leccion|lesson|clase", "blues",
                "gospel|religiosa" };
        for (int i = 0; i < ids.length; i++) {
            ImageButton b = (ImageButton) p.findViewById(ids[i]);
            // Each button sits in a FrameLayout whose second child is its caption, and the caption
            // must not be empty.
            TextView palabra = (TextView) ((FrameLayout) b.getParent()).getChildAt(1);
            assertFalse(palabra.getText().toString().isEmpty());
            b.performClick();
            Intent lista = siguiente(p);
            assertEquals(ListaVideosGenerica.class.getName(), lista.getComponent().getClassName());
            // Search type 0 marks a category search in ListaVideosGenerica.
            assertEquals(0, lista.getIntExtra("tipoBusqueda", -1));
            assertEquals(categorias[i], lista.getStringExtra("categoria"));
        }
    }

    @Test
    public void listas() throws Exception {
        Principal p = abrir(Principal.class, null);
        ((ViewPager) p.findViewById(R.id.paginas)).setCurrentItem(2);
        idle();
        ExpandableListView listas = (ExpandableListView) p.findViewById(R.id.listas_expandible);
        android.widget.ExpandableListAdapter a = listas.getExpandableListAdapter();
        assertEquals(7, a.getGroupCount());
        int total = 0;
        for (int g = 0; g < a.getGroupCount(); g++)
            total += a.getChildrenCount(g);
        // The 7 groups hold 17 charts in all, 8 of them in group 1.
        assertEquals(17, total);
        assertEquals("Estados Unidos", a.getGroup(1));
        assertEquals(8, a.getChildrenCount(1));
        TextView grupo = (TextView) a.getGroupView(1, false, null, listas);
        assertEquals("Estados Unidos", grupo.getText().toString());
        // Groups and children each carry a left compound drawable as their icon.
        assertNotNull(grupo.getCompoundDrawables()[0]);
        TextView hijo = (TextView) a.getChildView(1, 0, false, null, listas);
        assertEquals("Billboard Hot 100", hijo.getText().toString());
        assertNotNull(hijo.getCompoundDrawables()[0]);

        listas.expandGroup(1);
        idle();
        // With only group 1 expanded, flat positions are group 0 at 0, group 1 at 1 and its first
        // child at 2. That is why the click uses position 2.
        listas.performItemClick(hijo, 2, a.getChildId(1, 0));
        Intent i = siguiente(p);
        assertEquals(Fr_lista.class.getName(), i.getComponent().getClassName());
        // Billboard Hot 100 is chart id 1. Its icon resource, name and URL travel with it, so
        // Fr_lista needs no lookup.
        assertEquals(1, i.getIntExtra("idLista", -1));
        assertEquals(R.drawable.icon_billboard, i.getIntExtra("idIcon", -1));
        assertEquals("Billboard Hot 100", i.getStringExtra("nombreLista"));
        assertTrue(i.hasExtra("urlLista"));

        // Fr_MostrarListas, the charts page, also works as an activity of its own and builds the
        // same 7 groups.
        Fr_MostrarListas sola = org.robolectric.Robolectric.buildActivity(Fr_MostrarListas.class).setup().get();
        assertEquals(7, ((ExpandableListView) sola.findViewById(R.id.listas_expandible))
                .getExpandableListAdapter().getGroupCount());
    }
}
