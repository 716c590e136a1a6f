package es.daltarix.escaner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One read code: its digits, its type (EAN13 or EAN8) and the date and time it was read.
 */
public class CodBarras {
    private String codigo;
    private String tipo;
    private String fecha;

    public CodBarras(String codigo, String tipo) {
        this.codigo = codigo;
        this.tipo = tipo;
        fecha = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault()).format(new Date());
    }

    public String getCodigo() {
        return codigo;
    }

    public String getTipo() {
        return tipo;
    }

    public String getFecha() {
        return fecha;
    }
}
