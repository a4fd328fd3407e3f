/*
 * Price table known only by its int id, which has no getter.
 */
package model.business.tabelaPreco;

public class TabelaPreco {

	private int id;

	public TabelaPreco(int id) {
		this.id = id;
	}
}
