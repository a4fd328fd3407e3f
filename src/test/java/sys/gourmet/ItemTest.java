/*
 * Robolectric tests that drive the item screens against the ServidorRetaguarda that TesteBase
 * starts. They cover filtering the menu grid by group, voice result and barcode, adding a product
 * through the menu dialog or by code, picking a complement, and cancelling an account item. Most
 * tests first call abreConta, directly or through complementos, which logs in and puts the
 * server's copy of a new account in Sessao. They then check both Sessao.getTmpContaCliente() and a
 * fresh server copy from noServidor. Background loading is awaited with espera, and responde
 * always acts on the latest dialog, so the order of clicks and answers matters.
 */
package sys.gourmet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.ContextMenu;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import model.business.contaCliente.ContaCliente;
import model.business.contaCliente.ContaClienteItem;
import model.business.usuario.Sessao;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowPopupMenu;

import sys.gourmet.view.FrmAddItem;
import sys.gourmet.view.FrmComplementos;
import sys.gourmet.view.FrmConsCardapio;
import sys.gourmet.view.FrmItemsContaCliente;

/** The menu consult, adding by code, complements and the account's items. */
public class ItemTest extends TesteBase {

	@Test
	public void cardapioFiltraPorGrupoVozECodigoDeBarras() {
		// Logs in before the grid loads. The five products expected below match the five entries
		// the test then asserts for Sessao's price table list.
		logar();
		FrmConsCardapio cardapio = tela(FrmConsCardapio.class);
		GridView grade = (GridView) cardapio.findViewById(R.id.gridview);
		// The adapter is filled by background work, so the wait checks it is non-null before
		// reading the count.
		espera(() -> grade.getAdapter() != null && grade.getCount() == 5);
		assertEquals(5, Sessao.getLstTabPreco().size());

		clica(cardapio, R.id.btnMenu);
		PopupMenu grupos = ShadowPopupMenu.getLatestPopupMenu();
		// Picks the third group entry (index 2) of the popup, which narrows the grid to two
		// products with "SUCO DE LARANJA" second.
		shadowOf(grupos).getOnMenuItemClickListener().onMenuItemClick(grupos.getMenu().getItem(2));
		espera(() -> grade.getCount() == 2 && descricao(grade, 1).equals("SUCO DE LARANJA"));
		// Kept to show below that the voice filter installs a new adapter: this one still counts 2
		// after the grid drops to 1.
		ListAdapter doGrupo = grade.getAdapter();

		clica(cardapio, R.id.btnFala);
		// Answers the activity btnFala started with RESULT_OK and a single recognised phrase,
		// "pudim".
		shadowOf(cardapio).receiveResult(shadowOf(cardapio).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<String>(Arrays.asList("pudim"))));
		// The results are offered in a dialog, and the first entry is chosen.
		shadowOf(dialogo()).clickOnItem(0);
		espera(() -> grade.getCount() == 1 && descricao(grade, 0).equals("PUDIM"));
		assertEquals(2, doGrupo.getCount());

		clica(cardapio, R.id.btnBarCode);
		// The barcode arrives in the "SCAN_RESULT" extra and narrows the grid to the single
		// product with that code.
		shadowOf(cardapio).receiveResult(shadowOf(cardapio).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("SCAN_RESULT", "7894900011517"));
		espera(() -> grade.getCount() == 1 && descricao(grade, 0).equals("REFRIGERANTE LATA"));
	}

	@Test
	public void cardapioAdicionaItemPeloDialogo() throws Exception {
		// No product codes are passed, so the account starts empty.
		ContaCliente conta = abreConta("61");
		FrmConsCardapio cardapio = cardapioParaAdicionar(0);
		// The positive button of the "Opções do registro?" dialog opens the add dialog for
		// X-BURGUER, position 0.
		responde(AlertDialog.BUTTON_POSITIVE);
		AlertDialog adicionar = dialogo();
		assertEquals("X-BURGUER", ((TextView) adicionar.findViewById(R.id.txtDescricao)).getText().toString());
		adicionar.findViewById(R.id.btnAddQtd).performClick();
		adicionar.findViewById(R.id.btnAddQtd).performClick();
		adicionar.findViewById(R.id.btnAddQtd).performClick();
		// Quantity starts at 0, so three adds and one remove leave 2.
		adicionar.findViewById(R.id.btnDelQtd).performClick();
		assertEquals("2", ((TextView) adicionar.findViewById(R.id.edtQtdItem)).getText().toString());
		responde(AlertDialog.BUTTON_POSITIVE);

		assertEquals("Item adicionado foi adicionado a conta cliente!", toast());
		// 2 × 18,50 = 37.0, which must match in both the session copy and the server copy.
		assertEquals(37.0, Sessao.getTmpContaCliente().getVlTotal(), 0.001);
		assertEquals(37.0, noServidor(conta).getVlTotal(), 0.001);
		assertTrue(Sessao.flagAdd);
	}

	@Test
	public void complementoEscolhidoVaiNoItem() throws Exception {
		// Position 0 is X-BURGUER, whose group offers three complements.
		FrmComplementos complementos = complementos("81", 0);
		ListView lista = (ListView) complementos.findViewById(R.id.listview);
		assertEquals(3, lista.getCount());

		// Row 1 is "SEM TOMATE". The positive answer then opens the add dialog with that
		// complement filled in.
		lista.performItemClick(null, 1, 0);
		responde(AlertDialog.BUTTON_POSITIVE);
		AlertDialog adicionar = dialogo();
		assertEquals("SEM TOMATE", ((TextView) adicionar.findViewById(R.id.edtComplemento)).getText().toString());
		// Confirming while the quantity is still 0 leaves the dialog showing. Only after one
		// btnAddQtd press does the next confirm add the item, with quantity 1.
		responde(AlertDialog.BUTTON_POSITIVE);
		assertTrue(adicionar.isShowing());
		adicionar.findViewById(R.id.btnAddQtd).performClick();
		responde(AlertDialog.BUTTON_POSITIVE);

		assertTrue(complementos.isFinishing());
		ContaClienteItem item = Sessao.getTmpContaCliente().getItems().get(0);
		assertEquals("SEM TOMATE", item.getComplemento());
		assertEquals(1.0, item.getQtd(), 0.001);
	}

	@Test
	public void complementosDeGrupoSemNenhumFechaATela() throws Exception {
		// The product at position 4 belongs to a group with no complements, so the screen toasts
		// and finishes on opening.
		FrmComplementos complementos = complementos("82", 4);
		assertEquals("Nenhum complemento encontrado para o grupo deste item!", toast());
		assertTrue(complementos.isFinishing());
	}

	@Test
	public void adicionaItemPeloCodigo() throws Exception {
		ContaCliente conta = abreConta("71");
		FrmAddItem add = tela(FrmAddItem.class);
		escreve(add, R.id.edtCodItem, "101");
		// Moving focus off the code field starts the product lookup, so the test waits for txtProd
		// to be filled.
		add.findViewById(R.id.edtQtdItem).requestFocus();
		espera(() -> texto(add, R.id.txtProd).equals("X-BURGUER"));
		// The price is shown in Brazilian format, with a decimal comma.
		assertEquals("18,50", texto(add, R.id.txtVlProd));
		clica(add, R.id.btnAddQtd);
		clica(add, R.id.btnAddQtd);
		clica(add, R.id.btnAddQtd);
		clica(add, R.id.btnDelQtd);
		assertEquals("2", texto(add, R.id.edtQtdItem));
		clica(add, R.id.btnAdicionar);

		assertEquals("Item: X-BURGUER foi adicionado!", toast());
		// After a successful add the code field is cleared for the next entry.
		assertEquals("", texto(add, R.id.edtCodItem));
		assertEquals(37.0, Sessao.getTmpContaCliente().getVlTotal(), 0.001);
		assertEquals(37.0, noServidor(conta).getVlTotal(), 0.001);

		clica(add, R.id.btnConsCardapio);
		assertTrue(add.isFinishing());
		// btnConsCardapio finishes this screen and starts the next one with the same "addItem"
		// extra that cardapioParaAdicionar uses.
		assertEquals("1", shadowOf(add).getNextStartedActivity().getStringExtra("addItem"));
	}

	@Test
	public void adicionaItemRecusaSemCodigoQuantidadeZeroECodigoDesconhecido() throws Exception {
		ContaCliente conta = abreConta("72");
		FrmAddItem add = tela(FrmAddItem.class);
		// With no code typed, the status line carries the message and nothing is sent.
		clica(add, R.id.btnAdicionar);
		assertEquals("Informe o Código do Produto!", texto(add, R.id.txtStatus));

		escreve(add, R.id.edtCodItem, "101");
		add.findViewById(R.id.edtQtdItem).requestFocus();
		espera(() -> texto(add, R.id.txtProd).equals("X-BURGUER"));
		// The code resolves, but the quantity field is untouched, so the add is refused.
		clica(add, R.id.btnAdicionar);
		assertEquals("Informe a Quantidade!", texto(add, R.id.txtStatus));

		escreve(add, R.id.edtCodItem, "999");
		escreve(add, R.id.edtQtdItem, "1");
		clica(add, R.id.btnAdicionar);
		// Unknown code 999 with quantity 1 shows the lookup error. The server account still has no
		// items after all three refusals.
		assertEquals("Erro ao buscar produto.\nItem não encontrado!", texto(add, R.id.txtStatus));
		assertEquals(0, noServidor(conta).getItems().size());
	}

	@Test
	public void itensCancelaComAvisoNaImpressora() throws Exception {
		// Two items, codes 101 and 201, each added with quantity 2 and given seq 1 and 2.
		ContaCliente conta = abreConta("91", "101", "201");
		FrmItemsContaCliente itens = tela(FrmItemsContaCliente.class);
		assertEquals(2, ((ListView) itens.findViewById(R.id.listview)).getCount());
		itens.onContextItemSelected(cancelarItem(0));
		// Confirms the cancel dialog, which prints the notice and marks the item.
		responde(AlertDialog.BUTTON_POSITIVE);

		assertEquals("Disparado aviso de cancelamento!", toast());
		assertTrue(impresso().contains("CANCELAMENTO DE ITEM ___\n Conta Cliente: 91\n Seq.: 1\n Item: X-BURGUER\n Qtd: 2\n"));
		// Status 1 marks the item cancelled on the server.
		assertEquals(1, noServidor(conta).getItems().get(0).getStatus());
		// Only the item from code 201 still counts toward the total, at quantity 2.
		assertEquals(12.0, Sessao.getTmpContaCliente().getVlTotal(), 0.001);

		itens.onContextItemSelected(cancelarItem(0));
		// A second cancel of the same row is refused with a toast. No confirmation dialog is
		// answered here.
		assertEquals("Item já se encontra cancelado!", toast());

		Sessao.setTmpContaCliente(null);
		// With no account in the session, a newly built items screen lists nothing.
		assertEquals(0, ((ListView) tela(FrmItemsContaCliente.class).findViewById(R.id.listview)).getCount());
	}

	/** The items screen's "Cancelar Item" on the row at that position. */
	private static RoboMenuItem cancelarItem(final int posicao) {
		// Menu item id 0 with a null target view; only the row position is filled in, which is
		// what the screen reads to find the item.
		return new RoboMenuItem(0) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(null, posicao, 0);
			}
		};
	}

	/** Opens the menu consult as the account menu does and picks the product at that position. */
	private static FrmConsCardapio cardapioParaAdicionar(int posicao) {
		// The "addItem" extra set to "1" puts the menu screen in adding mode, so tapping a product
		// shows the options dialog checked below.
		FrmConsCardapio cardapio = Robolectric.buildActivity(FrmConsCardapio.class,
				new Intent().putExtra("addItem", "1")).setup().get();
		GridView grade = (GridView) cardapio.findViewById(R.id.gridview);
		espera(() -> grade.getAdapter() != null && grade.getCount() == 5);
		grade.performItemClick(null, posicao, 0);
		assertEquals("Opções do registro?", mensagem(dialogo()));
		return cardapio;
	}

	/** Opens an account and, from the menu consult, the complements of the product at that position. */
	private static FrmComplementos complementos(String nrConta, int posicao) throws Exception {
		abreConta(nrConta);
		FrmConsCardapio cardapio = cardapioParaAdicionar(posicao);
		// The neutral button of the options dialog starts FrmComplementos, which proxima then
		// builds from the started intent.
		responde(AlertDialog.BUTTON_NEUTRAL);
		return (FrmComplementos) proxima(cardapio);
	}

	private static String descricao(GridView grade, int posicao) {
		// Grid entries are ViewProduto objects.
		return ((model.business.produto.ViewProduto) grade.getItemAtPosition(posicao)).getDescricao();
	}
}
