/*
 * Robolectric tests for FrmLogin, FrmConfiguracao and FrmMenuPrincipal against the server
 * TesteBase sets up. The login tests check which activities start and in what order, what Sessao
 * holds, and what the saved preferences and the next login screen show. The configuration tests
 * save a server address and port, and check both the success path with its confirm dialog and the
 * failure path that marks the field red. The menu test maps list positions and the option item to
 * the screens they open.
 */
package sys.gourmet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import java.net.ServerSocket;

import model.business.usuario.Sessao;

import org.junit.Test;

import sys.Dispositivo;
import sys.gourmet.view.FrmAbreConta;
import sys.gourmet.view.FrmConfiguracao;
import sys.gourmet.view.FrmConsCardapio;
import sys.gourmet.view.FrmConsContaCliente;
import sys.gourmet.view.FrmLogin;
import sys.gourmet.view.FrmMenuPrincipal;

/** Login, configuration and the main menu. */
public class LoginTest extends TesteBase {

	@Test
	public void loginAbreMenuEContaEGuardaAcesso() {
		FrmLogin login = tela(FrmLogin.class);
		// Typed in lower case. The session stores it as "GARCOM".
		escreve(login, R.id.edtUsuario, "garcom");
		escreve(login, R.id.edtSenha, "123");
		((CheckBox) login.findViewById(R.id.chkSalvarAcesso)).setChecked(true);
		clica(login, R.id.btnOk);

		assertTrue(login.isFinishing());
		// getNextStartedActivity returns started intents oldest first, so FrmAbreConta was started
		// before FrmMenuPrincipal.
		assertEquals(FrmAbreConta.class, classe(shadowOf(login).getNextStartedActivity()));
		assertEquals(FrmMenuPrincipal.class, classe(shadowOf(login).getNextStartedActivity()));
		assertEquals("GARCOM", Sessao.getUsuarioLogado());
		assertEquals(1, Sessao.getParametros().getParamCC().getIdTabPreco());

		// chkSalvarAcesso was checked, so a new login screen is filled with the stored user and
		// password.
		FrmLogin seguinte = tela(FrmLogin.class);
		assertEquals("GARCOM", texto(seguinte, R.id.edtUsuario));
		assertEquals("123", texto(seguinte, R.id.edtSenha));
	}

	@Test
	public void loginRecusaCamposVaziosSenhaErradaEUsuarioSemFuncionario() {
		FrmLogin login = tela(FrmLogin.class);
		clica(login, R.id.btnOk);
		assertEquals("Informe os dados de autenticação!", toast());

		escreve(login, R.id.edtUsuario, "GARCOM");
		escreve(login, R.id.edtSenha, "999");
		clica(login, R.id.btnOk);
		assertEquals("Usuário ou senha inválidos!", toast());
		// A wrong password also paints the user field red.
		assertEquals(Color.RED, ((EditText) login.findViewById(R.id.edtUsuario)).getCurrentTextColor());

		// A password with extra characters appended to the valid one is refused too, and the
		// screen stays open.
		escreve(login, R.id.edtSenha, "123&x=1");
		clica(login, R.id.btnOk);
		assertFalse(login.isFinishing());

		escreve(login, R.id.edtUsuario, "CAIXA");
		escreve(login, R.id.edtSenha, "456");
		clica(login, R.id.btnOk);
		// These credentials get past the password check but are refused for lacking an employee.
		assertEquals("Funcionário não informado!", toast());
		assertFalse(login.isFinishing());
	}

	@Test
	public void loginSemGuardarAcessoLimpaOGuardado() {
		// Preferences preset as a previous login with saved access would have left them.
		Dispositivo.setPrefs("KEY_GRAVA_ACESSO", true);
		Dispositivo.setPrefs("KEY_USUARIO", "GARCOM");
		Dispositivo.setPrefs("KEY_SENHA", "123");
		FrmLogin login = tela(FrmLogin.class);
		((CheckBox) login.findViewById(R.id.chkSalvarAcesso)).setChecked(false);
		clica(login, R.id.btnOk);

		assertTrue(login.isFinishing());
		// The password is overwritten with an empty string rather than removed, since the "?"
		// default is not returned.
		assertEquals("", Dispositivo.getPrefs("KEY_SENHA", "?"));
		assertEquals("", texto(tela(FrmLogin.class), R.id.edtUsuario));
	}

	@Test
	public void loginCancelaFechaEConfigAbreConfiguracao() {
		FrmLogin login = tela(FrmLogin.class);
		clica(login, R.id.btnConfig);
		assertEquals(FrmConfiguracao.class, classe(shadowOf(login).getNextStartedActivity()));

		clica(login, R.id.btnCancelar);
		// Cancel starts a home-category intent as well as finishing.
		assertTrue(shadowOf(login).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		assertTrue(login.isFinishing());
	}

	@Test
	public void configuracaoSalvaVerificaEVoltaAoLogin() {
		FrmConfiguracao config = tela(FrmConfiguracao.class);
		// The fields show the values that TesteBase.configura wrote.
		assertEquals("127.0.0.1", texto(config, R.id.edtServidor));
		assertEquals(String.valueOf(servidor.getPorta()), texto(config, R.id.edtPorta));

		// The .invalid domain never resolves, yet the save succeeds with the second server field
		// pointing at loopback. The first address is stored as typed.
		escreve(config, R.id.edtServidor, "servidor.invalid");
		escreve(config, R.id.edtServidor2, "127.0.0.1");
		clica(config, R.id.btnSalvar);
		assertEquals("Servidor de Acesso configurado..!", toast());
		assertEquals("servidor.invalid", Dispositivo.getPrefs("KEY_SERVIDOR", ""));
		assertEquals("Confirmar configuração?", mensagem(dialogo()));

		responde(AlertDialog.BUTTON_POSITIVE);
		assertTrue(config.isFinishing());
		assertEquals(FrmLogin.class, classe(shadowOf(config).getNextStartedActivity()));
	}

	@Test
	public void configuracaoSemServidorMarcaOCampoECancelarSai() throws Exception {
		FrmConfiguracao config = tela(FrmConfiguracao.class);
		// A port whose socket has just been closed, so the connection check fails.
		escreve(config, R.id.edtPorta, portaFechada());
		clica(config, R.id.btnSalvar);

		assertEquals("Falha no acesso ao servidor...!", toast());
		assertEquals(Color.RED, ((EditText) config.findViewById(R.id.edtServidor)).getCurrentTextColor());
		assertFalse(config.isFinishing());

		clica(config, R.id.btnCancelar);
		assertTrue(config.isFinishing());
	}

	@Test
	public void menuPrincipalAbreAsTelasEPerguntaAoFechar() {
		FrmMenuPrincipal menu = tela(FrmMenuPrincipal.class);
		ListView lista = (ListView) menu.findViewById(R.id.listMenu);
		// List positions 0 to 2 open these screens in this order.
		Class<?>[] telas = { FrmConsCardapio.class, FrmAbreConta.class, FrmConsContaCliente.class };
		for (int i = 0; i < telas.length; i++) {
			lista.performItemClick(null, i, 0);
			assertEquals(telas[i], classe(shadowOf(menu).getNextStartedActivity()));
		}

		shadowOf(menu).clickMenuItem(0);
		assertEquals(FrmConfiguracao.class, classe(shadowOf(menu).getNextStartedActivity()));

		clica(menu, R.id.btnMenu);
		assertEquals("Fechar aplicação?", mensagem(dialogo()));
		// Answering no keeps the menu open.
		responde(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(menu.isFinishing());
	}

	static int portaFechada() throws Exception {
		// Port 0 makes the system pick a free port. try-with-resources closes the socket before
		// the value is used, so no listener remains on it.
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}
}
