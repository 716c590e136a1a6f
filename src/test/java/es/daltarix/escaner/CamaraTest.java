/*
 * Checks the camera settings MainActivity applies when it opens. Each test stores the torch and
 * zoom preferences, builds the activity and reads back the parameters of the camera its view
 * opened. The @Before step gives the camera a zoom range of 0 to 30 and offers continuous focus, a
 * barcode scene and a torch, so each test can see these chosen or dropped.
 */
package es.daltarix.escaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.hardware.Camera;
import android.preference.PreferenceManager;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** MiCamaraView.initializeCamera: the settings it asks of the camera at start. */
@RunWith(RobolectricTestRunner.class)
public class CamaraTest {

    private Camera.Parameters params;

    @Before
    public void camaraConZoom() {
        // Set before abrir runs, so the camera the activity opens starts from these capabilities;
        // sinModosDeFlashSeQuitaLaLinterna removes one of them first.
        params = Camera.open().getParameters();
        params.set("zoom-supported", "true");
        params.set("max-zoom", "30");
        params.set("focus-mode-values", "auto,continuous-picture");
        params.set("scene-mode-values", "auto,barcode");
        params.set("flash-mode-values", "off,torch");
    }

    /**
     * commit rather than apply, so the values are stored before the activity reads them during
     * setup.
     */
    private MainActivity abrir(boolean torch, String zoomValor) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("torch", torch).putString("zoomValor", zoomValor).commit();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void aplicaLosAjustesAlEmpezar() {
        MainActivity actividad = abrir(true, "50");
        Camera.Parameters p = Tramas.camara(actividad).getParameters();
        assertEquals(640, p.getPreviewSize().width);
        assertEquals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE, p.getFocusMode());
        assertEquals(Camera.Parameters.SCENE_MODE_BARCODE, p.getSceneMode());
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, p.getFlashMode());
        // The stored zoom acts as a percentage of max-zoom: 50 of 30 gives 15.
        assertEquals(15, p.getZoom());

        SeekBar barra = (SeekBar) actividad.findViewById(R.id.CameraZoomControls);
        assertEquals(30, barra.getMax());
        // The bar's max equals max-zoom, so its progress is the zoom index itself: 7 gives zoom 7.
        barra.setProgress(7);
        assertEquals(7, Tramas.camara(actividad).getParameters().getZoom());
    }

    @Test
    public void conLinternaSeEcualizaLaLinea() {
        MainActivity actividad = abrir(true, "0");
        assertTrue(((Aplicacion) actividad.getApplication()).isTorch());
        // With the torch on, a frame is still read and stored exactly once.
        Tramas.leer(actividad, "4006381333931");
        assertEquals(1, ((Aplicacion) actividad.getApplication()).getLista().size());
    }

    @Test
    public void sinModosDeFlashSeQuitaLaLinterna() {
        // With no flash modes offered, the torch preference is dropped even though it was stored
        // as true.
        params.remove("flash-mode-values");
        MainActivity actividad = abrir(true, "0");
        assertFalse(((Aplicacion) actividad.getApplication()).isTorch());
    }

    @Test
    public void unZoomGuardadoFueraDeRangoOQueRedondeaACeroNoCambiaElZoom() {
        // On a max of 30: 150 is over 100, and 1 gives 0.3, which rounds to 0, so both leave the
        // zoom at 4; 100 gives 30.
        params.setZoom(4);
        assertEquals(4, Tramas.camara(abrir(false, "150")).getParameters().getZoom());
        assertEquals(4, Tramas.camara(abrir(false, "1")).getParameters().getZoom());
        assertEquals(30, Tramas.camara(abrir(false, "100")).getParameters().getZoom());
    }
}
