/*
 * Listing row for a customer or employee. The constructor sets id, name and CPF/CNPJ, and the
 * remaining fields have no setters here. toString builds the text that searches match against.
 */
package model.business.entidade;

import java.util.Date;

/**
 * Cadastro de uma entidade (cliente ou funcionário) como é listado.
 */
public class ViewEntidade {

	private int id;

	private String nomeRazao;

	private String nomeFant;

	private Date dtCad;

	private String cpfCnpj;

	private String rgIe;

	private String telefone;

	private String celular;

	private String fax;

	private Municipio municipio;

	private String bairro;

	private String cep;

	private String endereco;

	private String numero;

	private String email;

	private String regiao;

	public ViewEntidade(int id, String nomeRazao, String cpfCnpj) {
		this.id = id;
		this.nomeRazao = nomeRazao;
		this.cpfCnpj = cpfCnpj;
	}

	public int getId() {
		return id;
	}

	public String getNomeRazao() {
		return nomeRazao;
	}

	public String getNomeFant() {
		return nomeFant;
	}

	public Date getDtCad() {
		return dtCad;
	}

	public String getCpfCnpj() {
		return cpfCnpj;
	}

	public String getRgIe() {
		return rgIe;
	}

	public String getTelefone() {
		return telefone;
	}

	public String getCelular() {
		return celular;
	}

	public String getFax() {
		return fax;
	}

	public Municipio getMunicipio() {
		return municipio;
	}

	public String getBairro() {
		return bairro;
	}

	public String getCep() {
		return cep;
	}

	public String getEndereco() {
		return endereco;
	}

	public String getNumero() {
		return numero;
	}

	public String getEmail() {
		return email;
	}

	public String getRegiao() {
		return regiao;
	}

	/**
	 * O texto em que a consulta de clientes procura.
	 */
	@Override
	public String toString() {
		// Null fields print as "null": new ViewEntidade(2, "MARIA OLIVEIRA", null) gives "2 MARIA
		// OLIVEIRA null null null null null". Municipio, bairro, email and the other fields are
		// left out of the search text.
		return id + " " + nomeRazao + " " + nomeFant + " " + cpfCnpj + " " + telefone + " " + celular + " " + endereco;
	}
}
