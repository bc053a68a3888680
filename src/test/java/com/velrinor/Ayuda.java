/*
 * Static helpers that drive Robolectric activities the way a user would. abrir opens a screen and
 * registers its controller, so girar and restaurar can rebuild that screen later. idle advances
 * the main looper, and esperar keeps idling and polling because list data comes from real
 * background threads. The press helpers end with idle so that effects are applied before the test
 * reads the screen.
 */
package com.velrinor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.ServiciosStandIn;

/** What the tests do as a user would: start a screen, wait for it, press, read. */
public final class Ayuda {

    public static <T extends Activity> T abrir(Class<T> pantalla, android.os.Bundle extras) throws Exception {
        // Starts the services before the activity's lifecycle runs.
        ServiciosStandIn.iniciar();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), pantalla);
        if (extras != null)
            i.putExtras(extras);
        return controlar(Robolectric.buildActivity(pantalla, i)).setup().get();
    }

    /** The controller of each screen opened here, to rotate or restore it later. */
    private static final java.util.Map<Activity, ActivityController<?>> CONTROLES = new java.util.WeakHashMap<>();

    private static <T extends Activity> ActivityController<T> controlar(ActivityController<T> c) {
        // Keys are activity instances held weakly, so an entry disappears once its screen is no
        // longer referenced.
        CONTROLES.put(c.get(), c);
        return c;
    }

    /** The screen rotated: re-created with its retained fragments, as after a configuration change. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T girar(T a) {
        // recreate keeps the same controller but swaps in a new activity, so the controller is
        // registered again under the new one. The screen passed in must have come from abrir or
        // girar.
        return controlar((ActivityController<T>) CONTROLES.get(a).recreate()).get();
    }

    /** The screen re-created from its saved state alone, as after its process was killed. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T restaurar(T a) {
        android.os.Bundle estado = new android.os.Bundle();
        // The state is saved through the old screen's controller. A new activity with the same
        // intent is then built from that state alone. The new activity is not registered, so it
        // can't be passed to girar or restaurar.
        CONTROLES.get(a).saveInstanceState(estado);
        return Robolectric.buildActivity((Class<T>) a.getClass(), a.getIntent()).setup(estado).get();
    }

    /** Runs what is due on the main thread, a frame's drawing included. */
    public static void idle() {
        // Moves the looper clock ahead 20 ms, running everything due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
    }

    /** Idles the main looper until the condition holds (the background tasks are real threads). */
    public static void esperar(BooleanSupplier condicion) throws InterruptedException {
        // Allows 20 seconds of wall time, checking every 20 ms with an idle in between. The final
        // assertion turns a timeout into a test failure.
        long fin = System.currentTimeMillis() + 20000;
        idle();
        while (!condicion.getAsBoolean() && System.currentTimeMillis() < fin) {
            Thread.sleep(20);
            idle();
        }
        assertTrue("timed out", condicion.getAsBoolean());
    }

    public static ListView lista(Activity a) {
        return (ListView) a.findViewById(android.R.id.list);
    }

    /** Scrolls to the end of an endless list until it has held still for a second; returns its size. */
    public static int cargarTodo(ListView l) throws InterruptedException {
        esperar(() -> l.getAdapter() != null && l.getAdapter().getCount() > 1);
        // quieta holds the time of the last change and the last count seen. The starting count of
        // -1 never matches, so the first pass records a change.
        long[] quieta = { 0, -1 };
        esperar(() -> {
            int n = l.getAdapter().getCount();
            l.setSelection(n - 1);
            // A null last row also counts as a change. Counts of 20, 20 with a null last row, then
            // 35, 35, settle only once 35 has held for more than a second.
            if (l.getAdapter().getItem(n - 1) == null || n != quieta[1]) {
                quieta[0] = System.currentTimeMillis();
                quieta[1] = n;
            }
            return System.currentTimeMillis() - quieta[0] > 1000;
        });
        return l.getAdapter().getCount();
    }

    /** The row of an endless list at position p, as the list shows it. */
    public static View fila(ListView l, int p) {
        // A null convertView makes the adapter build a fresh row on each call.
        return l.getAdapter().getView(p, null, l);
    }

    public static void pulsar(ListView l, int p) {
        l.performItemClick(fila(l, p), p, 0);
        idle();
    }

    public static void mantener(ListView l, int p) {
        // Calls the long-click listener directly, so the list must have one set.
        l.getOnItemLongClickListener().onItemLongClick(l, fila(l, p), p, 0);
        idle();
    }

    /** Action number pos of the quick-action popup last shown. */
    private static TextView accionVista(int pos) {
        // Children of the latest popup's content view in order, which for QuickAction is the order
        // the actions were added.
        return (TextView) ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView()).getChildAt(pos);
    }

    public static void accion(int pos) {
        accionVista(pos).performClick();
        idle();
    }

    public static String accionTitulo(int pos) {
        return accionVista(pos).getText().toString();
    }

    public static AlertDialog dialogo() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    public static void aceptar() {
        dialogo().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    public static Intent siguiente(Activity a) {
        // Takes the next started intent off Robolectric's queue, so a second call returns the one
        // after it.
        return shadowOf(a).getNextStartedActivity();
    }

    /** The first view of that class in the screen (action bar included). */
    public static <V extends View> V buscarVista(View raiz, Class<V> clase) {
        // Depth-first, checking each view before its children, so the first match in child order
        // wins.
        if (clase.isInstance(raiz))
            return clase.cast(raiz);
        if (raiz instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) raiz).getChildCount(); i++) {
                V v = buscarVista(((ViewGroup) raiz).getChildAt(i), clase);
                if (v != null)
                    return v;
            }
        return null;
    }

    private static java.util.ArrayList<View> itemsMenu(Activity a, String titulo) {
        idle();
        java.util.ArrayList<View> vistas = new java.util.ArrayList<>();
        // Matches text or content description containing the title, ignoring case, so a longer
        // label containing it matches too.
        a.getWindow().getDecorView().findViewsWithText(vistas, titulo,
                View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION | View.FIND_VIEWS_WITH_TEXT);
        return vistas;
    }

    public static boolean hayMenu(Activity a, String titulo) {
        return !itemsMenu(a, titulo).isEmpty();
    }

    /** Presses the action-bar menu item with that title. */
    public static void menu(Activity a, String titulo) {
        java.util.ArrayList<View> items = itemsMenu(a, titulo);
        assertTrue("no menu item " + titulo, !items.isEmpty());
        items.get(0).performClick();
        idle();
    }

    /** Types a query in the action bar's search box and submits it. */
    public static void buscarTexto(Activity a, String consulta) {
        menu(a, "Search");
        // The search view is looked up only after the Search item has been pressed. Passing true
        // submits the query.
        buscarVista(a.getWindow().getDecorView(), com.actionbarsherlock.widget.SearchView.class)
                .setQuery(consulta, true);
        idle();
    }

    /** Presses back as a user does. */
    public static void atras(Activity a) {
        // Sends only a key-down event, straight to the activity.
        a.onKeyDown(android.view.KeyEvent.KEYCODE_BACK,
                new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        idle();
    }

    /** What the player stand-in in that container shows. */
    public static String reproduciendo(Activity a) {
        return buscarVista(a.findViewById(R.id.contenedor_player), TextView.class).getText().toString();
    }

    public static String texto(View raiz, int id) {
        return ((TextView) raiz.findViewById(id)).getText().toString();
    }
}
