/*
 * One line of a tab: product, quantity, unit price, free texts, operator and status code. The line
 * total is computed on each call rather than stored. ContaCliente finds lines by seq and sums
 * getVlTotal.
 */
package model.business.contaCliente;

import model.business.produto.ViewProduto;

/**
 * Item de uma Conta de Cliente. Status: 0 ativo, 1 cancelado, 2 enviado para a impressão.
 */
public class ContaClienteItem {

	/**
	 * ContaCliente.cancelaSeq and getGenSeqItem both key on this value; nothing here checks that
	 * it is unique.
	 */
	private int seq;

	private int idContaCliente;

	private ViewProduto produto;

	private double qtd;

	private double vlUnit;

	private String complemento;

	private String observacao;

	private String operador;

	private int status;

	public int getSeq() {
		return seq;
	}

	public void setSeq(int seq) {
		this.seq = seq;
	}

	public int getIdContaCliente() {
		return idContaCliente;
	}

	public void setIdContaCliente(int idContaCliente) {
		this.idContaCliente = idContaCliente;
	}

	public ViewProduto getProduto() {
		return produto;
	}

	public void setProduto(ViewProduto produto) {
		this.produto = produto;
	}

	public double getQtd() {
		return qtd;
	}

	public void setQtd(double qtd) {
		this.qtd = qtd;
	}

	public double getVlUnit() {
		return vlUnit;
	}

	public void setVlUnit(double vlUnit) {
		this.vlUnit = vlUnit;
	}

	public double getVlTotal() {
		// A plain double product with no rounding: qtd 1.5 times vlUnit 8.0 gives 12.0.
		return qtd * vlUnit;
	}

	public String getComplemento() {
		return complemento;
	}

	public void setComplemento(String complemento) {
		this.complemento = complemento;
	}

	public String getObservacao() {
		return observacao;
	}

	public String getOperador() {
		return operador;
	}

	public void setOperador(String operador) {
		this.operador = operador;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getStrStatus() {
		// Any code other than 0 and 1 reads IMPRESSO, not only 2.
		switch (status) {
			case 0:
				return "ATIVO";
			case 1:
				return "CANCELADO";
			default:
				return "IMPRESSO";
		}
	}
}
