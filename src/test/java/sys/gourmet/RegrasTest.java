/*
 * Plain JUnit tests, with no Robolectric runner and no server. They check Funcoes formatting and
 * parsing in Brazilian style, ContaCliente totals and item sequence numbers, JsonUtil response
 * validation, and Sessao's lookup of complements by the product's group.
 */
package sys.gourmet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.GregorianCalendar;

import model.business.contaCliente.ContaCliente;
import model.business.contaCliente.ContaClienteItem;
import model.business.grupoProduto.GrupoProduto;
import model.business.produto.ViewProduto;
import model.business.usuario.Sessao;

import org.junit.Test;

import sys.json.JsonUtil;
import sys.util.Funcoes;
import sys.util.Tipo;

/** The rules that the screens rest on. */
public class RegrasTest {

	@Test
	public void formatosBrasileiros() {
		// MOLEDA-style money uses a dot for thousands and a comma with two decimals. QTADE shows
		// three decimals, and QTADE_0 has no grouping, so it parses back with strToDouble.
		assertEquals("1.234,50", Funcoes.getFmtValue(Tipo.MOEDA, 1234.5));
		assertEquals("2,500", Funcoes.getFmtValue(Tipo.QTADE, 2.5));
		assertEquals("1234", Funcoes.getFmtValue(Tipo.QTADE_0, 1234.0));
		assertEquals(1234.0, Funcoes.strToDouble(Funcoes.getFmtValue(Tipo.QTADE_0, 1234.0)), 0);
		assertEquals("7", Funcoes.getFmtValue(Tipo.INTEIRO, 7));
		assertEquals("", Funcoes.getFmtValue(Tipo.TEXTO, null));
		// GregorianCalendar months start at 0, so month 2 prints as "03".
		assertEquals("05/03/2026", Funcoes.getFmtValue(Tipo.DATA, new GregorianCalendar(2026, 2, 5, 14, 7, 9).getTime()));
		assertEquals("05/03/2026 14:07:09", Funcoes.getFmtValue(Tipo.DATA_HORA, new GregorianCalendar(2026, 2, 5, 14, 7, 9).getTime()));
		// Left-pads with spaces up to width 4.
		assertEquals("  ab", Funcoes.alinhaDir("ab", 4));
	}

	@Test
	public void conversoesDeTextoInvalidoDaoZero() {
		// Both comma and dot are taken as the decimal mark. When a comma is present, as in
		// "1.234,5", the dot is read as grouping.
		assertEquals(2.5, Funcoes.strToDouble("2,5"), 0);
		assertEquals(2.5, Funcoes.strToDouble("2.5"), 0);
		assertEquals(1234.5, Funcoes.strToDouble("1.234,5"), 0);
		// Empty or non-numeric text gives 0 instead of throwing.
		assertEquals(0, Funcoes.strToDouble(""), 0);
		assertEquals(0, Funcoes.strToDouble("abc"), 0);
		// Surrounding spaces are trimmed, but trailing letters make the whole value 0.
		assertEquals(12, Funcoes.strToInt(" 12 "));
		assertEquals(0, Funcoes.strToInt("12a"));
	}

	@Test
	public void contaSomaItensNaoCanceladosEGeraASequencia() {
		ContaCliente conta = new ContaCliente();
		conta.getItems().add(item(1, 2, 10));
		conta.getItems().add(item(3, 1, 5));
		// Sequence is the highest seq plus one: seqs 1 and 3 give 4, not the item count plus one.
		// An empty account gives 1.
		assertEquals(4, conta.getGenSeqItem());
		conta.atualizaTotalizadores();
		// 2 × 10 + 1 × 5 = 25.
		assertEquals(25, conta.getVlTotal(), 0.001);

		// cancelaSeq only sets status 1 on the item with seq 1. Totals change only after
		// atualizaTotalizadores runs again, dropping 20 and leaving 5.
		conta.cancelaSeq(1);
		conta.atualizaTotalizadores();
		assertEquals(1, conta.getItems().get(0).getStatus());
		assertEquals(5, conta.getVlProdutos(), 0.001);
		assertEquals(5, conta.getVlTotal(), 0.001);
		assertEquals(1, new ContaCliente().getGenSeqItem());
	}

	@Test
	public void respostaForaDe200LancaAMensagemDoServidor() throws Exception {
		// Code "200" returns true. Any other code throws an Exception whose message is the second
		// element.
		assertTrue(JsonUtil.validaResposta(new String[] { "200", "" }));
		try {
			JsonUtil.validaResposta(new String[] { "404", "Produto não encontrado!" });
			fail();
		} catch (Exception e) {
			assertEquals("Produto não encontrado!", e.getMessage());
		}
	}

	@Test
	public void complementosSaoOsDoGrupoDoProduto() {
		// Gson reads the unquoted names and single quotes. CAFES has no complements field at all.
		Sessao.setLstGrupos(JsonUtil.getGson().fromJson("[{descricao: 'LANCHES', complementos: [{descricao: 'SEM CEBOLA'}]},"
				+ " {descricao: 'BEBIDAS', complementos: [{descricao: 'COM GELO'}, {descricao: 'SEM GELO'}]}, {descricao: 'CAFES'}]",
				new TypeToken<ArrayList<GrupoProduto>>() {}.getType()));
		// Complements keep their listed order.
		assertEquals("SEM GELO", Sessao.getListaComplementos(produto("BEBIDAS")).get(1).getDescricao());
		assertEquals(1, Sessao.getListaComplementos(produto("LANCHES")).size());
		assertEquals(0, Sessao.getListaComplementos(produto("CAFES")).size());
		// A group absent from the list yields an empty list.
		assertEquals(0, Sessao.getListaComplementos(produto("PIZZAS")).size());
	}

	private static ContaClienteItem item(int seq, double qtd, double vlUnit) {
		ContaClienteItem item = new ContaClienteItem();
		item.setSeq(seq);
		item.setQtd(qtd);
		item.setVlUnit(vlUnit);
		return item;
	}

	private static ViewProduto produto(String grupo) {
		// A product with only its grupo field set, which is all the complement lookup reads.
		return JsonUtil.getGson().fromJson("{grupo: '" + grupo + "'}", ViewProduto.class);
	}
}
