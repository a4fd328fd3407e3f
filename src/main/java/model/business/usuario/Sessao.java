/*
 * Process-wide static state for the logged-in user: every screen reads and writes the same fields,
 * so there is one open tab and one set of cached lists at a time. initSessao must run before
 * getEmpresaLogada. It clears the open tab, the temporary picks and the lists, but keeps
 * usuarioLogado, parametros and flagAdd. Cached lists stay null until a screen stores them, which
 * marks them as not loaded yet.
 */
package model.business.usuario;

import java.util.ArrayList;

import model.business.contaCliente.ContaCliente;
import model.business.empresa.Empresa;
import model.business.entidade.ViewEntidade;
import model.business.grupoProduto.GrupoProduto;
import model.business.grupoProduto.GrupoProdutoCompl;
import model.business.parametros.Parametros;
import model.business.produto.ViewProduto;

/**
 * A sessão do usuário logado: parâmetros, a conta de cliente aberta e as listas já carregadas.
 */
public class Sessao {

	/** Marca que um item foi adicionado, para o menu da conta perguntar pela impressão. */
	public static boolean flagAdd = false;

	private static UsuarioEmpresa usuarioEmpresa = null;

	private static String usuarioLogado = "";

	private static Parametros parametros = null;

	/**
	 * The tab the account screens work on; the tests check that leaving the account menu sets it
	 * back to null.
	 */
	private static ContaCliente tmpContaCliente = null;

	private static ViewProduto tmpViewProduto = null;

	private static GrupoProdutoCompl tmpCompl = null;

	private static ArrayList<ViewProduto> lstTabPreco = null;

	private static ArrayList<GrupoProduto> lstGrupos = null;

	private static ArrayList<ViewEntidade> lstClientes = null;

	/**
	 * Inicia a sessão do usuário, sem listas carregadas nem conta aberta.
	 */
	public static void initSessao(UsuarioEmpresa usuario) {
		usuarioEmpresa = usuario;
		tmpContaCliente = null;
		tmpViewProduto = null;
		tmpCompl = null;
		lstTabPreco = null;
		lstGrupos = null;
		lstClientes = null;
	}

	public static UsuarioEmpresa getUsuarioEmpresa() {
		return usuarioEmpresa;
	}

	/**
	 * Throws NullPointerException if initSessao has not run or was given null.
	 */
	public static Empresa getEmpresaLogada() {
		return usuarioEmpresa.getEmpresa();
	}

	public static String getUsuarioLogado() {
		return usuarioLogado;
	}

	public static void setUsuarioLogado(String usuario) {
		usuarioLogado = usuario;
	}

	public static Parametros getParametros() {
		return parametros;
	}

	public static void setParametros(Parametros param) {
		parametros = param;
	}

	public static ContaCliente getTmpContaCliente() {
		return tmpContaCliente;
	}

	public static void setTmpContaCliente(ContaCliente conta) {
		tmpContaCliente = conta;
	}

	public static ViewProduto getTmpViewProduto() {
		return tmpViewProduto;
	}

	public static void setTmpViewProduto(ViewProduto produto) {
		tmpViewProduto = produto;
	}

	public static void setTmpCompl(GrupoProdutoCompl compl) {
		tmpCompl = compl;
	}

	public static ArrayList<ViewProduto> getLstTabPreco() {
		return lstTabPreco;
	}

	public static void setLstTabPreco(ArrayList<ViewProduto> lista) {
		lstTabPreco = lista;
	}

	public static ArrayList<GrupoProduto> getLstGrupos() {
		return lstGrupos;
	}

	public static void setLstGrupos(ArrayList<GrupoProduto> lista) {
		lstGrupos = lista;
	}

	public static ArrayList<ViewEntidade> getLstClientes() {
		return lstClientes;
	}

	public static void setLstClientes(ArrayList<ViewEntidade> lista) {
		lstClientes = lista;
	}

	/**
	 * Os complementos do grupo carregado cuja descrição é o grupo do produto; vazia quando não há.
	 */
	public static ArrayList<GrupoProdutoCompl> getListaComplementos(ViewProduto produto) {
		// A null list or product gives an empty list. The match is exact and case-sensitive: a
		// product in group "LANCHES" gets the complements of the first group described "LANCHES"
		// whose list is not null. That cached list itself is returned, not a copy.
		if (lstGrupos != null && produto != null) {
			for (GrupoProduto grupo : lstGrupos) {
				if (grupo.getDescricao().equals(produto.getGrupo()) && grupo.getComplementos() != null) {
					return grupo.getComplementos();
				}
			}
		}
		// A fresh list each time, so adding to it does not touch any group.
		return new ArrayList<GrupoProdutoCompl>();
	}
}
