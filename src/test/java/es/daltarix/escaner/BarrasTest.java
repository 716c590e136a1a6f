package es.daltarix.escaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Barras: the guard checks and the digit reading that a scan rests on. */
@RunWith(RobolectricTestRunner.class)
public class BarrasTest {

    private static final String EAN13 = "4006381333931";

    private static int[] anchos(String digitos) {
        return Tramas.anchos(Tramas.modulos(digitos), 20);
    }

    private static boolean encontrado(int[] anchos) {
        return Tramas.barras(anchos).isEncontrado();
    }

    @Test
    public void lasGuardasDebenMedirUnModulo() {
        int[] a = anchos(EAN13);
        assertTrue(encontrado(a));
        // Runs: 0 quiet zone, 1-3 start guard, 28-32 centre guard, 57-59 end guard.
        for (int run : new int[] {1, 2, 3, 29, 30, 57, 58, 59}) {
            int[] b = a.clone();
            b[run] = 60;
            assertFalse("guarda en " + run, encontrado(b));
        }
    }

    @Test
    public void laZonaBlancaDelanteDebeSerAncha() {
        int[] a = anchos(EAN13);
        a[0] = 60;
        assertFalse(encontrado(a));
    }

    @Test
    public void unDigitoQueNoSumaSieteSeRedondeaDeNuevo() {
        // "0123463126459": its first coded digit, 1 in set A, is 0011001, runs 4 to 7.
        int[] a = anchos("0123463126459");
        a[4] = 31;
        a[5] = 49;
        a[6] = 40;
        a[7] = 20;
        Barras b = Tramas.barras(a);
        assertTrue(b.isEncontrado());
        assertEquals("0123463126459", b.getEan13().getCodigo());
    }

    @Test
    public void unDigitoDeControlMaloSeRechaza() {
        assertFalse(encontrado(anchos("4006381333932")));
        assertFalse(encontrado(anchos("96385075")));
    }

    @Test
    public void unaParidadFueraDeLaTablaSeRechaza() {
        // Digits 2 to 6 in set A and digit 7 in set B: AAAAAB gives no leading digit.
        String m = Tramas.modulos("0006381333932").substring(0, 38) + Tramas.modulos("1006381333932").substring(38);
        assertFalse(encontrado(Tramas.anchos(m, 20)));
    }

    @Test
    public void seBuscaEan13AntesQueEan8() {
        // Its digit 10 also puts an EAN-8 end guard where EAN-8 would look for one.
        Barras b = Tramas.barras(anchos("0123463126459"));
        assertTrue(b.isEncontrado());
        assertEquals("EAN13", b.getTipo());
        Barras ocho = Tramas.barras(anchos("96385074"));
        assertEquals("EAN8", ocho.getTipo());
        assertEquals("96385074", ocho.getEan8().getCodigo());
    }
}
