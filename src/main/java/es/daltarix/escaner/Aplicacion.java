/*
 * Holds scanning state for the life of the process: the history Vector, one adapter built over it,
 * the current and previous code strings, and settings read once from the default SharedPreferences
 * in onCreate. AñadirCodBarras appends to the history according to guardarHistorial and
 * multipleLectura, and because the adapter shares the same Vector the list sees each addition. The
 * setters change only these in-memory values and do not write back to preferences.
 */
package es.daltarix.escaner;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import java.util.Vector;

public class Aplicacion extends Application {
    private Vector<CodBarras> lista;
    private AdaptadorListado adaptador;
    private String codigoBarras;
    private String codigoBarrasAnterior;
    private boolean multipleLectura;
    private boolean guardarHistorial;
    private int zoomValor;
    private boolean torch;


    @Override
    public void onCreate() {
        super.onCreate();
        // The Vector must exist before the adapter, which keeps this exact reference.
        lista = new Vector<CodBarras>();
        adaptador = new AdaptadorListado(lista);
        codigoBarrasAnterior = "";
        codigoBarras = "";

        SharedPreferences preferencias = PreferenceManager.getDefaultSharedPreferences(Aplicacion.this);
        // Defaults: history on, multiple reading and torch off, zoom "0".
        guardarHistorial = preferencias.getBoolean("Historial", true);
        String valorZoom = preferencias.getString("zoomValor", "0");
        // Zoom is stored as a string, so it is parsed here, and a non-numeric value leaves
        // zoomValor at its initial 0.
        zoomValorDePreferencias(valorZoom);
        multipleLectura = preferencias.getBoolean("MultipleLectura", false);
        torch = preferencias.getBoolean("torch", false);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    public Vector<CodBarras> getLista() {
        return lista;
    }

    /**
     * Nothing is stored when guardarHistorial is false. With multipleLectura on, every read is
     * appended, repeats included; otherwise scanning "123" twice leaves one entry. The duplicate
     * check compares only the code, so the same code with a different tipo is also skipped.
     */
    public void AñadirCodBarras(String codigo, final String tipo){
        if (guardarHistorial) {
            if (multipleLectura) {
                CodBarras cb = new CodBarras(codigo, tipo);
                lista.add(cb);
            } else {
                //si no esta la leida la añado
                if (!ExisteCodBarras(codigo)) {
                    CodBarras cb = new CodBarras(codigo, tipo);
                    lista.add(cb);
                }
            }
        }
    }

    /**
     * Linear scan with equals that stops at the first match; an empty list returns false.
     */
    private boolean ExisteCodBarras(String codigo){
        boolean ok = false;
        for (int i = 0;  i <= lista.size() - 1; i++) {
            if (lista.get(i).getCodigo().equals(codigo)) {
                ok = true;
                break;
            }
        }
        return ok;
    }

    public AdaptadorListado getAdaptador() {
        return adaptador;
    }

    public String getCodigoBarras() {
        return codigoBarras;
    }

    public void setCodigoBarras(String codigoBarras) {
        this.codigoBarras = codigoBarras;
    }

    public String getCodigoBarrasAnterior() {
        return codigoBarrasAnterior;
    }

    public void setCodigoBarrasAnterior(String codigoBarrasAnterior) {
        this.codigoBarrasAnterior = codigoBarrasAnterior;
    }

    public int getZoomValor() {
        return zoomValor;
    }

    /**
     * A null or non-numeric value keeps the current zoom, for example "3" sets 3 while "abc"
     * leaves it as it was.
     */
    public void zoomValorDePreferencias(String valor) {
        if (valor != null) {
            try {
                zoomValor = Integer.parseInt(valor);
            } catch (Exception e) {
                //valor no numérico: se mantiene el zoom actual
            }
        }
    }

    public boolean isTorch() {
        return torch;
    }

    public void setTorch(boolean torch) {
        this.torch = torch;
    }

    public void setMultipleLectura(boolean multipleLectura) {
        this.multipleLectura = multipleLectura;
    }

    public void setGuardarHistorial(boolean guardarHistorial) {
        this.guardarHistorial = guardarHistorial;
    }

    /**
     * True when the history holds at least one record.
     */
    public boolean hayDatosLista(){
        int x = lista.size();
        boolean haydatos = false;
        if (x>0)
            haydatos = true;
        return haydatos;
    }
}
