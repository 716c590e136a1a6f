/*
 * Checks that the values on the preferences screen reach MainActivity and Aplicacion. The first
 * test pauses MainActivity, edits the settings through PreferenciasActivity's preference objects
 * and resumes it, as when the user comes back from the screen. The others call Aplicacion
 * directly, for duplicate codes and for zoom values that are not numbers.
 */
package es.daltarix.escaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PreferenciasTest {

    private static CheckBoxPreference casilla(PreferenciasActivity p, String clave) {
        return (CheckBoxPreference) p.findPreference(clave);
    }

    @Test
    public void losAjustesCambianMainActivityAlVolver() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Aplicacion aplic = (Aplicacion) main.get().getApplication();
        // Pausing first is like leaving MainActivity for the settings; the new values must be
        // taken up on resume.
        main.pause();

        PreferenciasActivity p = Robolectric.setupActivity(PreferenciasActivity.class);
        // Defaults: zoom and torch off, zoom value 0, history on, multiple reads off.
        assertFalse(casilla(p, "zoom").isChecked());
        assertFalse(casilla(p, "torch").isChecked());
        assertEquals("0", ((EditTextPreference) p.findPreference("zoomValor")).getText());
        assertTrue(casilla(p, "Historial").isChecked());
        assertFalse(casilla(p, "MultipleLectura").isChecked());
        casilla(p, "zoom").setChecked(true);
        casilla(p, "torch").setChecked(true);
        ((EditTextPreference) p.findPreference("zoomValor")).setText("40");
        casilla(p, "MultipleLectura").setChecked(true);

        main.resume();
        assertEquals(View.VISIBLE, main.get().miZoom.getVisibility());
        assertTrue(aplic.isTorch());
        assertEquals(40, aplic.getZoomValor());
        // With MultipleLectura on, the same code read twice is stored twice.
        Tramas.leer(main.get(), "96385074");
        Tramas.leer(main.get(), "96385074");
        assertEquals(2, aplic.getLista().size());

        main.pause();
        // History off: the code is still shown but not stored, so the list stays at 2.
        casilla(p, "Historial").setChecked(false);
        main.resume();
        Tramas.leer(main.get(), "4006381333931");
        assertEquals("4006381333931", main.get().codBarras.getText().toString());
        assertEquals(2, aplic.getLista().size());
    }

    @Test
    public void sinLecturaMultipleUnCodigoSeGuardaUnaVez() {
        Aplicacion aplic = (Aplicacion) RuntimeEnvironment.getApplication();
        // Without multiple reads, duplicates are matched by digits alone, so the same code with
        // another type is not added.
        aplic.AñadirCodBarras("96385074", "EAN8");
        aplic.AñadirCodBarras("96385074", "EAN13");
        assertEquals(1, aplic.getLista().size());
    }

    @Test
    public void unZoomGuardadoQueNoEsNumeroNoCambiaElZoom() {
        Aplicacion aplic = (Aplicacion) RuntimeEnvironment.getApplication();
        // 25 sets the value; a non-number and null then leave it at 25.
        aplic.zoomValorDePreferencias("25");
        aplic.zoomValorDePreferencias("x");
        aplic.zoomValorDePreferencias(null);
        assertEquals(25, aplic.getZoomValor());
    }
}
