/*
 * City name and state code of an address, with no setters here.
 */
package model.business.entidade;

public class Municipio {

	private String nome;

	private String uf;

	public String getNome() {
		return nome;
	}

	public String getUf() {
		return uf;
	}
}
