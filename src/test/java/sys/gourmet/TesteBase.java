/*
 * Base class for the Robolectric screen tests. Before each test it makes sure one
 * ServidorRetaguarda is running on a system-chosen port and writes its address and port to the app
 * preferences. Helpers build activities, read and type into views, and click while draining the
 * main looper. Others read the latest toast or dialog, wait for background work, log in, and
 * create or reread accounts directly through the server's JSON endpoints.
 */
package sys.gourmet;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import model.business.contaCliente.ContaCliente;
import model.business.contaCliente.ContaClienteItem;
import model.business.entidade.ViewEntidade;
import model.business.produto.ViewProduto;
import model.business.usuario.Sessao;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import retaguarda.ServidorRetaguarda;
import sys.Dispositivo;
import sys.gourmet.view.FrmLogin;
import sys.json.JsonUtil;
import sys.util.Funcoes;
import sys.util.FuncoesAndroid;

/**
 * Starts the back-office stand-in once on a free loopback port and points the app's preferences at
 * it, as the configuration screen does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TesteBase {

	protected static ServidorRetaguarda servidor;

	@Before
	public void configura() throws Exception {
		if (servidor == null) {
			// Port 0 lets the server take a free port, read back through getPorta.
			servidor = ServidorRetaguarda.iniciar(0);
		}
		FuncoesAndroid.setContext(RuntimeEnvironment.getApplication());
		Dispositivo.setPrefs("KEY_SERVIDOR", "127.0.0.1");
		Dispositivo.setPrefs("KEY_PORTA", String.valueOf(servidor.getPorta()));
		JsonUtil.validarServer();
	}

	protected static <T extends Activity> T tela(Class<T> classe) {
		// setup() takes the activity through create, start and resume before it is returned.
		return Robolectric.buildActivity(classe).setup().get();
	}

	/** Builds the screen that the given one started last. */
	protected static Activity proxima(Activity origem) {
		return proximaDe(shadowOf(origem).getNextStartedActivity());
	}

	protected static Activity proximaDe(Intent intent) {
		// The intent is passed on so its extras reach the new activity.
		return Robolectric.buildActivity(classe(intent), intent).setup().get();
	}

	@SuppressWarnings("unchecked")
	protected static Class<? extends Activity> classe(Intent intent) {
		try {
			// The class is resolved from the intent's component name. A failure becomes an
			// AssertionError so tests need not declare the checked exception.
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	protected static String texto(Activity tela, int id) {
		return ((TextView) tela.findViewById(id)).getText().toString();
	}

	/**
	 * String.valueOf lets numbers be typed as well as text.
	 */
	protected static void escreve(Activity tela, int id, Object valor) {
		((TextView) tela.findViewById(id)).setText(String.valueOf(valor));
	}

	protected static void clica(Activity tela, int id) {
		tela.findViewById(id).performClick();
		// Runs the tasks the click posted to the main thread, so their effects are visible when
		// this returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static String toast() {
		// Returns the most recent toast of the test, so it is read right after the action that
		// shows it.
		return ShadowToast.getTextOfLatestToast();
	}

	protected static AlertDialog dialogo() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Presses a button of the latest dialog. */
	protected static void responde(int botao) {
		dialogo().getButton(botao).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static String mensagem(AlertDialog dialogo) {
		// String.valueOf turns a missing message into "null" instead of failing.
		return String.valueOf(shadowOf(dialogo).getMessage());
	}

	/** Runs the main looper until the condition holds, while background work goes on. */
	protected static void espera(BooleanSupplier condicao) {
		// Ten-second deadline. Each pass drains the main looper, checks the condition, then sleeps
		// 20 ms so background threads can progress.
		long fim = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condicao.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > fim) {
				fail("tempo esgotado");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	protected static void logar() {
		FrmLogin login = tela(FrmLogin.class);
		escreve(login, R.id.edtUsuario, "garcom");
		escreve(login, R.id.edtSenha, "123");
		// Only one looper drain follows the click, so tests that depend on data loaded after login
		// wait with espera.
		clica(login, R.id.btnOk);
	}

	/**
	 * Logs in, opens the account on the server with two of each product code given, and puts the
	 * server's copy in the session.
	 */
	protected static ContaCliente abreConta(String nrConta, String... codigos) throws Exception {
		logar();
		ContaCliente conta = new ContaCliente();
		conta.setNrConta(nrConta);
		conta.setIdEmp(1);
		conta.setDtHrEmissao(Funcoes.getCurrentTimestamp());
		conta.setCliente(new ViewEntidade(1, "CONSUMIDOR FINAL", "000.000.000-00"));
		String url = JsonUtil.getUrlWSDL();
		// The server's reply carries the account id that each item below is linked to.
		conta = noServidor(conta);
		for (String codigo : codigos) {
			ContaClienteItem item = new ContaClienteItem();
			// conta.getItems() grows at the end of each pass, so each item gets the next seq: 1, 2
			// and so on.
			item.setSeq(conta.getGenSeqItem());
			item.setIdContaCliente(conta.getId());
			// Element 1 of the GET result is the body, parsed as the product for that code.
			item.setProduto(JsonUtil.getGson().fromJson(JsonUtil.executeGET(url + "viewProduto/buscar/1/1?codigo=" + codigo)[1], ViewProduto.class));
			item.setVlUnit(item.getProduto().getPreco());
			item.setQtd(2);
			item.setOperador("GARCOM");
			JsonUtil.executePOST(url + "contaCliente/addItem", item);
			conta.getItems().add(item);
		}
		// Reread from the server so the session holds the server's items and totals.
		Sessao.setTmpContaCliente(noServidor(conta));
		return Sessao.getTmpContaCliente();
	}

	/** The account as the server holds it now. */
	protected static ContaCliente noServidor(ContaCliente conta) throws Exception {
		// The same abreConta POST that creates an account above. Tests call it again to read back
		// an account's items and totals.
		return JsonUtil.getGson().fromJson(JsonUtil.executePOST(JsonUtil.getUrlWSDL() + "contaCliente/abreConta", conta)[1], ContaCliente.class);
	}

	/** The last text the department printer received. */
	protected static String impresso() {
		java.util.List<String> impressos = servidor.getImpressora().getImpressos();
		// An empty string when nothing has been printed, otherwise the newest entry.
		return impressos.isEmpty() ? "" : impressos.get(impressos.size() - 1);
	}
}
