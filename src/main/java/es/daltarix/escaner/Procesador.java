package es.daltarix.escaner;

import android.content.Context;
import android.util.Log;

import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

/**
 * Scans the middle row of each frame for an EAN-13 or EAN-8 code and stores any valid code in the
 * application.
 */
public class Procesador {
	
	

	//Variables Globales
	Mat salida;
	Mat linea, binaria;
	Barras barras;
	Aplicacion aplic;
	
	//Constructor de la clase Procesador
	public Procesador(Context contexto){
		binaria = new Mat();
		linea = new Mat();
		aplic = (Aplicacion)contexto.getApplicationContext();
	}

	public Mat procesa(Mat entrada){
		
		// The scan line is drawn on this clone and the clone is returned, so the input frame stays
		// unmarked.
		salida = entrada.clone();
		
		// Cogemos una línea de la imagen y la dibujamos sobre la salida.
		linea = Linea1(entrada,salida);
		
	
		// intentamos quitar ruido de la línea 
		SuvaizadoGausiano(linea,linea);
		
		// en función del tamaño, lo escalamos a nuestro gusto (rápidez vs precisión)
		
		ResizeLinea(linea,6000);
		
		
		//en caso de iluminación inadecuada (demasiados blancos o negros) 
		/* 
		* intentamos ecualizar para encontrar más transiciones. Es posible que al ecualizar
		* alguno de los dispositivos móviles, mejore el histograma y se encuentre código de 
		* barras. En cambio, en contrapartida, en móviles que lee correctamente sin ecualizar
		*, se puede perder la capacidad de detección
		*/
		if (aplic.isTorch())
			Imgproc.equalizeHist(linea,linea);
		
		
		
		// binarizamos la línea para separar barras y espacios
		
		Binarizacion(linea, binaria); 
		
		//se intenta identificar caracterĩsticas del tipo EAN 13 y EAN 8.
		
		//definimos los limites de los digitos? = Segmentacion.
		barras = Segmentacion(binaria); 
		
			
		// una vez definidos los numeros, los pasamos a cada numero para identificarlo.
		barras.DeterminarTipo();
		
		if (barras.isEncontrado()){
			//si el código es EAN 13 o EAN 8 correcto lo guardamos en la aplicación.
			if (barras.getTipo().equals("EAN13")){
				Log.e("Barras","Codigo Correcto "+barras.getEan13().getCodigo());
				aplic.setCodigoBarras(barras.getEan13().getCodigo());
				Log.e("Lectura","Linea1");
				aplic.AñadirCodBarras(barras.getEan13().getCodigo(),"EAN13");
			}
			if (barras.getTipo().equals("EAN8")){
				Log.e("Barras","Codigo Correcto "+barras.getEan8().getCodigo());
				aplic.setCodigoBarras(barras.getEan8().getCodigo());
				Log.e("Lectura","Linea1");
				aplic.AñadirCodBarras(barras.getEan8().getCodigo(),"EAN8");
			}
		}
		return salida;	
	}
	
	public Mat Linea1(Mat entrada, Mat salida){
		//Obtenemos la línea del centro de la imágen y dibujamos una línea blanca.
		int numeroFilas = entrada.rows();
		int numeroColumnas = entrada.cols();
		
		// Cogemos la línea del centro. Puede ser de 0 a numeroFilas-1. Si la línea la queremos dibujar el punto(0,0) es el de arriba a la izquierda
		// y la segunda coordenada es la x
		int primeraLinea = numeroFilas/2;
		Point P1 = new Point(0,primeraLinea);
		Point P2 = new Point(numeroColumnas, primeraLinea);
		Imgproc.line(salida, P1,P2, new Scalar(255,255,255));
		// The row is read from entrada, which has no drawing on it, so the white line does not
		// affect the scan.
		return(entrada.row(primeraLinea));
	}
	
	public void DibujamosLinea(Mat entrada){
		int numeroFilas = entrada.rows();
		int numeroColumnas = entrada.cols();
		
		// Cogemos la línea del centro. Puede ser de 0 a numeroFilas-1. Si la línea la queremos dibujar el punto(0,0) es el de arriba a la izquierda
		// y la segunda coordenada es la x
		int primeraLinea = numeroFilas/2;
		Point P1 = new Point(0,primeraLinea);
		Point P2 = new Point(numeroColumnas, primeraLinea);
		Imgproc.line(entrada, P1,P2, new Scalar(255,255,255));
	}
	
	/**
	 * Stretches or shrinks the row to x by 1 with cubic interpolation. procesa uses 6000, so the
	 * kernel size in Binarizacion stays the same at any camera resolution.
	 */
	private void ResizeLinea(Mat linea, int x) {
		
		/* redimensiona la imagen que le llega a un ancho de x pixeles y 1 pixel de altura para disminuir los tiempos de computación
		 */
		Size nsize = new Size(x, 1);
		Imgproc.resize(linea, linea, nsize, 0, 0, Imgproc.INTER_CUBIC);
	}
	
	private void SuvaizadoGausiano(Mat entrada, Mat salida) {
		// Eliminamos ruido ffrecuencial. El numero de pixeles puede ser algo heurístico.
		int x = (entrada.cols()-1);
		x = x/15;
		if (x%2==1 && x>0){
			Size ksize = new Size(x,1);
			Imgproc.GaussianBlur(entrada,salida, ksize,0.8);
		}
	}
	
	public void Binarizacion(Mat entrada, Mat salida){
		 /* Preparacion para realizar su umbralizacion, realizando una dilatacion y erosion
		  */
		
		// preparamos el elemento estructural de la tamaño eliminando una cantidad de pixeles durante la operación morfológidca (valor por defecto)
		int x= (entrada.cols() -1);
		// With 6000 samples the rectangle is 5999/15 = 399 pixels wide.
		x = x/15;
		Mat SE = Imgproc.getStructuringElement(Imgproc.MORPH_RECT,new Size(x,1));

		//Creamos las imagenes utilizadas para las operaciones morfológicas
		Mat gray_dilation = new Mat();
		Mat gray_erosion = new Mat();
		Mat umbral = new Mat(); // valor del umbral

		//dilatación y erosion de la imágen a binarizar respecto el SE de tamaño x  
		Imgproc.dilate(entrada, gray_dilation, SE);
		Imgproc.erode(entrada, gray_erosion, SE);
		
		//Calculo del umbral utilizando distancias
		Core.addWeighted(gray_dilation, 0.5, gray_erosion, 0.5, 0.0, umbral);	
		
		//aplicamos el umbral calculado
		Mat mibinaria = new Mat();
		// The difference is positive where a pixel is darker than its local midpoint. The inverted
		// threshold turns those pixels to 0 (black) and the rest to 255.
		Core.subtract(umbral, entrada, mibinaria);
				
		//se realiza la binarizacion 
		Imgproc.threshold(mibinaria, salida, 1, 255, Imgproc.THRESH_BINARY_INV);
				
		//liberar espacio
		gray_dilation.release();
		gray_erosion.release();
		entrada.release();
		umbral.release();
		mibinaria.release();
		SE.release();
		
	}

	/**
	 * Run-length encodes the binary row: each run of equal type becomes an Elemento that records
	 * its start column and pixel count.
	 */
	private Barras Segmentacion(Mat binaria) {

		//recorremos la línea binaria y almacenamos cada cambio en un Elemento. Hacemos un dibujo e identificamos cada dígito posible.
		int lengh = binaria.cols()-1;
		Barras b = new Barras();
		Elemento d = new Elemento ();
		
		for (int i=0;i<=lengh;i++){
			double pixel[]= binaria.get(0,i);
			int tipo = DaTipo(pixel[0]);
			if (i==0){
				d.setTipo(tipo);
				d.setInicio(0);
			}
			else if (tipo==d.getTipo())
				d.setNpixels();
			else{
				// When the type changes, the finished run is stored and a new run starts at column
				// i.
				b.GuardarDigito(d);
				d = new Elemento(tipo);
				d.setInicio(i);
				}
			}	
		// The last run ends at the row's edge and is stored too.
		b.GuardarDigito(d);
		return (b);
	}

	/**
	 * The threshold output holds only 0 or 255, so type 2 covers any other value.
	 */
	private int DaTipo(double digito) {
		//0:blanco 1:negro y 2:?
		int tipo = 2;
		if (digito==255)
			tipo = 0;
		if (digito==0)
			tipo = 1;
		return(tipo);
	}

	

	

	
	

	
}
