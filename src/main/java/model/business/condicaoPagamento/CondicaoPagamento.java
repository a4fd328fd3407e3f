/*
 * Payment condition keyed by a string id; no constructor or setter here fills its descricao.
 */
package model.business.condicaoPagamento;

public class CondicaoPagamento {

	private String id;

	private String descricao;

	public CondicaoPagamento(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public String getDescricao() {
		return descricao;
	}
}
