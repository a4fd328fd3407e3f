/*
 * Holds one customer tab: header references, a status code and a live list of items that callers
 * change directly through getItems. Sequence numbers, cancellation and totals are all worked out
 * from that list. vlProdutos and vlTotal are stored, not derived, so they change only when
 * atualizaTotalizadores runs, and cancelaSeq does not call it.
 */
package model.business.contaCliente;

import java.util.ArrayList;
import java.util.Date;

import model.business.condicaoPagamento.CondicaoPagamento;
import model.business.entidade.ViewEntidade;
import model.business.tabelaPreco.TabelaPreco;
import model.business.tipoPagamento.TipoPagamento;

/**
 * Conta de Cliente (comanda). Status 0 é aberta.
 */
public class ContaCliente {

	private int id;

	private String nrConta;

	private String codSetor;

	private Date dtHrEmissao;

	private int idEmp;

	private ViewEntidade vendedor;

	private ViewEntidade cliente;

	private TabelaPreco tabelaPreco;

	private TipoPagamento tipoPagamento;

	private CondicaoPagamento condicaoPagamento;

	private int status;

	private double vlProdutos;

	private double vlTotal;

	/**
	 * Starts empty, so a new account gets 1 from getGenSeqItem and totals of 0.
	 */
	private ArrayList<ContaClienteItem> items = new ArrayList<ContaClienteItem>();

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getNrConta() {
		return nrConta;
	}

	public void setNrConta(String nrConta) {
		this.nrConta = nrConta;
	}

	public void setCodSetor(String codSetor) {
		this.codSetor = codSetor;
	}

	public Date getDtHrEmissao() {
		return dtHrEmissao;
	}

	public void setDtHrEmissao(Date dtHrEmissao) {
		this.dtHrEmissao = dtHrEmissao;
	}

	public int getIdEmp() {
		return idEmp;
	}

	public void setIdEmp(int idEmp) {
		this.idEmp = idEmp;
	}

	public void setVendedor(ViewEntidade vendedor) {
		this.vendedor = vendedor;
	}

	public ViewEntidade getCliente() {
		return cliente;
	}

	public void setCliente(ViewEntidade cliente) {
		this.cliente = cliente;
	}

	public void setTabelaPreco(TabelaPreco tabelaPreco) {
		this.tabelaPreco = tabelaPreco;
	}

	public void setTipoPagamento(TipoPagamento tipoPagamento) {
		this.tipoPagamento = tipoPagamento;
	}

	public void setCondicaoPagamento(CondicaoPagamento condicaoPagamento) {
		this.condicaoPagamento = condicaoPagamento;
	}

	public int getStatus() {
		return status;
	}

	public String getStrStatus() {
		return status == 0 ? "ABERTA" : "FECHADA";
	}

	public double getVlProdutos() {
		return vlProdutos;
	}

	public double getVlTotal() {
		return vlTotal;
	}

	public ArrayList<ContaClienteItem> getItems() {
		return items;
	}

	/**
	 * A próxima sequência livre: uma a mais que a maior dos itens.
	 */
	public int getGenSeqItem() {
		// Cancelled items still count, so a cancelled seq is never handed out again: items with
		// seq 1, 2 (cancelled) and 5 give 6, and gaps are not filled.
		int seq = 0;
		for (ContaClienteItem item : items) {
			seq = Math.max(seq, item.getSeq());
		}
		return seq + 1;
	}

	public void cancelaSeq(int seq) {
		for (ContaClienteItem item : items) {
			if (item.getSeq() == seq) {
				// Every item with that seq is marked, even one already printed (status 2); an
				// unknown seq changes nothing and reports nothing.
				item.setStatus(1);
			}
		}
	}

	/**
	 * Soma os itens não cancelados em vlProdutos e vlTotal.
	 */
	public void atualizaTotalizadores() {
		// Reset first so repeated calls do not add up; items with status 0 and 2 both count, e.g.
		// 2 x 10,00 active plus 1 x 5,00 cancelled gives 20,00.
		vlProdutos = 0;
		for (ContaClienteItem item : items) {
			if (item.getStatus() != 1) {
				vlProdutos += item.getVlTotal();
			}
		}
		vlTotal = vlProdutos;
	}

	/**
	 * O texto em que a consulta de contas procura: número, cliente e situação.
	 */
	@Override
	public String toString() {
		// With no cliente the middle part is empty, e.g. "15  ABERTA" with two spaces.
		return nrConta + " " + (cliente != null ? cliente.getNomeRazao() + " " + cliente.getCpfCnpj() : "") + " " + getStrStatus();
	}
}
