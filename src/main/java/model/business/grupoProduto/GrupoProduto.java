/*
 * Product group with its description and complement list; the list may be null, and Sessao pairs
 * groups to products by exact description.
 */
package model.business.grupoProduto;

import java.util.ArrayList;

public class GrupoProduto {

	private int id;

	private String descricao;

	private ArrayList<GrupoProdutoCompl> complementos;

	public int getId() {
		return id;
	}

	public String getDescricao() {
		return descricao;
	}

	public ArrayList<GrupoProdutoCompl> getComplementos() {
		return complementos;
	}
}
