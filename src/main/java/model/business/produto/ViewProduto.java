package model.business.produto;

/**
 * Produto como aparece no cardápio, com o preço da tabela consultada; grupo é a descrição do
 * grupo do produto.
 */
public class ViewProduto {

	private String codigo;

	private String gtin;

	private String referencia;

	private String descricao;

	private String linha;

	private String grupo;

	private String unidade;

	private double preco;

	private double estoque;

	public String getCodigo() {
		return codigo;
	}

	public String getGtin() {
		return gtin;
	}

	public String getReferencia() {
		return referencia;
	}

	public String getDescricao() {
		return descricao;
	}

	public String getLinha() {
		return linha;
	}

	public String getGrupo() {
		return grupo;
	}

	public String getUnidade() {
		return unidade;
	}

	public double getPreco() {
		return preco;
	}

	public double getEstoque() {
		return estoque;
	}

	/**
	 * O texto em que a consulta do cardápio procura: código, GTIN lido do código de barras,
	 * descrição, grupo e linha.
	 */
	@Override
	public String toString() {
		return codigo + " " + gtin + " " + descricao + " " + grupo + " " + linha;
	}
}
