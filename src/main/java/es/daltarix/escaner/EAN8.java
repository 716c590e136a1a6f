/*
 * Decodes an EAN-8 barcode from eight 7-module bit strings that must be set in order. setDigito2
 * to setDigito5 decode the left four digits against tablaIzq, and setDigito6 to setDigito9 decode
 * the right four against tablaDer. setDigito5 also runs CalculaPrimerDigito over the left
 * parities. setDigito9 assembles the eight-digit code and compares its last digit with a computed
 * check digit, so all earlier setters must run before it. The results are read through getCodigo
 * and getCorrecto.
 */
package es.daltarix.escaner;

import android.util.Log;

//###################################################################################################
public class EAN8 {

    /**
     * Digito2 to Digito5 form the left half and Digito6 to Digito9 the right half, with Digito9
     * holding the scanned check digit.
     */
    private Digito Digito2;
    private Digito Digito3;
    private Digito Digito4;
    private Digito Digito5;
    private Digito Digito6;
    private Digito Digito7;
    private Digito Digito8;
    private Digito Digito9;
    private String Digito1;
    private String Paridad;
    private String codigo;
    private String guardaInicio;
    private String guardaFin;
    private String guardaCentro;
    private String codControl;

    final String[] tablaParidad = {"AAAAAA","AABABB","AABBAB","AABBBA","ABAABB","ABBAAB","ABBBAA","ABABAB","ABABBA","ABBABA"};
    /**
     * Same encoding as the EAN-13 decoder: the A pattern is in column 0, the B pattern in column
     * 1, and each right pattern is the complement of the A pattern in its row.
     */
    final String[][] tablaIzq = {{"0001101","0100111"}, {"0011001","0110011"}, {"0010011","0011011"}, {"0111101","0100001"}, {"0100011","0011101"} ,
            {"0110001","0111001"} , {"0101111","0000101"} , {"0111011","0010001"} , {"0110111","0001001"} , {"0001011","0010111"} };
    final String[] tablaDer = {"1110010","1100110","1101100","1000010","1011100","1001110","1010000","1000100","1001000","1110100"};

    /**
     * Stays false until CalcularNumero runs; it is overwritten on every check.
     */
    private Boolean correcto = false;

    //###########################################################################################
    private Digito CodificacionIzq(String binario) {
        Digito newDigito = new Digito(binario);
        // Example: "0111101" matches tablaIzq[3][0], giving number "3" with parity "A".
        for (int i = 0; i <= 9; i++) {
            for (int j = 0; j <= 1; j++)
                if (tablaIzq[i][j].equals(binario)) {
                    if (j == 0) newDigito.setParidad("A"); else newDigito.setParidad("B");
                    newDigito.setNumero(Integer.toString(i));
                }
        }
        return newDigito;
    }
    //###########################################################################################
    private Digito CodificacionDerecha(String binario) {
        Digito newDigito = new Digito(binario);
        for (int i = 0; i <= 9; i++) {
            // Example: "1000100" equals tablaDer[7], so the number becomes "7".
            if (tablaDer[i].equals(newDigito.getBinario())) newDigito.setNumero(Integer.toString(i));
        }
        return newDigito;
    }
    //##################################################################################################
    private void CalculaPrimerDigito() {
        // Reads Digito2 to Digito5, so setDigito2 to setDigito4 must have run before setDigito5
        // calls this.
        Paridad = Digito2.getParidad() + Digito3.getParidad() + Digito4.getParidad() + Digito5.getParidad();
        for (int i = 0; i <= 9; i++) {
            if (tablaParidad[i].equals(Paridad)) {
                Digito1 = Integer.toString(i);
                Log.e("EAN8", " PrimerDigito -->" + Digito1);
            }
        }
    }

    //####################################################################################################
    public void CalcularNumero (){
        // The eight digits in bar order, with the scanned check digit Digito9 last.
        codigo = Digito2.getNumero() + Digito3.getNumero() + Digito4.getNumero() + Digito5.getNumero() + Digito6.getNumero() + Digito7.getNumero() + Digito8.getNumero() + Digito9.getNumero() ;
        // Must run before the comparison so that codControl holds the value for this read.
        DigitoControl();
        if (Digito9.getNumero().equals(codControl)){
            Log.e("EAN8", " DigitoControl " + codControl + "-->correcto");
            correcto = true;
        }
        else
        {
            correcto = false;
            Log.e("EAN8", " DigitoControl " + codControl + "-->Incorrecto");
        }
    }
    //####################################################################################################
    private void DigitoControl(){
        // Digito2, Digito4, Digito6 and Digito8 get weight 3, and Digito3, Digito5 and Digito7 get
        // weight 1. Integer.parseInt throws NumberFormatException if any of these numbers is not a
        // decimal string. Example for 9638507: (9+3+5+7)*3 = 72.
        int numero = ((Integer.parseInt(Digito2.getNumero()) + Integer.parseInt(Digito4.getNumero()) + Integer.parseInt(Digito6.getNumero()) + Integer.parseInt(Digito8.getNumero()))*3);
        // Continuing the example: 72 + 6 + 8 + 0 = 86, and 86 % 10 = 6.
        numero = (numero + Integer.parseInt(Digito3.getNumero()) + Integer.parseInt(Digito5.getNumero()) + Integer.parseInt(Digito7.getNumero())) %10 ;
        // 10 - 6 = 4, which matches a scanned Digito9 of 4; a remainder of 0 stays 0, so the digit
        // is always 0..9.
        if (numero != 0) numero =  10 - numero ;
        codControl = Integer.toString(numero);
    }
    //##################################################################################################
    public void setGuardaInicio(String binario){
        guardaInicio = binario ;
    }
    //##################################################################################################
    public void setGuardaFin(String binario){
        guardaFin = binario ;
    }
    //##################################################################################################
    public void setGuardaCentro(String binario){
        guardaCentro = binario ;
    }
    //##################################################################################################
    public boolean setDigito2( String binario){
        Digito2 = CodificacionIzq(binario);
        Log.e("EAN8", " Digito2 " + Digito2.getBinario() +  "-->" + Digito2.getNumero());
        return !Digito2.getNumero().equals("NULO");
    }
    //##################################################################################################
    public boolean setDigito3( String binario){
        Digito3 = CodificacionIzq(binario);
        Log.e("EAN8", " Digito3 " + Digito3.getBinario() +  "-->" + Digito3.getNumero());
        return !Digito3.getNumero().equals("NULO");
    }
    //##################################################################################################
    public boolean setDigito4( String binario){
        Digito4 = CodificacionIzq(binario);
        Log.e("EAN8", " Digito4 " + Digito4.getBinario() +  "-->" + Digito4.getNumero());
        return !Digito4.getNumero().equals("NULO");
    }
    //##################################################################################################
    public boolean setDigito5( String binario){
        Digito5 = CodificacionIzq(binario);
        Log.e("EAN8", " Digito5 " + Digito5.getBinario() +  "-->" + Digito5.getNumero());
        CalculaPrimerDigito();
        return !Digito5.getNumero().equals("NULO");
    }
    //####################################################################################################
    public boolean setDigito6( String binario){
        Digito6 = CodificacionDerecha(binario);
        Log.e("EAN8", " Digito6 " + Digito6.getBinario() +  "-->" + Digito6.getNumero());
        return !Digito6.getNumero().equals("NULO");
    }
    //####################################################################################################
    public boolean setDigito7( String binario){
        Digito7 = CodificacionDerecha(binario);
        Log.e("EAN8", " Digito7 " + Digito7.getBinario() +  "-->" + Digito7.getNumero());
        return !Digito7.getNumero().equals("NULO");
    }
    //####################################################################################################
    public boolean setDigito8( String binario){
        Digito8 = CodificacionDerecha(binario);
        Log.e("EAN8", " Digito8 " + Digito8.getBinario() +  "-->" + Digito8.getNumero());
        return !Digito8.getNumero().equals("NULO");
    }
    //###################################################################################################
    public boolean setDigito9( String binario){
        Digito9 = CodificacionDerecha(binario);
        Log.e("EAN8", " Digito9 " + Digito9.getBinario() +  "-->" + Digito9.getNumero());
        // The return value covers only this pattern's match; getCorrecto holds the checksum result
        // computed just before.
        CalcularNumero();
        return !Digito9.getNumero().equals("NULO");
    }

    public String getCodigo()
    {return codigo;}
    public Boolean getCorrecto() {
        return correcto;
    }
    //#################################################################################################
}
