/*
 * Checks item_clase, the row view used by every video list, by filling one row over and over with
 * videos built in the test. It covers cutting long titles, formatting seconds as a duration,
 * cutting the rating, showing or hiding the rank, and the "-" fields of an entry with no video.
 * Reusing the one row also checks that old values do not stay behind.
 */
package com.velrinor.listavideos;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.TextView;

import com.velrinor.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The row of every video list: title cut, rating cut, duration, rank, and the no-video entry. */
@RunWith(RobolectricTestRunner.class)
public class item_claseTest {

    /**
     * Builds a video with one empty thumbnail, since the row reads the thumbnail list.
     */
    static Video video(String titulo, String segundos, int indice) {
        Video v = new Video();
        v.SetTitulo(titulo);
        v.setAutor("autor");
        v.setVideoId("id");
        v.setVisitas("10");
        v.setValoracion("4.8571");
        v.setDuracion(segundos);
        v.setIndice(indice);
        ArrayList<Miniatura> m = new ArrayList<>();
        m.add(new Miniatura());
        v.setMiniaturas(m);
        return v;
    }

    static String ver(item_clase fila, int id) {
        return ((TextView) fila.findViewById(id)).getText().toString();
    }

    @Test
    public void fila() {
        item_clase fila = new item_clase(RuntimeEnvironment.getApplication());
        // A 49-character title, four more than the 45 the row keeps.
        String largo = "0123456789012345678901234567890123456789012345678";
        fila.setDatos(video(largo, "3725", -1));
        assertEquals(largo.substring(0, 45) + "...", ver(fila, R.id.item_titulo));
        // 3725 s = 1 h, 2 min, 5 s, so the row shows 1:02:05; hours appear only when there are
        // any.
        assertEquals("1:02:05", ver(fila, R.id.item_duracion));
        // The row shows two decimals of 4.8571, "4.85", where the details screen shows one.
        assertEquals("4.85", ver(fila, R.id.item_val));
        // An index of -1 hides the rank field, and the next line shows that 3 makes it visible.
        assertEquals(View.GONE, fila.findViewById(R.id.item_ind).getVisibility());
        fila.setDatos(video("Corto", "125", 3));
        assertEquals("Corto", ver(fila, R.id.item_titulo));
        assertEquals("2:05", ver(fila, R.id.item_duracion));
        assertEquals("3", ver(fila, R.id.item_ind));
        assertEquals(View.VISIBLE, fila.findViewById(R.id.item_ind).getVisibility());
        // A title of exactly 45 characters is shown as it is, and an index of 0 hides the rank
        // again.
        fila.setDatos(video(largo.substring(0, 45), "7", 0));
        assertEquals("nothing cut", largo.substring(0, 45), ver(fila, R.id.item_titulo));
        assertEquals("the reused row hides the last index", View.GONE, fila.findViewById(R.id.item_ind).getVisibility());
        assertEquals("0:07", ver(fila, R.id.item_duracion));

        // A duration of "x" is not a number, yet the "-1" id still shows "-".
        Video sin = video("Sin video", "x", 0);
        sin.setVideoId("-1");
        fila.setDatos(sin);
        assertEquals("-", ver(fila, R.id.item_duracion));
        assertEquals("-", ver(fila, R.id.item_visitas));
    }
}
