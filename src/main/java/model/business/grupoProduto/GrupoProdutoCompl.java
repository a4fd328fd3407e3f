package model.business.grupoProduto;

/**
 * Complemento de um grupo de produtos (ex.: "SEM CEBOLA").
 */
public class GrupoProdutoCompl {

	private String descricao;

	public String getDescricao() {
		return descricao;
	}
}
