package es.daltarix.escaner;

import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Looper;

import org.robolectric.util.ReflectionHelpers;

/**
 * Draws EAN codes from their digits for the tests: module patterns, camera frames and runs.
 */
class Tramas {
    static final int ANCHO = 640;
    static final int ALTO = 480;

    private static final String[] L = {"0001101", "0011001", "0010011", "0111101", "0100011",
            "0110001", "0101111", "0111011", "0110111", "0001011"};
    private static final String[] PARIDAD = {"LLLLLL", "LLGLGG", "LLGGLG", "LLGGGL", "LGLLGG",
            "LGGLLG", "LGGGLL", "LGLGLG", "LGLGGL", "LGGLGL"};

    private static String derecha(int d) {
        return L[d].replace('0', 'x').replace('1', '0').replace('x', '1');
    }

    /** The modules of an EAN-13 (13 digits) or EAN-8 (8 digits) code, guards included. */
    static String modulos(String digitos) {
        boolean ean13 = digitos.length() == 13;
        String izquierda = ean13 ? digitos.substring(1, 7) : digitos.substring(0, 4);
        String paridad = ean13 ? PARIDAD[digitos.charAt(0) - '0'] : "LLLL";
        StringBuilder m = new StringBuilder("101");
        for (int i = 0; i < izquierda.length(); i++) {
            int d = izquierda.charAt(i) - '0';
            m.append(paridad.charAt(i) == 'L' ? L[d] : new StringBuilder(derecha(d)).reverse());
        }
        m.append("01010");
        for (char c : digitos.substring(ean13 ? 7 : 4).toCharArray())
            m.append(derecha(c - '0'));
        return m.append("101").toString();
    }

    /** An NV21 frame with the code drawn across it, 4 pixels a module, on white. */
    static byte[] trama(String digitos) {
        byte[] nv21 = new byte[ANCHO * ALTO * 3 / 2];
        java.util.Arrays.fill(nv21, (byte) 255);
        java.util.Arrays.fill(nv21, ANCHO * ALTO, nv21.length, (byte) 128);
        if (digitos == null)
            return nv21;
        String m = modulos(digitos);
        int x0 = (ANCHO - m.length() * 4) / 2;
        for (int y = 0; y < ALTO; y++)
            for (int i = 0; i < m.length(); i++)
                if (m.charAt(i) == '1')
                    java.util.Arrays.fill(nv21, y * ANCHO + x0 + i * 4, y * ANCHO + x0 + i * 4 + 4, (byte) 0);
        return nv21;
    }

    /** The camera that the activity's MiCamaraView opened. */
    static Camera camara(MainActivity actividad) {
        return ReflectionHelpers.getField(actividad.findViewById(R.id.vista_camara), "mCamera");
    }

    /** Shows the code (none with null) to the activity's camera and lets its handler run. */
    static void leer(MainActivity actividad, String digitos) {
        shadowOf(camara(actividad)).invokePreviewCallback(trama(digitos));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Run widths of a module pattern, `escala` pixels a module, between 12-module quiet zones. */
    static int[] anchos(String modulos, int escala) {
        java.util.List<Integer> runs = new java.util.ArrayList<>();
        runs.add(12 * escala);
        char anterior = '0';
        for (char c : modulos.toCharArray()) {
            if (c == anterior)
                runs.set(runs.size() - 1, runs.get(runs.size() - 1) + escala);
            else
                runs.add(escala);
            anterior = c;
        }
        runs.add(12 * escala);
        int[] r = new int[runs.size()];
        for (int i = 0; i < r.length; i++)
            r[i] = runs.get(i);
        return r;
    }

    /** Barras fed with alternating space and bar runs of these widths, then decoded. */
    static Barras barras(int[] anchos) {
        Barras b = new Barras();
        for (int i = 0; i < anchos.length; i++) {
            Elemento e = new Elemento(i % 2);
            for (int p = 1; p < anchos[i]; p++)
                e.setNpixels();
            b.GuardarDigito(e);
        }
        b.DeterminarTipo();
        return b;
    }
}
