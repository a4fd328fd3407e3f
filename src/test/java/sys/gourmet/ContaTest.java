/*
 * Robolectric screen tests, built on the TesteBase helpers, for opening, browsing and changing a
 * customer tab. Each test drives real activities by typing, clicking and answering dialogs. It
 * then checks the next started activity, the tab kept in Sessao and, through noServidor, the
 * account as the server holds it. Several tests point KEY_PORTA at LoginTest.portaFechada to make
 * the server unreachable.
 */
package sys.gourmet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;

import model.business.contaCliente.ContaCliente;
import model.business.usuario.Sessao;

import org.junit.Test;

import sys.Dispositivo;
import sys.gourmet.view.FrmAbreConta;
import sys.gourmet.view.FrmAddItem;
import sys.gourmet.view.FrmCancelaItem;
import sys.gourmet.view.FrmConsCardapio;
import sys.gourmet.view.FrmConsCliente;
import sys.gourmet.view.FrmConsContaCliente;
import sys.gourmet.view.FrmItemsContaCliente;
import sys.gourmet.view.FrmMenuContaCliente;
import sys.gourmet.view.FrmMenuPrincipal;
import sys.gourmet.view.FrmVerParcialContaCliente;
import sys.json.JsonUtil;

/** The customer account, its menu and what hangs on it. */
public class ContaTest extends TesteBase {

	@Test
	public void abreContaNovaDepoisDeConfirmar() {
		logar();
		FrmAbreConta abre = tela(FrmAbreConta.class);
		escreve(abre, R.id.edtNumeroConta, "41");
		clica(abre, R.id.btnAbrir);
		// An unknown number asks before creating the tab, and the screen closes only after the
		// positive answer.
		espera(() -> mensagem(dialogo()).contains("nr: 41 não existe"));
		responde(AlertDialog.BUTTON_POSITIVE);
		espera(abre::isFinishing);

		assertEquals(FrmMenuContaCliente.class, classe(shadowOf(abre).getNextStartedActivity()));
		assertEquals("41", Sessao.getTmpContaCliente().getNrConta());
		// No customer was picked, yet the new tab already carries customer id 1.
		assertEquals(1, Sessao.getTmpContaCliente().getCliente().getId());
	}

	@Test
	public void reabreContaPorEnterEPorCodigoDeBarras() throws Exception {
		abreConta("42");
		FrmAbreConta abre = tela(FrmAbreConta.class);
		escreve(abre, R.id.edtNumeroConta, "42");
		// Enter on the number field opens account 42 as btnAbrir would, with no confirmation
		// because the account exists.
		abre.findViewById(R.id.edtNumeroConta).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		espera(abre::isFinishing);
		assertEquals(FrmMenuContaCliente.class, classe(shadowOf(abre).getNextStartedActivity()));

		// Cleared so that the later check proves the barcode path loaded the tab again.
		Sessao.setTmpContaCliente(null);
		abre = tela(FrmAbreConta.class);
		clica(abre, R.id.btnBarCode);
		Intent leitor = shadowOf(abre).getNextStartedActivity();
		assertEquals("com.google.zxing.client.android.SCAN", leitor.getAction());
		// Sent as the SCAN_RESULT extra that GApi.getResultCodBarras reads.
		shadowOf(abre).receiveResult(leitor, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "42"));
		espera(abre::isFinishing);
		assertEquals("42", Sessao.getTmpContaCliente().getNrConta());
	}

	@Test
	public void abreContaRecusaNumeroInvalidoEServidorFora() throws Exception {
		logar();
		FrmAbreConta abre = tela(FrmAbreConta.class);
		escreve(abre, R.id.edtNumeroConta, "0");
		clica(abre, R.id.btnAbrir);
		// Number 0 is refused with a toast.
		assertEquals("Informe o número da Conta Cliente válido!", toast());

		Dispositivo.setPrefs("KEY_PORTA", String.valueOf(LoginTest.portaFechada()));
		escreve(abre, R.id.edtNumeroConta, "43");
		clica(abre, R.id.btnAbrir);
		assertTrue(mensagem(dialogo()).startsWith("Erro ao conectar no servidor de dados!"));
		// With the server down, the error dialog shows and the screen stays open.
		assertFalse(abre.isFinishing());
	}

	@Test
	public void menuDaContaAbreAsOpcoesEVoltaAoPrincipal() throws Exception {
		abreConta("51");
		FrmMenuContaCliente menu = tela(FrmMenuContaCliente.class);
		assertEquals("Conta Cliente Nº: 51", texto(menu, R.id.txtTitle));
		ListView lista = (ListView) menu.findViewById(R.id.listMenu);
		// The index is the list position. Position 4 is null because that option prints after a
		// dialog instead of starting a screen, as imprimeContaPelaOpcaoDoMenu shows.
		Class<?>[] telas = { FrmConsCardapio.class, FrmAddItem.class, FrmItemsContaCliente.class, FrmVerParcialContaCliente.class,
				null, FrmConsCliente.class, FrmCancelaItem.class };
		for (int i = 0; i < telas.length; i++) {
			if (telas[i] != null) {
				lista.performItemClick(null, i, 0);
				// Options are started for a result, so the menu learns when each screen closes;
				// the printing tests rely on this.
				assertEquals(telas[i], classe(shadowOf(menu).getNextStartedActivityForResult().intent));
			}
		}

		clica(menu, R.id.btnMenu);
		assertTrue(menu.isFinishing());
		// getNextStartedActivity pops in start order, so the account screen is started before the
		// main menu.
		assertEquals(FrmAbreConta.class, classe(shadowOf(menu).getNextStartedActivity()));
		assertEquals(FrmMenuPrincipal.class, classe(shadowOf(menu).getNextStartedActivity()));

		menu = tela(FrmMenuContaCliente.class);
		menu.onBackPressed();
		assertTrue(menu.isFinishing());
		// Back leaves the tab, and the session no longer holds it.
		assertNull(Sessao.getTmpContaCliente());
	}

	@Test
	public void depoisDeAdicionarItemPerguntaEImprime() throws Exception {
		ContaCliente conta = abreConta("52");
		FrmMenuContaCliente menu = tela(FrmMenuContaCliente.class);
		((ListView) menu.findViewById(R.id.listMenu)).performItemClick(null, 1, 0);
		Intent pedido = shadowOf(menu).getNextStartedActivity();
		FrmAddItem add = (FrmAddItem) proximaDe(pedido);
		escreve(add, R.id.edtCodItem, "201");
		// The quantity is typed with a decimal comma; it comes out as 1,500 in the printout.
		escreve(add, R.id.edtQtdItem, "1,5");
		clica(add, R.id.btnAdicionar);
		// Returning even with RESULT_CANCELED makes the menu ask about printing, since an item was
		// added.
		shadowOf(menu).receiveResult(pedido, Activity.RESULT_CANCELED, null);

		assertEquals("Enviar comando de impressão para esta Conta de Cliente?", mensagem(dialogo()));
		responde(AlertDialog.BUTTON_POSITIVE);
		espera(menu::isFinishing);
		assertEquals(FrmAbreConta.class, classe(shadowOf(menu).getNextStartedActivity()));
		assertTrue(impresso().contains("Conta Cliente: 52\n1,500 x REFRIGERANTE LATA"));
		// Status 2 is IMPRESSO in ContaClienteItem.
		assertEquals(2, noServidor(conta).getItems().get(0).getStatus());
	}

	@Test
	public void imprimeContaPelaOpcaoDoMenu() throws Exception {
		abreConta("53", "102");
		FrmMenuContaCliente menu = tela(FrmMenuContaCliente.class);
		((ListView) menu.findViewById(R.id.listMenu)).performItemClick(null, 4, 0);
		// Position 4, clicked above, is the print option; answering yes sends the tab to print.
		responde(AlertDialog.BUTTON_POSITIVE);
		espera(() -> "C.C.: 53, enviado para impressão.".equals(toast()));
		assertTrue(impresso().contains("2,000 x X-SALADA"));
	}

	@Test
	public void impressaoQueFalhaMostraOErroEFicaNoMenu() throws Exception {
		abreConta("54", "102");
		FrmMenuContaCliente menu = tela(FrmMenuContaCliente.class);
		((ListView) menu.findViewById(R.id.listMenu)).performItemClick(null, 1, 0);
		// Set by hand so that the return asks to print without adding an item.
		Sessao.flagAdd = true;
		Dispositivo.setPrefs("KEY_PORTA", String.valueOf(LoginTest.portaFechada()));
		// setServer clears urlAtiva and neither host answers on the closed port, so getUrlWSDL
		// falls back to the preferences and the print request fails.
		JsonUtil.validarServer();
		shadowOf(menu).receiveResult(shadowOf(menu).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		responde(AlertDialog.BUTTON_POSITIVE);

		// The error arrives through G.msgErro, whose dialog is titled "Erro".
		espera(() -> "Erro".equals(String.valueOf(shadowOf(dialogo()).getTitle())));
		assertFalse(menu.isFinishing());
	}

	@Test
	public void parcialMostraContaClienteTotalEItens() throws Exception {
		abreConta("101", "101", "201");
		FrmVerParcialContaCliente parcial = tela(FrmVerParcialContaCliente.class);
		assertEquals("101", texto(parcial, R.id.txtNrConta));
		assertEquals("ABERTA", texto(parcial, R.id.txtSituacao));
		assertEquals("1", texto(parcial, R.id.txtCodCliente));
		assertEquals("CONSUMIDOR FINAL", texto(parcial, R.id.txtNomeCliente));
		// The sum of both items in the pt-BR MOEDA format, with two decimals and a comma.
		assertEquals("49,00", texto(parcial, R.id.txtVlTotal));
		assertEquals("2", texto(parcial, R.id.txtQtdItems));
		// The emission time is shown as dd/MM/yyyy HH:mm:ss, the DATA_HORA pattern.
		assertTrue(texto(parcial, R.id.txtEmissao).matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d"));
	}

	@Test
	public void contasAbertasFiltraPorVozEReabreAEscolhida() throws Exception {
		abreConta("121", "301");
		Sessao.setTmpContaCliente(null);
		FrmConsContaCliente contas = tela(FrmConsContaCliente.class);
		ListView lista = (ListView) contas.findViewById(R.id.listview);
		espera(() -> lista.getAdapter() != null && lista.getCount() > 0);
		// "zzz" appears in no tab's search text, so the list empties.
		escreve(contas, R.id.edtValue, "zzz");
		espera(() -> lista.getCount() == 0);
		// Kept to show that a later filter installs a new adapter instead of refilling this one.
		ListAdapter nenhuma = lista.getAdapter();

		clica(contas, R.id.btnFala);
		Intent fala = shadowOf(contas).getNextStartedActivity();
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, fala.getAction());
		// Two phrases come back, so a chooser dialog lists them; picking index 1 filters by "121",
		// which matches this tab.
		shadowOf(contas).receiveResult(fala, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<String>(Arrays.asList("zzz", "121"))));
		shadowOf(dialogo()).clickOnItem(1);
		espera(() -> lista.getCount() == 1);
		assertEquals(0, nenhuma.getCount());

		lista.performItemClick(null, 0, 0);
		responde(AlertDialog.BUTTON_POSITIVE);
		assertTrue(contas.isFinishing());
		assertEquals(FrmMenuContaCliente.class, classe(shadowOf(contas).getNextStartedActivity()));
		assertEquals("121", Sessao.getTmpContaCliente().getNrConta());
		// The reopened tab brings its stored total, 24,00.
		assertEquals(24.0, Sessao.getTmpContaCliente().getVlTotal(), 0.001);
	}

	@Test
	public void alteraClienteDaContaPeloMenu() throws Exception {
		ContaCliente conta = abreConta("131");
		// Option 6 is list position 5, FrmConsCliente.
		FrmConsCliente clientes = (FrmConsCliente) opcao(6);
		ListView lista = (ListView) clientes.findViewById(R.id.listview);
		espera(() -> lista.getAdapter() != null && lista.getCount() == 3);
		escreve(clientes, R.id.edtValue, "zzz");
		espera(() -> lista.getCount() == 0);
		ListAdapter nenhum = lista.getAdapter();
		// Lower-case "maria" still finds MARIA OLIVEIRA, so the client filter ignores case.
		escreve(clientes, R.id.edtValue, "maria");
		espera(() -> lista.getCount() == 1);
		assertEquals(0, nenhum.getCount());

		lista.performItemClick(null, 0, 0);
		responde(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Cliente alterado!", toast());
		assertTrue(clientes.isFinishing());
		assertEquals("MARIA OLIVEIRA", Sessao.getTmpContaCliente().getCliente().getNomeRazao());
		// The server now holds customer id 2 for this tab.
		assertEquals(2, noServidor(conta).getCliente().getId());
	}

	@Test
	public void cancelaItemPelaSequenciaDoMenu() throws Exception {
		ContaCliente conta = abreConta("141", "101", "202");
		// Option 7 is list position 6, FrmCancelaItem.
		FrmCancelaItem cancela = (FrmCancelaItem) opcao(7);
		// Seq 9 does not exist among the two items, so nothing is cancelled.
		escreve(cancela, R.id.edtSeq, "9");
		clica(cancela, R.id.btnCancelaItem);
		assertEquals("Seq. não encontrado!", toast());

		escreve(cancela, R.id.edtSeq, "2");
		clica(cancela, R.id.btnCancelaItem);
		assertEquals("Seq. Cancelado!", toast());
		// Index 1 is the second item, seq 2, now at status 1 (cancelled).
		assertEquals(1, Sessao.getTmpContaCliente().getItems().get(1).getStatus());
		// 37,00 is the total without the cancelled item, the same rule atualizaTotalizadores
		// follows by skipping status 1; the session and the server agree.
		assertEquals(37.0, Sessao.getTmpContaCliente().getVlTotal(), 0.001);
		assertEquals(37.0, noServidor(conta).getVlTotal(), 0.001);
	}

	/** Opens the account menu's option (counted from 1) and builds the screen it starts. */
	private static Activity opcao(int numero) {
		// The option number counts from 1, so numero - 1 is the list position: 6 gives position 5.
		FrmMenuContaCliente menu = tela(FrmMenuContaCliente.class);
		((ListView) menu.findViewById(R.id.listMenu)).performItemClick(null, numero - 1, 0);
		return proxima(menu);
	}
}
