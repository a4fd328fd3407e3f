/*
 * Payment type keyed by a string id; descricao has no setter in this class.
 */
package model.business.tipoPagamento;

public class TipoPagamento {

	private String id;

	private String descricao;

	public TipoPagamento(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public String getDescricao() {
		return descricao;
	}
}
