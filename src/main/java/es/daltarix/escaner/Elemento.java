/*
 * Mutable holder for a type code, position label, start index, bit string and pixel count; both
 * constructors start the pixel count and ndigitos at 1.
 */
package es.daltarix.escaner;

public class Elemento {

    private int tipo;
    private String posicion;
    private int ndigitos;
    private int npixels;
    private int inicio;
    private String binario;

    public Elemento(int tipo){
        this.tipo = tipo;
        ndigitos = 1;
        npixels = 1;
    }

    public Elemento(){
        ndigitos = 1;
        npixels = 1;
    }

    /**
     * Takes no value: each call adds one, so after n calls getNpixels returns n + 1.
     */
    public void setNpixels(){
        npixels ++;
    }
    public int getNpixels(){ return npixels;}
    public void setBinario( String binario){
        this.binario = binario;
    }
    public int getTipo(){ return tipo;}
    public void setTipo(int tipo){
        this.tipo = tipo;
    }
    public void setPosicion( String posicion){
        this.posicion = posicion;
    }
    public void setInicio(int inicio){ this.inicio = inicio;}
}
