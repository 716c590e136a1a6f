/*
 * Drives MainActivity through Tramas. Each read draws a code into an NV21 frame, hands it to the
 * camera's preview callback and runs the main looper so the result reaches the screen. A good read
 * shows the digits, plays one tone, shows a toast with the code and stores it in the application's
 * list. Bad check digits, blank frames and repeats of the last code change nothing. Other tests
 * cover the floating menu, the wake lock across the activity's life, and closing when OpenCV fails
 * to load.
 */
package es.daltarix.escaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.android.LoaderCallbackInterface;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowToneGenerator;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity actividad;
    private Aplicacion aplic;

    @Before
    public void abrir() {
        actividad = Robolectric.buildActivity(MainActivity.class).setup().get();
        aplic = (Aplicacion) actividad.getApplication();
    }

    private String texto(int id) {
        return ((TextView) actividad.findViewById(id)).getText().toString();
    }

    /**
     * Everything one announced read leaves behind; the counts of 1 mean it fits only the first
     * read of a test.
     */
    private void comprobarLeido(String codigo, String tipo) {
        assertEquals(codigo, texto(R.id.CodBarras));
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
        View toast = ShadowToast.getLatestToast().getView();
        assertEquals(codigo, ((TextView) toast.findViewById(R.id.barras_toast)).getText().toString());
        assertEquals(1, aplic.getLista().size());
        assertEquals(codigo, aplic.getLista().get(0).getCodigo());
        assertEquals(tipo, aplic.getLista().get(0).getTipo());
    }

    @Test
    public void leeUnEan13() {
        Tramas.leer(actividad, "4006381333931");
        comprobarLeido("4006381333931", "EAN13");
    }

    @Test
    public void leeUnEan8() {
        Tramas.leer(actividad, "96385074");
        comprobarLeido("96385074", "EAN8");
    }

    @Test
    public void unCodigoMaloOUnaTramaSinCodigoNoCambianNada() {
        Tramas.leer(actividad, "4006381333932");
        Tramas.leer(actividad, "96385075");
        // A null frame is plain white with no code in it.
        Tramas.leer(actividad, null);
        assertEquals("", texto(R.id.CodBarras));
        assertTrue(ShadowToneGenerator.getPlayedTones().isEmpty());
        assertFalse(aplic.hayDatosLista());
    }

    @Test
    public void elMismoCodigoNoSeAnunciaDosVeces() {
        Tramas.leer(actividad, "4006381333931");
        Tramas.leer(actividad, "4006381333931");
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
        // Only the first of two reads in a row plays a tone; after a different code, the first one
        // counts as new again, giving 1 tone and then 3.
        Tramas.leer(actividad, "96385074");
        Tramas.leer(actividad, "4006381333931");
        assertEquals(3, ShadowToneGenerator.getPlayedTones().size());
        assertEquals("4006381333931", texto(R.id.CodBarras));
    }

    @Test
    public void dosTramasAntesDelHandlerSeAnuncianUnaVez() {
        // The first frame goes to the callback without the looper running, so two frames of the
        // same code are waiting when the handler runs; only one tone may come of them.
        shadowOf(Tramas.camara(actividad)).invokePreviewCallback(Tramas.trama("96385074"));
        Tramas.leer(actividad, "96385074");
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
    }

    @Test
    public void elMenuFlotante() {
        View fab = actividad.findViewById(R.id.fab);
        View barra = actividad.findViewById(R.id.uno);
        assertFalse(barra.isShown());
        // Clicking the button opens the toolbar and hides the button; clicking it again closes the
        // toolbar.
        fab.performClick();
        assertTrue(barra.isShown());
        assertFalse(fab.isShown());
        fab.performClick();
        assertFalse(barra.isShown());
        assertTrue(fab.isShown());

        fab.performClick();
        // The toolbar's item uno only closes it.
        actividad.findViewById(R.id.uno).performClick();
        assertTrue(fab.isShown());

        // With nothing read, item tres shows a toast and starts no activity; after a read it opens
        // ListadoBarras.
        actividad.findViewById(R.id.tres).performClick();
        assertEquals("El Historial está vacío.", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(actividad).getNextStartedActivity());

        Tramas.leer(actividad, "4006381333931");
        fab.performClick();
        actividad.findViewById(R.id.tres).performClick();
        assertEquals(ListadoBarras.class.getName(),
                shadowOf(actividad).getNextStartedActivity().getComponent().getClassName());
        assertTrue(fab.isShown());

        fab.performClick();
        // Item cuatro opens the preferences screen and, like tres, closes the toolbar.
        actividad.findViewById(R.id.cuatro).performClick();
        assertEquals(PreferenciasActivity.class.getName(),
                shadowOf(actividad).getNextStartedActivity().getComponent().getClassName());
        assertTrue(fab.isShown());
    }

    @Test
    public void elWakelockSeSueltaAlSalir() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(c.get().wakelock.isHeld());
        // A stop and restart keep the lock held; only destroy releases it.
        c.pause().stop().saveInstanceState(new Bundle()).restart().start().resume();
        assertTrue(c.get().wakelock.isHeld());
        c.pause().stop().destroy();
        assertFalse(c.get().wakelock.isHeld());
    }

    @Test
    public void sinOpenCvSeCierra() {
        // INIT_FAILED is the status OpenCVLoader.initAsync reports when OpenCV's natives fail to
        // load.
        actividad.onManagerConnected(LoaderCallbackInterface.INIT_FAILED);
        assertEquals("OpenCV no se cargo", ShadowToast.getTextOfLatestToast());
        assertTrue(actividad.isFinishing());
    }
}
