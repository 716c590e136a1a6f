/*
 * Decodes an EAN-13 barcode from thirteen 7-module bit strings that must be set in order.
 * setDigito2 to setDigito7 decode the left half against tablaIzq and record each digit with its
 * A/B parity; setDigito8 to setDigito13 decode the right half against tablaDer. setDigito7 derives
 * the leading digit from the six left parities, and setDigito13 assembles the code and checks its
 * control digit. Calling either of those two before the setters ahead of it dereferences unset
 * (null) digit fields. Each setter's boolean only reports whether its own pattern matched;
 * getCodigo and getCorrecto give the result once setDigito13 has run.
 */
package es.daltarix.escaner;

import android.util.Log;

//###################################################################################################
public class EAN13 {

    /**
     * Digito2 to Digito7 form the left half and Digito8 to Digito13 the right half; Digito1 has no
     * bar pattern of its own and is kept as a plain string derived from the left parities.
     */
    private Digito Digito2;
    private Digito Digito3;
    private Digito Digito4;
    private Digito Digito5;
    private Digito Digito6;
    private Digito Digito7;
    private Digito Digito8;
    private Digito Digito9;
    private Digito Digito10;
    private Digito Digito11;
    private Digito Digito12;
    private Digito Digito13;
    private String Digito1;
    private String Paridad;
    private String codigo;
    private String guardaInicio;
    private String guardaFin;
    private String guardaCentro;
    private String codControl;

    /**
     * Row i is the parity sequence of the six left digits when the leading digit is i; for
     * example, a left half read as "ABAABB" matches row 4, so Digito1 becomes "4".
     */
    final String[] tablaParidad = {"AAAAAA","AABABB","AABBAB","AABBBA","ABAABB","ABBAAB","ABBBAA","ABABAB","ABABBA","ABBABA"};
    /**
     * Column 0 holds the A pattern and column 1 the B pattern of digit i; no pattern appears twice
     * in the table, so a bit string matches at most one cell.
     */
    final String[][] tablaIzq = {{"0001101","0100111"}, {"0011001","0110011"}, {"0010011","0011011"}, {"0111101","0100001"}, {"0100011","0011101"} ,
         {"0110001","0111001"} , {"0101111","0000101"} , {"0111011","0010001"} , {"0110111","0001001"} , {"0001011","0010111"} };

    /**
     * Each right-half pattern is the bitwise complement of the A pattern in the same row of
     * tablaIzq, e.g. 0001101 for 0 becomes 1110010.
     */
    final String[] tablaDer = {"1110010","1100110","1101100","1000010","1011100","1001110","1010000","1000100","1001000","1110100"};

    /**
     * Stays false until CalcularNumero runs, then holds the outcome of the latest check.
     */
    private Boolean correcto = false;



    //###########################################################################################
    private Digito CodificacionIzq(String binario) {
        Digito newDigito = new Digito(binario);
        // Scans all 20 cells without stopping early; because the patterns are unique, the last
        // match is the only one. Example: "0100111" matches tablaIzq[0][1], giving number "0" with
        // parity "B".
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
        // Example: "1101100" equals tablaDer[2], so the number becomes "2"; right-half digits get
        // no parity.
        for (int i = 0; i <= 9; i++) {
            if (tablaDer[i].equals(newDigito.getBinario())) newDigito.setNumero(Integer.toString(i));
        }
        return newDigito;
    }
    //##################################################################################################
    private void CalculaPrimerDigito() {
        // Joined in bar order, so the leftmost digit's parity is the first character compared
        // against each tablaParidad row.
        Paridad = Digito2.getParidad() + Digito3.getParidad() + Digito4.getParidad() + Digito5.getParidad() + Digito6.getParidad() + Digito7.getParidad();
        // If no row matches, Digito1 stays "NULO" and setDigito7 reports a failed read.
        Digito1 = "NULO";
        for (int i = 0; i <= 9; i++) {
            if (tablaParidad[i].equals(Paridad)) {
                Digito1 = Integer.toString(i);
                Log.e("EAN13", " PrimerDigito -->" + Digito1);
            }
        }
    }

    //####################################################################################################
     public void CalcularNumero (){
         // The twelve leading digits (Digito1 plus Digito2 to Digito12) feed the checksum before
         // the scanned Digito13 is appended; every digit field must already be set.
         codigo = Digito1 + Digito2.getNumero() + Digito3.getNumero() + Digito4.getNumero() + Digito5.getNumero() + Digito6.getNumero() + Digito7.getNumero() + Digito8.getNumero() + Digito9.getNumero() + Digito10.getNumero() + Digito11.getNumero() + Digito12.getNumero();
         int a =  controlCodeCalculator(codigo);
         codControl = Integer.toString(a);
         codigo = codigo + Digito13.getNumero();
         // Compares the computed and scanned check digits as strings; correcto is overwritten on
         // every call, so a later failed read clears an earlier success.
         if (codControl.equals(Digito13.getNumero())){
             Log.e("EAN13", " DigitoControl " + codControl + "-->correcto");
             correcto = true;
         }
         else
         {
             correcto = false;
             Log.e("EAN13", " DigitoControl " + codControl + "-->Incorrecto");
         }
    }

    //##################################################################################################
    private int controlCodeCalculator(String firstTwelveDigits)
    {
        // Expects decimal digit characters only.
        char[] charDigits = firstTwelveDigits.toCharArray();

        int[] weights = {1, 3};
        int sum = 0;

        // Weights alternate 1, 3, 1, 3 starting at the first digit. Example: 400638133393 gives
        // 4+0+0+18+3+24+1+9+3+9+9+9 = 89.
        for (int i = 0; i < charDigits.length; i++) {
            sum = sum + (Character.getNumericValue(charDigits[i]) * weights[i % 2]);
        }

        // With a sum of 89, 89 % 10 = 9 and the checksum is 1; a sum that is a multiple of 10
        // gives 10 here, which the next step turns into 0, keeping the result in 0..9.
        int checksum = (10 - (sum % 10));

        if (checksum == 10) {
            checksum = 0;
        }
        return checksum;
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
        Log.e("EAN13", " Digito2 " + Digito2.getBinario() +  "-->" + Digito2.getNumero());
        return !Digito2.getNumero().equals("NULO");
    }
    //##################################################################################################
    public boolean setDigito3( String binario){
        Digito3 = CodificacionIzq(binario);
        Log.e("EAN13", " Digito3 " + Digito3.getBinario() +  "-->" + Digito3.getNumero());
        return !Digito3.getNumero().equals("NULO");
    }
    //##################################################################################################
    public boolean setDigito4( String binario){
        Digito4 = CodificacionIzq(binario);
        Log.e("EAN13", " Digito4 " + Digito4.getBinario() +  "-->" + Digito4.getNumero());
        return !Digito4.getNumero().equals("NULO");
    }
    //##################################################################################################
    public boolean setDigito5( String binario){
        Digito5 = CodificacionIzq(binario);
        Log.e("EAN13", " Digito5 " + Digito5.getBinario() +  "-->" + Digito5.getNumero());
        return !Digito5.getNumero().equals("NULO");
    }
    //##################################################################################################
    public boolean setDigito6( String binario){
        Digito6 = CodificacionIzq(binario);
        Log.e("EAN13", " Digito6 " + Digito6.getBinario() +  "-->" + Digito6.getNumero());
        return !Digito6.getNumero().equals("NULO");
    }
    //##################################################################################################
    public boolean setDigito7( String binario){
        // This left-half setter also triggers the leading-digit derivation, which reads Digito2 to
        // Digito7, so setDigito2 to setDigito6 must come first.
        Digito7 = CodificacionIzq(binario);
        Log.e("EAN13", " Digito7 " + Digito7.getBinario() +  "-->" + Digito7.getNumero());
        CalculaPrimerDigito();
        // Succeeds only when both this pattern and the full parity sequence matched.
        return !Digito7.getNumero().equals("NULO") && !Digito1.equals("NULO");
    }
    //##################################################################################################
    public boolean setDigito8( String binario){
        Digito8 = CodificacionDerecha(binario);
        Log.e("EAN13", " Digito8 " + Digito8.getBinario() +  "-->" + Digito8.getNumero());
        return !Digito8.getNumero().equals("NULO");
    }
    //##################################################################################################
    public boolean setDigito9( String binario){
        Digito9 = CodificacionDerecha(binario);
        Log.e("EAN13", " Digito9 " + Digito9.getBinario() +  "-->" + Digito9.getNumero());
        return !Digito9.getNumero().equals("NULO");
    }
    //##################################################################################################
    public boolean setDigito10( String binario){
        Digito10 = CodificacionDerecha(binario);
        Log.e("EAN13", " Digito10 " + Digito10.getBinario() +  "-->" + Digito10.getNumero());
        return !Digito10.getNumero().equals("NULO");
    }
    //##################################################################################################
    public boolean setDigito11( String binario){
        Digito11 = CodificacionDerecha(binario);
        Log.e("EAN13", " Digito11 " + Digito11.getBinario() +  "-->" + Digito11.getNumero());
        return !Digito11.getNumero().equals("NULO");
    }
    //##################################################################################################
    public boolean setDigito12( String binario){
        Digito12 = CodificacionDerecha(binario);
        Log.e("EAN13", " Digito12 " + Digito12.getBinario() +  "-->" + Digito12.getNumero());
        return !Digito12.getNumero().equals("NULO");
    }
    //##################################################################################################
    public boolean setDigito13( String binario){
        Digito13 = CodificacionDerecha(binario);
        Log.e("EAN13", " Digito13 " + Digito13.getBinario() +  "-->" + Digito13.getNumero());
        // The whole code is assembled and checked as soon as the last digit is decoded; the
        // returned boolean covers only this pattern, so callers read getCorrecto for the checksum
        // outcome.
        CalcularNumero();
        return !Digito13.getNumero().equals("NULO");
    }
    //##################################################################################################
    public String getCodigo() {
        // Null until setDigito13 has run; afterwards the twelve leading digits followed by the
        // scanned check digit, e.g. "4006381333931".
        return codigo;
    }
    public Boolean getCorrecto() {
        return correcto;
    }
    //#################################################################################################
}
