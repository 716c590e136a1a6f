/*
 * Holds a digit's bit pattern, fixed at construction, plus settable parity and number strings; the
 * number reads "NULO" until set.
 */
package es.daltarix.escaner;

public class Digito {
	private String binario;
	private String paridad;
	private String numero = "NULO";
	
	public Digito (String binario) {
		this.binario = binario;
	}

	public String getBinario() {
		return binario;
	}

	public String getParidad() {
		return paridad;
	}

	public void setParidad(String paridad) {
		this.paridad = paridad;
	}
	
	public String getNumero() {
		return numero;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}
}
