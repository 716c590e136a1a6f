package es.daltarix.escaner;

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

    /** Runs of a module pattern, `escala` pixels a module, behind a 12-module quiet zone. */
    static Barras barras(String modulos, int escala) {
        Barras b = new Barras();
        Elemento e = new Elemento(0);
        for (int i = 1; i < 12 * escala; i++)
            e.setNpixels();
        for (char c : modulos.toCharArray()) {
            int tipo = c - '0';
            if (tipo != e.getTipo()) {
                b.GuardarDigito(e);
                e = new Elemento(tipo);
            } else
                e.setNpixels();
            for (int i = 1; i < escala; i++)
                e.setNpixels();
        }
        b.GuardarDigito(e);
        b.GuardarDigito(new Elemento(0));
        return b;
    }
}
