/*
 * Decodes an EAN-13 or EAN-8 symbol from a sequence of runs, each an Elemento with a colour code
 * (tipo 1 runs are counted as bars, tipo 0 runs are the gaps) and a pixel width, appended in scan
 * order through GuardarDigito. DeterminarTipo finds the start guard and checks for an end guard at
 * the fixed run offset of each format. It then checks the central guard and the bar count, and
 * estimates module widths from the guards. Each four-run digit becomes a seven-character bit
 * string passed to an EAN13 or EAN8 object, whose verdict sets encontrado. The guard and digit
 * readers also label each Elemento with its position and bits.
 */
package es.daltarix.escaner;

import android.util.Log;

import java.util.Vector;

public class Barras {

	/**
	 * Set as soon as an end guard matches at the expected offset, before the central guard and bar
	 * count are checked, so it can be non-null while encontrado is false.
	 */
	private String tipo; //Tipo, EAN13 , EAN8
	/**
	 * Count of tipo 1 runs from inicio to fin; stays 0 unless both the end guard and the central
	 * guard matched.
	 */
	private int nBarras=0;
	/**
	 * Index in elementos of the first start-guard bar, one past the wide tipo 0 run found before
	 * it.
	 */
	private int inicio;
	/**
	 * Index of the last end-guard run, a fixed offset from inicio that depends on the format being
	 * tried.
	 */
	private int fin;
	/**
	 * Index of the first run of the five-run central guard.
	 */
	private int medio;
	private boolean encontrado=false;
	private Vector<Elemento> elementos = new Vector<Elemento>();
	/**
	 * Average pixel width of one module for tipo 1 runs (Media1) and tipo 0 runs (Media0), taken
	 * from guard runs; used only by the last rounding fallback in the digit readers.
	 */
	private double Media1,Media0;
	private EAN8 ean8;
	private EAN13 ean13;
	/**
	 * The start-guard search runs only when the list holds more than this many runs, that is at
	 * least 41.
	 */
	private int minimoSize=40;
			
	/**
	 * Runs must arrive in scan order, because every later position is plain index arithmetic from
	 * inicio.
	 */
	public void GuardarDigito(Elemento d) {
		elementos.add(d);
	}
	
	/**
	 * Each stage gates the next: start guard, end guard at the EAN-13 offset (else the EAN-8
	 * offset), central guard, exact bar count, then module widths and digit reading. A failure at
	 * any stage leaves encontrado unchanged, which is false on a new object.
	 */
	public void DeterminarTipo() {
		//Busca EAN13
		if(EAN_BuscarGuardaInicio()) {
			// EAN-13 spans 59 runs: 3 start guard, 6 digits of 4 runs, 5 central guard, 6 more
			// digits, and 3 end guard, so the last index is inicio+58.
			fin = inicio + 58;
			if(EAN_BuscarGuardaFin()) {
				tipo = "EAN13";
				// The central guard starts after 3 guard runs and 24 digit runs.
				medio = inicio + 27;
				if(EAN_BuscarGuardaCentral()) {
					nBarras = EAN_numerodeBarras();
					Log.e("Barras", "Numero de Barras " +  nBarras);
					// Three guards of two bars each give 6 bars, and twelve digits of two bars
					// each give 24 more, so a full EAN-13 read has 30.
					if(nBarras == 30) {
						calcularPixelUnitario();
						AsignarEan13();
					}						
				}							
			}
			else {
			
			//Busca EAN8
				fin = inicio + 42;
				// EAN-8 spans 43 runs (3+16+5+16+3), so fin is inicio+42 and the central guard
				// starts at inicio+19. The bar count must be 22: 6 guard bars plus 2 for each of
				// the 8 digits.
				if(EAN_BuscarGuardaFin()) {
					tipo = "EAN8";
					medio = inicio + 19;
					if(EAN_BuscarGuardaCentral()) {
						nBarras = EAN_numerodeBarras();
						Log.e("Barras", "Numero de Barras " +  nBarras);
						if(nBarras == 22) {
							calcularPixelUnitario();
							AsignarEan8();
						}						
					}
				}						
			}
		}
		
	}

	/**
	 * Reads positions 2 to 7 from the runs after the start guard and positions 8 to 13 from the
	 * runs after the central guard, stopping at the first digit that cannot be read or is
	 * rejected.
	 */
	private void AsignarEan13() {
		Log.e("Barras", "Asignar EAN 13 ");
    	ean13 = new EAN13();
    	ean13.setGuardaInicio("101");
    	ean13.setGuardaFin("101");
    	ean13.setGuardaCentro("01010");
    	
    	encontrado = false;
    	// First run after the three start-guard runs.
    	int x = inicio + 3;
		boolean continuar = true;
		
		for(int i = 2 ; i <= 7 ; i++) {			
			if(!leerDigito(x,i)) {
				continuar=false;
				break;
			}
			// Each digit is exactly four runs.
			x+=4;
		}
		
		if(continuar) {
			// First run after the five central-guard runs.
			x = medio + 5;
			for(int i = 8 ; i <= 13 ; i++) {
				if(!leerDigito(x,i)) {
					continuar=false;
					break;
				}
				x+=4;
			}
		}		
		// Reading every digit is not enough; the EAN13 object must also report the whole code
		// correct.
		if(continuar && ean13.getCorrecto())
			encontrado = true;	
	}
		
    /**
     * Turns runs i..i+3 into a seven-character bit string and hands it to the EAN13 setter for the
     * given position, returning that setter's result. It returns false when no rounding gives
     * widths summing to seven modules, or when posicion is outside 2 to 13. The last fallback
     * needs calcularPixelUnitario to have run.
     */
    private boolean leerDigito(int i,int posicion)  {
    	int tipo,tipo2,tipo3,tipo4;
    	boolean ok=false;
    	
    	tipo = elementos.elementAt(i).getTipo();		
		double pixeles1 = elementos.elementAt(i).getNpixels();				
		tipo2 = elementos.elementAt(i+1).getTipo();		
		double pixeles2 = elementos.elementAt(i+1).getNpixels();
		tipo3 = elementos.elementAt(i+2).getTipo();	
		double pixeles3 = elementos.elementAt(i+2).getNpixels();
		tipo4 = elementos.elementAt(i+3).getTipo();		
		double pixeles4 = elementos.elementAt(i+3).getNpixels();
		
		// Each width is first scaled as its share of the digit's total times seven modules; for
		// example, 6,4,2,2 px give 3,2,1,1.
		double pixeles = pixeles1+pixeles2+pixeles3+pixeles4;
		double ndigitos1 = pixeles1/pixeles * 7;
		double ndigitos2 = pixeles2/pixeles * 7;
		double ndigitos3 = pixeles3/pixeles * 7;			
		double ndigitos4 = pixeles4/pixeles * 7;
			
		int unit1 = redondeaDigitos(ndigitos1);
		int unit2 = redondeaDigitos(ndigitos2);
		int unit3 = redondeaDigitos(ndigitos3);
		int unit4 = redondeaDigitos(ndigitos4);
		
		int sumadigitos = unit1+unit2+unit3+unit4;
		// The first rounding cuts at .6 and the second at .5. For example, shares
		// 2.55,1.55,1.45,1.45 round to 2,1,1,1 (sum 5) and then to 3,2,1,1 (sum 7).
		if(sumadigitos!=7) {
			unit1 = redondeaDigitos2(ndigitos1);
			unit2 = redondeaDigitos2(ndigitos2);
			unit3 = redondeaDigitos2(ndigitos3);
			unit4 = redondeaDigitos2(ndigitos4);
			sumadigitos = unit1+unit2+unit3+unit4;
		}
		
		// The last attempt ignores the digit's own total and divides each width by the
		// guard-derived module width of its colour.
		if(sumadigitos!=7) {			
			if(tipo==0) {
				ndigitos1 = pixeles1/Media0;
			}
			else {
				ndigitos1 = pixeles1/Media1;
			}
				
			if(tipo2==0) {
				ndigitos2 = pixeles2/Media0;
			}
			else {
				ndigitos2 = pixeles2/Media1;
			}
				
			if(tipo3==0) {
				ndigitos3 = pixeles3/Media0;
			}
			else {
				ndigitos3 = pixeles3/Media1;
			}
				
			if(tipo4==0) {
				ndigitos4 = pixeles4/Media0;
			}
			else {
				ndigitos4 = pixeles4/Media1;
			}
			
			unit1 = redondeaDigitos(ndigitos1);
			unit2 = redondeaDigitos(ndigitos2);
			unit3 = redondeaDigitos(ndigitos3);
			unit4 = redondeaDigitos(ndigitos4);
			
			sumadigitos = unit1+unit2+unit3+unit4;			
		}		
		
		// Only a seven-module result is written back; for example, tipos 0,1,0,1 with units
		// 3,2,1,1 give "000","11","0","1", which join to "0001101".
		if(sumadigitos==7) {
			String binario1 = ObtieneBinario(tipo,unit1);
			String binario2 = ObtieneBinario(tipo2,unit2);
			String binario3 = ObtieneBinario(tipo3,unit3);
			String binario4 = ObtieneBinario(tipo4,unit4);
			
			elementos.elementAt(i).setPosicion("DIGITO "+String.valueOf(posicion));
			elementos.elementAt(i).setBinario(binario1);			
			elementos.elementAt(i+1).setPosicion("DIGITO "+String.valueOf(posicion));
			elementos.elementAt(i+1).setBinario(binario2);			
			elementos.elementAt(i+2).setPosicion("DIGITO "+String.valueOf(posicion));
			elementos.elementAt(i+2).setBinario(binario3);			
			elementos.elementAt(i+3).setPosicion("DIGITO "+String.valueOf(posicion));
			elementos.elementAt(i+3).setBinario(binario4);
			
			String binario = binario1 + binario2 + binario3 + binario4;
			
			switch (posicion) {
				case 2: {
					ok = ean13.setDigito2(binario); 
					break;
				}	
				case 3: {
					ok = ean13.setDigito3(binario); 
					break;
				}
				case 4: {
					ok = ean13.setDigito4(binario); 
					break;
				}
				case 5: {
					ok = ean13.setDigito5(binario); 
					break;
				}
				case 6: {
					ok = ean13.setDigito6(binario); 
					break;
				}
				case 7: {
					ok = ean13.setDigito7(binario); 
					break;
				}
				case 8: {
					ok = ean13.setDigito8(binario); 
					break;
				}
				case 9: {
					ok = ean13.setDigito9(binario); 					
					break;
				}
				case 10: {
					ok = ean13.setDigito10(binario); 
					break;
				}
				case 11: {
					ok = ean13.setDigito11(binario); 			
					break;
				}
				case 12: {
					ok = ean13.setDigito12(binario); 
					break;
				}
				case 13: {
					ok = ean13.setDigito13(binario); 				
					break;
				}
				default:
					break;
			}			
		}
		
		return ok;
	}
    
	/**
	 * Each guard run is one module wide, so the six tipo 1 guard runs (two from each guard)
	 * average into Media1. Requires inicio, medio and fin to be set.
	 */
	private void calcularPixelUnitario() {	
		double pixeles1 = elementos.elementAt(inicio).getNpixels();
		double pixeles2 = elementos.elementAt(inicio+2).getNpixels();
		double pixeles3 = elementos.elementAt(fin).getNpixels();
		double pixeles4 = elementos.elementAt(fin-2).getNpixels();
		double pixeles5 = elementos.elementAt(medio+1).getNpixels();
		double pixeles6 = elementos.elementAt(medio+3).getNpixels();
		Media1 = (pixeles1+pixeles2+pixeles3+pixeles4+pixeles5+pixeles6) / 6;
		
		// The five tipo 0 guard runs, one each in the start and end guards and three in the
		// central guard, average into Media0.
		pixeles1 = elementos.elementAt(inicio+1).getNpixels();
		pixeles2 = elementos.elementAt(medio).getNpixels();
		pixeles3 = elementos.elementAt(medio+2).getNpixels();
		pixeles4 = elementos.elementAt(medio+4).getNpixels();
		pixeles5 = elementos.elementAt(fin-1).getNpixels();
		double pixelestoal = pixeles1+pixeles2+pixeles3+pixeles4+pixeles5;
		Media0 = pixelestoal / 5;
	}

	/**
	 * Repeats the one-character colour code leng times; for example, tipo 1 and leng 3 give "111".
	 * A leng of 0 or 1 still yields one character.
	 */
	private String ObtieneBinario(int tipo, int leng) {
		String numero = String.valueOf(tipo);
		String numero2 = String.valueOf(tipo);
		int longitud= numero.length();
		for(int i=longitud ; i<leng ; i++)
			numero= numero + numero2;
		return numero;
	}
	
	/**
	 * Rounds a module estimate to 1..5 with cut points at .6, so 2.6 gives 2 and 2.61 gives 3.
	 * Values at or below 0.1, or above 5.6, give 0.
	 */
	private int redondeaDigitos(double digitos) {
		int numero=0;
			
		if(digitos>0.1 && digitos<=1.6)
			numero=1;
		if(digitos>1.6 && digitos<=2.6)
			numero = 2;
		if(digitos>2.6 && digitos<=3.6)
			numero = 3;
		if(digitos>3.6 && digitos<=4.6)
			numero = 4;
		if(digitos>4.6 && digitos<=5.6)
			numero = 5;
	
		return numero;
	}
	
	/**
	 * Same as redondeaDigitos but with cut points at .5, so 2.55 gives 3 here and 2 there.
	 */
	private int redondeaDigitos2(double digitos) {
			int numero=0;
				
			if(digitos>0.1 && digitos<=1.5)
				numero=1;
			if(digitos>1.5 && digitos<=2.5)
				numero = 2;
			if(digitos>2.5 && digitos<=3.5)
				numero = 3;
			if(digitos>3.5 && digitos<=4.5)
				numero = 4;
			if(digitos>4.5 && digitos<=5.5)
				numero = 5;
		
			return numero;
		}
	
	/**
	 * Counts tipo 1 runs from inicio to fin inclusive.
	 */
	private int EAN_numerodeBarras() {
		int barras = 0;			
		for(int i=inicio ; i<=fin ; i++)	{
			if(elementos.elementAt(i).getTipo()==1)
				barras++;
		}
		return barras;
	}
	
	/**
	 * Scans for the first wide tipo 0 run followed by tipo 1, 0, 1 runs of about one module each.
	 * On success it sets inicio to that first tipo 1 run's index and labels the three guard runs.
	 */
	private boolean EAN_BuscarGuardaInicio() {
		boolean ok = false;
		
		if( (elementos.size()-1) >= minimoSize) {		
			// Stops at size-4 so that i+3 stays in range.
			for(int i=0 ; i <= (elementos.size()-4) ; i++) {
				double tipo1 = elementos.elementAt(i).getTipo();
				double tipo2 = elementos.elementAt(i+1).getTipo();
				double tipo3 = elementos.elementAt(i+2).getTipo();
				double tipo4 = elementos.elementAt(i+3).getTipo();
				
				if( (tipo1==0) && (tipo2==1) && (tipo3==0) && (tipo4==1) ) {
					double pixeles1 = elementos.elementAt(i).getNpixels();
					double pixeles2 = elementos.elementAt(i+1).getNpixels();
					double pixeles3 = elementos.elementAt(i+2).getNpixels();
					double pixeles4 = elementos.elementAt(i+3).getNpixels();
					 
					double pixelest = pixeles2 + pixeles3 + pixeles4;
					// The preceding tipo 0 run must be at least as wide as the three guard runs
					// plus the first bar again, roughly four modules; for example, guard widths
					// 3,3,3 need a run of 12 px or more.
					if(pixeles1 >= (pixelest + pixeles2) ) {
							
						double ndigitos1 = (pixeles2/pixelest)*3;
						double ndigitos2 = (pixeles3/pixelest)*3;
						double ndigitos3 = (pixeles4/pixelest)*3;
						
						int unit1 = redondeaDigitos(ndigitos1);
						int unit2 = redondeaDigitos(ndigitos2);
						int unit3 = redondeaDigitos(ndigitos3);
					
						if( (unit1==1) && (unit2==1) && (unit3==1) ) {
							elementos.elementAt(i+1).setPosicion("GUARDA INICIO");
							elementos.elementAt(i+1).setBinario("1");							
							elementos.elementAt(i+2).setPosicion("GUARDA INICIO");
							elementos.elementAt(i+2).setBinario("0");
							elementos.elementAt(i+3).setPosicion("GUARDA INICIO");
							elementos.elementAt(i+3).setBinario("1");							
							inicio = i+1;
							ok = true;
							return ok;
						}
					}
				}
			}
		}
		return ok;
		
	}
	
	/**
	 * Checks that runs fin-2..fin read 1,0,1 at one module each, and that the final bar is within
	 * the one-module range of the first start-guard bar's width.
	 */
	private boolean EAN_BuscarGuardaFin() {
		boolean ok = false;
		// Fails when fewer than fin+1 runs were stored, which keeps the index reads in range.
		if( (elementos.size()-1) >= fin) {
			double tipo1 = elementos.elementAt(fin).getTipo();
			double tipo2 = elementos.elementAt(fin-1).getTipo();
			double tipo3 = elementos.elementAt(fin-2).getTipo();
			
			if( (tipo1==1) && (tipo2==0) && (tipo3==1) ) {
				
				double pixeles1 = elementos.elementAt(fin).getNpixels();
				double pixeles2 = elementos.elementAt(fin-1).getNpixels();
				double pixeles3 = elementos.elementAt(fin-2).getNpixels();
				double pixeles4 = elementos.elementAt(inicio).getNpixels();
				
				double pixelest = pixeles1+pixeles2+pixeles3;
				double ndigitos1 = (pixeles1/pixelest)*3;
				double ndigitos2 = (pixeles2/pixelest)*3;
				double ndigitos3 = (pixeles3/pixelest)*3;
				// Ratio of the last end bar to the first start bar; it must round to 1, so it must
				// lie above 0.1 and at most 1.6.
				double ndigitos4 = (pixeles1/pixeles4);
			
				int unit1 = redondeaDigitos(ndigitos1);
				int unit2 = redondeaDigitos(ndigitos2);
				int unit3 = redondeaDigitos(ndigitos3);
				int unit4 = redondeaDigitos(ndigitos4);
			
				if( (unit1==1) && (unit2==1) && (unit3==1) && (unit4==1) ) {	
					elementos.elementAt(fin).setPosicion("GUARDA FIN");
					elementos.elementAt(fin).setBinario("1");					
					elementos.elementAt(fin-1).setPosicion("GUARDA FIN");
					elementos.elementAt(fin-1).setBinario("0");
					elementos.elementAt(fin-2).setPosicion("GUARDA FIN");
					elementos.elementAt(fin-2).setBinario("1");
					
					ok = true;
				}
			}
		}
		
		return ok;
	}
	
	/**
	 * Has no bounds check because medio is below fin, which EAN_BuscarGuardaFin already proved in
	 * range. Requires five alternating runs starting with tipo 0, each about one module.
	 */
	private boolean EAN_BuscarGuardaCentral() {
		boolean ok = false;
		double tipo1 = elementos.elementAt(medio).getTipo();
		double tipo2 = elementos.elementAt(medio+1).getTipo();
		double tipo3 = elementos.elementAt(medio+2).getTipo();
		double tipo4 = elementos.elementAt(medio+3).getTipo();
		double tipo5 = elementos.elementAt(medio+4).getTipo();
	
		if( (tipo1==0) && (tipo2==1) && (tipo3==0) && (tipo4==1) && (tipo5==0)) {
				
			double pixeles1 = elementos.elementAt(medio).getNpixels();
			double pixeles2 = elementos.elementAt(medio+1).getNpixels();
			double pixeles3 = elementos.elementAt(medio+2).getNpixels();
			double pixeles4 = elementos.elementAt(medio+3).getNpixels();
			double pixeles5 = elementos.elementAt(medio+4).getNpixels();
					
			double pixelest = pixeles1+pixeles2+pixeles3+pixeles4+pixeles5;
			double ndigitos1 = (pixeles1/pixelest)*5;
			double ndigitos2 = (pixeles2/pixelest)*5;
			double ndigitos3 = (pixeles3/pixelest)*5;
			double ndigitos4 = (pixeles4/pixelest)*5;
			double ndigitos5 = (pixeles5/pixelest)*5;
						
			int unit1 = redondeaDigitos(ndigitos1);
			int unit2 = redondeaDigitos(ndigitos2);
			int unit3 = redondeaDigitos(ndigitos3);
			int unit4 = redondeaDigitos(ndigitos4);
			int unit5 = redondeaDigitos(ndigitos5);			
					 
			if( (unit1==1) && (unit2==1) && (unit3==1) && (unit4==1) && (unit5==1) ) {	
				elementos.elementAt(medio).setPosicion("GUARDA CENTRAL");
				elementos.elementAt(medio).setBinario("0");				
				elementos.elementAt(medio+1).setPosicion("GUARDA CENTRAL");
				elementos.elementAt(medio+1).setBinario("1");
				elementos.elementAt(medio+2).setPosicion("GUARDA CENTRAL");
				elementos.elementAt(medio+2).setBinario("0");
				elementos.elementAt(medio+3).setPosicion("GUARDA CENTRAL");
				elementos.elementAt(medio+3).setBinario("1");
				elementos.elementAt(medio+4).setPosicion("GUARDA CENTRAL");
				elementos.elementAt(medio+4).setBinario("0");				
				ok = true;
			}
		}			
		
		return ok;
	}
	
	/**
	 * Same flow as AsignarEan13 for EAN-8: positions 2 to 5 before the central guard and 6 to 9
	 * after it.
	 */
	private void AsignarEan8() {
		Log.e("Barras", "Asignar EAN 8 ");
    	ean8 = new EAN8();
    	ean8.setGuardaInicio("101");
    	ean8.setGuardaFin("101");
    	ean8.setGuardaCentro("01010");
    	
    	encontrado = false;
    	int x = inicio + 3;
		boolean continuar = true;
		
		for(int i = 2 ; i <= 5 ; i++) {			
			if(!leerDigitoEan8(x,i)) {
				continuar=false;
				break;
			}
			x+=4;
		}
		
		if(continuar) {
			x = medio + 5;
			for(int i = 6 ; i <= 9 ; i++) {
				if(!leerDigitoEan8(x,i)) {
					continuar=false;
					break;
				}
				x+=4;
			}
		}		
		if(continuar && ean8.getCorrecto())
			encontrado = true;	
	}

	
	/**
	 * Same rounding steps as leerDigito, but the bit string goes to the EAN8 setter for positions
	 * 2 to 9; any other position returns false.
	 */
	private boolean leerDigitoEan8(int i,int posicion)  {
		int tipo,tipo2,tipo3,tipo4;
	    	boolean ok=false;
	    	
	    	tipo = elementos.elementAt(i).getTipo();		
			double pixeles1 = elementos.elementAt(i).getNpixels();				
			tipo2 = elementos.elementAt(i+1).getTipo();		
			double pixeles2 = elementos.elementAt(i+1).getNpixels();
			tipo3 = elementos.elementAt(i+2).getTipo();	
			double pixeles3 = elementos.elementAt(i+2).getNpixels();
			tipo4 = elementos.elementAt(i+3).getTipo();		
			double pixeles4 = elementos.elementAt(i+3).getNpixels();
			
			double pixeles = pixeles1+pixeles2+pixeles3+pixeles4;
			double ndigitos1 = pixeles1/pixeles * 7;
			double ndigitos2 = pixeles2/pixeles * 7;
			double ndigitos3 = pixeles3/pixeles * 7;			
			double ndigitos4 = pixeles4/pixeles * 7;
				
			int unit1 = redondeaDigitos(ndigitos1);
			int unit2 = redondeaDigitos(ndigitos2);
			int unit3 = redondeaDigitos(ndigitos3);
			int unit4 = redondeaDigitos(ndigitos4);
			
			int sumadigitos = unit1+unit2+unit3+unit4;
			if(sumadigitos!=7) {
				unit1 = redondeaDigitos2(ndigitos1);
				unit2 = redondeaDigitos2(ndigitos2);
				unit3 = redondeaDigitos2(ndigitos3);
				unit4 = redondeaDigitos2(ndigitos4);
				sumadigitos = unit1+unit2+unit3+unit4;
			}
			
			if(sumadigitos!=7) {			
				if(tipo==0) {
					ndigitos1 = pixeles1/Media0;
				}
				else {
					ndigitos1 = pixeles1/Media1;
				}
					
				if(tipo2==0) {
					ndigitos2 = pixeles2/Media0;
				}
				else {
					ndigitos2 = pixeles2/Media1;
				}
					
				if(tipo3==0) {
					ndigitos3 = pixeles3/Media0;
				}
				else {
					ndigitos3 = pixeles3/Media1;
				}
					
				if(tipo4==0) {
					ndigitos4 = pixeles4/Media0;
				}
				else {
					ndigitos4 = pixeles4/Media1;
				}
				
				unit1 = redondeaDigitos(ndigitos1);
				unit2 = redondeaDigitos(ndigitos2);
				unit3 = redondeaDigitos(ndigitos3);
				unit4 = redondeaDigitos(ndigitos4);
				
				sumadigitos = unit1+unit2+unit3+unit4;			
			}		
			
			if(sumadigitos==7) {
				String binario1 = ObtieneBinario(tipo,unit1);
				String binario2 = ObtieneBinario(tipo2,unit2);
				String binario3 = ObtieneBinario(tipo3,unit3);
				String binario4 = ObtieneBinario(tipo4,unit4);
				
				elementos.elementAt(i).setPosicion("DIGITO "+String.valueOf(posicion));
				elementos.elementAt(i).setBinario(binario1);			
				elementos.elementAt(i+1).setPosicion("DIGITO "+String.valueOf(posicion));
				elementos.elementAt(i+1).setBinario(binario2);			
				elementos.elementAt(i+2).setPosicion("DIGITO "+String.valueOf(posicion));
				elementos.elementAt(i+2).setBinario(binario3);			
				elementos.elementAt(i+3).setPosicion("DIGITO "+String.valueOf(posicion));
				elementos.elementAt(i+3).setBinario(binario4);
				
				String binario = binario1 + binario2 + binario3 + binario4;
				
				switch (posicion) {
					case 2: {
						ok = ean8.setDigito2(binario); 
						break;
					}	
					case 3: {
						ok = ean8.setDigito3(binario); 
						break;
					}
					case 4: {
						ok = ean8.setDigito4(binario); 
						break;
					}
					case 5: {
						ok = ean8.setDigito5(binario); 
						break;
					}
					case 6: {
						ok = ean8.setDigito6(binario); 
						break;
					}
					case 7: {
						ok = ean8.setDigito7(binario); 
						break;
					}
					case 8: {
						ok = ean8.setDigito8(binario); 
						break;
					}
					case 9: {
						ok = ean8.setDigito9(binario); 					
						break;
					}					
					default:
						break;
				}			
			}
			
			return ok;
		}

	/**
	 * Null unless an EAN-13 read reached AsignarEan13.
	 */
	public EAN13 getEan13() {
		return ean13;
	}

	/**
	 * False until a full read succeeds.
	 */
	public boolean isEncontrado() {
		return encontrado;
	}

	public String getTipo() {
		return tipo;
	}


	/**
	 * Null unless an EAN-8 read reached AsignarEan8.
	 */
	public EAN8 getEan8() {
		return ean8;
	}
	
	
}
