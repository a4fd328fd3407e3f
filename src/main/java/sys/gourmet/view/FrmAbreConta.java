/*
 * Opens a customer account by number, which can be typed, confirmed with Enter, or scanned.
 * abreConta checks the server and asks it whether the account exists, then runs Processo. Processo
 * builds a ContaCliente from the field and session parameters and posts it. On success the
 * returned account is stored in Sessao and the account menu screen replaces this one. The flagExec
 * field keeps the Enter key from starting a second lookup while one runs, and the back key is
 * ignored, so only cancel leaves.
 */
package sys.gourmet.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import model.business.condicaoPagamento.CondicaoPagamento;
import model.business.contaCliente.ContaCliente;
import model.business.entidade.ViewEntidade;
import model.business.resposta.Resposta;
import model.business.tabelaPreco.TabelaPreco;
import model.business.tipoPagamento.TipoPagamento;
import model.business.usuario.Sessao;

import sys.gourmet.R;
import sys.json.JsonUtil;
import sys.util.Funcoes;
import sys.util.G;
import sys.util.GApi;
import sys.util.ProgressDialogCustom;
import sys.util.SendTask;

public class FrmAbreConta extends Activity {

	private EditText edtNrConta = null;

	private TextView tvUsuario = null;

	/**
	 * Normalized account number used in the lookup URL and in the confirmation message.
	 */
	String nrConta = "";

	/**
	 * Raw response of the existence check, written on the background thread and read in
	 * onPostExecute. It is reset to null before each lookup, so a failed call leaves it null
	 * instead of holding the previous answer.
	 */
	String[] resultJson = null;

	/**
	 * True from the start of a lookup until its onPostExecute ends; the Enter handler checks it so
	 * repeated presses don't start overlapping lookups.
	 */
	private boolean flagExec = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frm_abre_conta);
		initComponents();
	}

	private void initComponents(){
		GApi.setBtCodBarras(this, (ImageButton) findViewById(R.id.btnBarCode));

		tvUsuario = (TextView) findViewById(R.id.tvUsuario);
		edtNrConta = (EditText) findViewById(R.id.edtNumeroConta);
		tvUsuario.setText("Operador: " + Sessao.getUsuarioLogado());

		edtNrConta.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Returning false lets the field still handle the key itself.
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					// Only a non-empty field with no lookup running triggers abreConta.
					if (!edtNrConta.getText().toString().equals("") && !flagExec) {
						abreConta(null);
					}
				}
				return false;
			}
		});
		edtNrConta.requestFocus();

	}

	@Override
	protected void onActivityResult( int requestCode,  int resultCode, final Intent data) {
		if (resultCode == RESULT_OK) {
			// Request code 9998 is the one this screen handles as a barcode result. The scanned
			// text replaces the field and the account is opened at once, without waiting for
			// Enter.
			if (requestCode == 9998) {
				edtNrConta.setText(GApi.getResultCodBarras(data));
				abreConta(null);
			}
		}
	}

	public void abreConta(View view) {
		if (!JsonUtil.validarServer()) {
			G.msgErro(FrmAbreConta.this, "Erro ao conectar no servidor de dados!\nConfigura o acesso a rede.");
		} else {
			// The trimmed text must parse to an int above zero. For example, " 0042 " parses to
			// 42, so nrConta becomes "42" and leading zeros never reach the server.
			if (Funcoes.strToInt(String.valueOf(edtNrConta.getText()).trim()) > 0) {
				flagExec = true;
				nrConta = "" + Funcoes.strToInt(String.valueOf(edtNrConta.getText()).trim());
				if (nrConta.length() > 10) {
					nrConta = nrConta.substring(1,10);
				}
				resultJson = null;
				// The lookup runs off the UI thread. retorno only records whether the GET threw;
				// onPostExecute decides from resultJson itself.
				new SendTask(FrmAbreConta.this, "Localizando Conta de Cliente.") {
					@Override
					protected Integer doInBackground(Integer[] params) {
						int retorno = 0;
						try {
							// Verifica se a conta do cliente existe
							resultJson = JsonUtil.executeGET(JsonUtil.getUrlWSDL() + "contaCliente/existeConta?nrConta=" + nrConta);
							retorno = 1;
						} catch (Exception e) {
							Log.e("abreConta", String.valueOf(e.getMessage()));
							setMsg(e.getMessage());
							retorno = 0;
						}
						return retorno;
					}

					@Override
					protected void onPostExecute(final Integer result) {
						super.onPostExecute(result);
						try {
							if (JsonUtil.validaResposta(resultJson)) {
								Resposta resposta = JsonUtil.getGson().fromJson(resultJson[1], Resposta.class);
								// Both outcomes lead to Processo: an existing account proceeds
								// directly, and a missing one only after the user confirms in the
								// dialog. Declining leaves the screen as it is.
								if (resposta.isRetorno()) {
									new Processo(FrmAbreConta.this).execute();
								} else {
									//Conta de Cliente não existe.
									DialogInterface.OnClickListener confirmarListener = new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											new Processo(FrmAbreConta.this).execute();
										}
									};
									G.pergunta(FrmAbreConta.this, "Esta Conta de Cliente nr: " + nrConta
											+ " não existe!\n\nDeseja iniciar atendimento para esta Conta?", confirmarListener, null);
								}
							}
						} catch (Exception e) {
							Log.e("abreConta", String.valueOf(e.getMessage()));
						}
						// Reset after every outcome, including an exception above, so the Enter
						// key works again.
						flagExec = false;
					}
				}.execute();
			} else {
				Toast.makeText(FrmAbreConta.this, "Informe o número da Conta Cliente válido!", Toast.LENGTH_SHORT).show();
			}
		}
	}

	public void cancel(View v) {
		// Calls the parent's back handling directly, because this class's onBackPressed is empty
		// to block the hardware back key.
		super.onBackPressed();
	}

	@Override
	public void onBackPressed() {
		// bloquear botão voltar Android
	}

	/**
	 * Second step of abreConta: shows a non-cancelable progress dialog, posts the new account in
	 * the background and navigates on success.
	 */
	public class Processo extends AsyncTask<Integer, String, Integer> {

		private Context context = null;

		private ProgressDialogCustom progress = null;

		/**
		 * Exception message from doInBackground. Empty means nothing was thrown, which selects the
		 * generic server error message instead.
		 */
		private String flagErro = "";

		public Processo(final Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			setProgress();
		}

		/**
		 * Cria e exibe o progress da abertura da conta.
		 */
		public void setProgress() {
			progress = new ProgressDialogCustom(context);
			progress.setMessage("Aguarde!\nEfetuando abertura da Conta de Cliente...");
			progress.setCancelable(false);
			progress.setCanceledOnTouchOutside(false);
			progress.show();
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			synchronized (params) {
				int retorno = 0;
				try {

					// CONTA CLIENTE
					ContaCliente cc = new ContaCliente();
					// The account is filled from session data: the configured final-consumer
					// client, price table, payment type and payment condition ids, plus the
					// logged-in company and operator.
					cc.setNrConta("" + Funcoes.strToInt(String.valueOf(edtNrConta.getText()).trim()));
					cc.setCodSetor("");
					cc.setDtHrEmissao(Funcoes.getCurrentTimestamp());
					cc.setIdEmp(Sessao.getUsuarioEmpresa().getEmpresa().getId());
					cc.setVendedor(Sessao.getUsuarioEmpresa().getUsuario().getFuncionario());
					//Cliente Consumidor Final
					cc.setCliente(new ViewEntidade(Sessao.getParametros().getParamGeral().getIdCliConsFinal(), "CONSUMIDOR FINAL", "000.000.000-00"));
					//TabelaPreco
					cc.setTabelaPreco(new TabelaPreco(Sessao.getParametros().getParamCC().getIdTabPreco()));
					//TipoPagamento
					cc.setTipoPagamento(new TipoPagamento(Sessao.getParametros().getParamCC().getIdTipoPagto()));
					//CondicaoPagamento
					cc.setCondicaoPagamento(new CondicaoPagamento(Sessao.getParametros().getParamCC().getIdCondPagto()));

					//Abrir a conta cliente.
					String[] result = JsonUtil.executePOST(JsonUtil.getUrlWSDL() + "contaCliente/abreConta", cc);
					// Only a valid response stores the returned account in Sessao as the current
					// temporary account and yields 1; every other path returns 0.
					if (JsonUtil.validaResposta(result)) {
						Sessao.setTmpContaCliente(JsonUtil.getGson().fromJson(result[1], ContaCliente.class));
						retorno = 1;
					}

				} catch (Exception e) {
					Log.e("abrirConta", String.valueOf(e.getMessage()));
					flagErro = e.getMessage();
				}
				return retorno;
			}
		}

		@Override
		protected void onPostExecute(final Integer result) {

			progress.dismiss();
			if (result == 1) {
				// Finishing before starting FrmMenuContaCliente removes this screen from the back
				// stack, so leaving the menu doesn't return here.
				finish();
				Intent intent = new Intent(FrmAbreConta.this, FrmMenuContaCliente.class);
				startActivity(intent);
			} else {
				if (!flagErro.equals("")) {
					G.msgErro(context, "Erro ao abrir conta: " + "\n\n" + flagErro);
				} else {
					G.msgErro(context, "Erro ao abrir conta, confira o acesso ao servidor!");
				}
			}
		}

		@Override
		protected void onProgressUpdate(final String... values) {
			// Replaces the dialog text with the first published value.
			progress.setMessage(values[0]);
		}
	}
}
