/*
 * Launches the main screen against the services set up by ServiciosStandIn.iniciar, then prints
 * what it shows and saves a picture of it. The order of steps matters. The services start before
 * the activity is built. The latest alert dialog is dismissed before anything else is read. The
 * list is polled until its adapter holds more than one row before any row is read. The PNG is
 * written under target/, which must already exist or the FileOutputStream constructor throws.
 */
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velrinor.Principal;
import com.velrinor.R;
import com.velrinor.listavideos.Video;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.ServiciosStandIn;

/**
 * Starts the app as its host would: the outside services answered by the stand-in in stubs/, the
 * launcher screen under Robolectric. Prints what the main screen shows and writes
 * target/principal.png. Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Runs before buildActivity so the services are ready when the activity's lifecycle
        // starts.
        ServiciosStandIn.iniciar();
        Principal principal = Robolectric.buildActivity(Principal.class).setup().get();
        System.out.println("Info message shown: " + ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        ListView inicio = null;
        // Polls for at most 20 seconds, 100 ms apart. Each pass runs the main looper's pending
        // work, so results posted from background threads reach the list. If the deadline passes
        // first, inicio may still be null or short and the reads below fail.
        for (long fin = System.currentTimeMillis() + 20000; System.currentTimeMillis() < fin; Thread.sleep(100)) {
            shadowOf(Looper.getMainLooper()).idle();
            inicio = (ListView) principal.findViewById(android.R.id.list);
            if (inicio != null && inicio.getAdapter() != null && inicio.getAdapter().getCount() > 1)
                break;
        }
        // Finds the label by indexing the same string array the spinner adapter was built from, at
        // the selected position.
        System.out.println("Action bar section: "
                + principal.getResources().getStringArray(R.array.miMusica_menu)[principal.getSupportActionBar().getSelectedNavigationIndex()]);
        PagerAdapter paginas = ((ViewPager) principal.findViewById(R.id.paginas)).getAdapter();
        StringBuilder titulos = new StringBuilder("Pages:");
        for (int i = 0; i < paginas.getCount(); i++)
            titulos.append(i == 0 ? " " : " | ").append(paginas.getPageTitle(i));
        System.out.println(titulos);
        System.out.println("Inicio:");
        for (int i = 0; i < inicio.getAdapter().getCount(); i++) {
            Object fila = inicio.getAdapter().getItem(i);
            // Rows that are not Video objects, whatever the adapter returns for them, are skipped.
            if (fila instanceof Video) {
                Video v = (Video) fila;
                System.out.println("  " + v.GetTitulo() + " — " + v.getAutor() + ", " + v.getVisitas() + " visitas");
            }
        }

        View pantalla = principal.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size in pixels; real pixels come from the
        // native graphics mode set on the class.
        Bitmap captura = Bitmap.createBitmap(pantalla.getWidth(), pantalla.getHeight(), Bitmap.Config.ARGB_8888);
        pantalla.draw(new android.graphics.Canvas(captura));
        try (FileOutputStream out = new FileOutputStream("target/principal.png")) {
            captura.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/principal.png");
    }
}
