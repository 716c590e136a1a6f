/*
 * Puts an EAN-13 and an EAN-8 code in the application's list, then opens ListadoBarras. It checks
 * that its RecyclerView shows one card per code, in the order added, with the digits, the type and
 * a date in the dd/MM/yyyy HH:mm:ss form that CodBarras stamps.
 */
package es.daltarix.escaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ListadoBarrasTest {

    private static String texto(android.view.View fila, int id) {
        return ((TextView) fila.findViewById(id)).getText().toString();
    }

    @Test
    public void muestraCadaCodigoConSuTipoYFecha() {
        Aplicacion aplic = (Aplicacion) RuntimeEnvironment.getApplication();
        aplic.AñadirCodBarras("4006381333931", "EAN13");
        aplic.AñadirCodBarras("96385074", "EAN8");

        ListadoBarras listado = Robolectric.setupActivity(ListadoBarras.class);
        RecyclerView lista = (RecyclerView) listado.findViewById(R.id.RecView);
        // Measuring and laying out the list by hand makes it create its rows, so there are child
        // views to read; 480 by 800 holds both rows.
        lista.measure(0, 0);
        lista.layout(0, 0, 480, 800);
        assertEquals(2, lista.getChildCount());
        assertTrue(lista.getChildAt(1) instanceof CardView);
        assertEquals("96385074", texto(lista.getChildAt(1), R.id.txtBarras));
        assertEquals("EAN8", texto(lista.getChildAt(1), R.id.txtTipo));
        assertEquals("4006381333931", texto(lista.getChildAt(0), R.id.txtBarras));
        assertEquals("EAN13", texto(lista.getChildAt(0), R.id.txtTipo));
        assertTrue(texto(lista.getChildAt(0), R.id.txtFecha).matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d"));
    }
}
