/*
 * Adds products to the account held in Sessao as the current temporary account. When the code
 * field loses focus, getProduto_Server runs an asynchronous lookup that fills the description, the
 * price and the shared produto field; addQtd and delQtd step the quantity only once produto is
 * set. addItem repeats the lookup inline, builds a ContaClienteItem, requires a quantity above
 * zero and posts it. Only when the server confirms is the item appended to the session account and
 * its totals recomputed, and the form then resets for the next product. The back key is ignored;
 * cancel leaves.
 */
package sys.gourmet.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import model.business.contaCliente.ContaClienteItem;
import model.business.produto.ViewProduto;
import model.business.resposta.Resposta;
import model.business.usuario.Sessao;

import sys.gourmet.R;
import sys.json.JsonUtil;
import sys.util.Funcoes;
import sys.util.SendTask;
import sys.util.Tipo;

public class FrmAddItem extends Activity {
	/*
	 * Variaveis
	 */

	private TextView txtStatus = null;

	private TextView txtProd = null;

	private TextView txtVlProd = null;

	private EditText edtCodItem = null;

	private EditText edtQtdItem = null;

	private EditText edtComplemento = null;

	/**
	 * Last product found, shared by the lookup task, addItem, addQtd and delQtd. It is null while
	 * a lookup is pending or when nothing was found.
	 */
	private ViewProduto produto = null;

	/*
	 * Método onCreate
	 */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frm_add_item);
		// Keeps the soft keyboard shown so codes and quantities can be typed right away.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		initComponents();
	}

	public void consCardapio(View view) {
		Intent i = new Intent(FrmAddItem.this, FrmConsCardapio.class);
		// The extra addItem="1" is passed to FrmConsCardapio, and this activity then finishes so
		// it isn't left behind it in the back stack.
		i.putExtra("addItem", "1");
		startActivity(i);
		finish();
	}

	private void initComponents() {
		txtStatus = (TextView) findViewById(R.id.txtStatus);
		txtStatus.setText("");
		txtProd = (TextView) findViewById(R.id.txtProd);
		txtProd.setText("");
		txtVlProd = (TextView) findViewById(R.id.txtVlProd);
		txtVlProd.setText("");
		edtCodItem = (EditText) findViewById(R.id.edtCodItem);
		edtCodItem.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The lookup runs only when focus leaves a non-empty code field. The old
				// description and price are cleared first, so a stale product isn't shown beside a
				// new code.
				if (!hasFocus) {
					if (!String.valueOf(edtCodItem.getText()).equals("")) {
						txtProd.setText("");
						txtVlProd.setText("");
						getProduto_Server();
					}
				}
			}
		});
		edtCodItem.setText("");
		edtQtdItem = (EditText) findViewById(R.id.edtQtdItem);
		edtQtdItem.setText("");
		edtComplemento = (EditText) findViewById(R.id.edtComplemento);
		edtComplemento.setText("");
		edtCodItem.requestFocus();

		// When an account is active, the title shows its number in a smaller font.
		if (Sessao.getTmpContaCliente() != null) {
			((TextView) findViewById(R.id.txtTitle)).setText("Adicionar Item \n Conta Cliente Nº: " + Sessao.getTmpContaCliente().getNrConta());			
			((TextView) findViewById(R.id.txtTitle)).setTextSize(16);
		}
	}

	private void getProduto_Server() {
		// AsyncTask para serviços server...
		new SendTask(FrmAddItem.this, "Localizando produto.") {
			/*
			 * Variaveis
			 */
			String _codItem = "";

			/*
			 * Eventos da aplicação
			 */
			@Override
			protected void onPreExecute() {
				// Read on the UI thread before the background work starts, so the query uses the
				// code as it was when the lookup began.
				_codItem = String.valueOf(edtCodItem.getText()).trim();
				// Cleared so that onPostExecute can treat produto != null as the success signal.
				produto = null; 
				txtProd.setText("");
				txtVlProd.setText("");
				txtStatus.setText("Aguarde... Localizando produto.");
			}

			@Override
			protected Integer doInBackground(Integer... params) {	
				String[] resp;
				try {
					// Buscando o produto pelo código informado
					resp = JsonUtil.executeGET(JsonUtil.getUrlWSDL() 
							+ String.format("viewProduto/buscar/%s/%s?codigo=%s", 
									Sessao.getEmpresaLogada().getId(), 
									Sessao.getParametros().getParamCC().getIdTabPreco(), 
									_codItem));
					// Example: company id 3, price table 1 and code 105 give
					// viewProduto/buscar/3/1?codigo=105. Only a valid response fills produto;
					// errors are just logged.
					if (JsonUtil.validaResposta(resp)) {
						produto = JsonUtil.getGson().fromJson(resp[1], ViewProduto.class);
					}
				} catch (Exception e) {
					Log.e("getProduto", String.valueOf(e.getMessage()));
				}
				// Always 1; the outcome is carried by produto, not by this value.
				return 1;
			}

			@Override
			protected void onPostExecute(Integer result) {
				super.onPostExecute(result);
				if (produto != null) {
					txtProd.setText(produto.getDescricao());
					txtVlProd.setText(Funcoes.getFmtValue(Tipo.MOEDA, produto.getPreco()));
					txtStatus.setText("Item localizado! \n Informe a quantidade do item...");
				} else {
					// Not found: the code is cleared and focus returns so a new one can be typed.
					edtCodItem.setText("");
					txtStatus.setText("Item não encontrado!");
					edtCodItem.requestFocus();
				}
			}

		}.execute();

	}

	public void addItem(final View view) {
		// Set on every call, before any field is checked.
		Sessao.flagAdd = true;
		if (!edtCodItem.getText().toString().equals("")
				&& txtProd.getText().toString().equals("")) {
			getProduto_Server();
		}

		// With a code present, the product is fetched again here on the calling thread, so the
		// item uses the price returned for this code now.
		if (edtCodItem.getText().toString().equals("")) {
			edtCodItem.requestFocus();
			txtStatus.setText("Informe o Código do Produto!");
		} else {
			String[] resp;		
			try {
				//Buscar Item
				resp = JsonUtil.executeGET(JsonUtil.getUrlWSDL() + 
						String.format("viewProduto/buscar/%s/%s?codigo=%s", 
								Sessao.getEmpresaLogada().getId(), 
								Sessao.getParametros().getParamCC().getIdTabPreco(), 
								String.valueOf(edtCodItem.getText())));
				if (JsonUtil.validaResposta(resp)) {

					// PRODUTO
					produto = JsonUtil.getGson().fromJson(resp[1], ViewProduto.class);

					//ITEM
					ContaClienteItem item = new ContaClienteItem();

					// Seq comes from the session account's generator, and the product's price is
					// copied into the item as its unit value.
					item.setSeq(Sessao.getTmpContaCliente().getGenSeqItem());
					item.setIdContaCliente(Sessao.getTmpContaCliente().getId());					
					item.setProduto(produto);
					item.setVlUnit(produto.getPreco());
					item.setComplemento(edtComplemento.getText().toString());
					item.setOperador(Sessao.getUsuarioEmpresa().getUsuario().getLogin());

					//QTD ITEM
					double qtd = Funcoes.strToDouble(edtQtdItem.getText().toString());

					// A quantity of zero or less stops here with a prompt, so nothing is posted.
					if (qtd <= 0) {
						txtStatus.setText("Informe a Quantidade!");
						edtQtdItem.requestFocus();	
					} else {
						item.setQtd(qtd);

						//Add Item
						resp = JsonUtil.executePOST(JsonUtil.getUrlWSDL() + "contaCliente/addItem", item);

						if (JsonUtil.validaResposta(resp)) {
							Resposta resposta = JsonUtil.getGson().fromJson(resp[1], Resposta.class);
							// Only a confirmed response adds the item locally and recomputes the
							// totals, keeping the session account in step with the server. All
							// fields are then cleared for the next product.
							if ((resposta != null) && resposta.isRetorno()) {
								Sessao.getTmpContaCliente().getItems().add(item);
								Sessao.getTmpContaCliente().atualizaTotalizadores();
								txtStatus.setText("Item: " + txtProd.getText().toString() + " foi adicionado!");
								Toast.makeText(this, "Item: " + txtProd.getText().toString() + " foi adicionado!", Toast.LENGTH_LONG).show();
								txtProd.setText("");
								txtVlProd.setText("");
								edtComplemento.setText("");
								edtQtdItem.setText("");
								edtCodItem.setText("");
								edtCodItem.requestFocus();
								txtStatus.setText("Informe o código do produto ou clique na \"lupa\" para acessar o cardápio!");
							}
						}
					}
				} else {
					edtCodItem.requestFocus();	
					txtStatus.setText("Item não encontrado!");
				}

			} catch (Exception e) {	
				// Any exception in the lookup, the parse or the post is reported as product not
				// found.
				edtCodItem.requestFocus();
				txtStatus.setText("Erro ao buscar produto.\nItem não encontrado!");
			}
		}
	}

	/**
	 * Adds one to the typed quantity and caps it at 9999; for example, 9999 becomes 10000 and is
	 * clamped back to 9999. Nothing happens while produto is null.
	 */
	public void addQtd(View v) {
		if (!edtCodItem.getText().toString().equals("")
				&& txtProd.getText().toString().equals("")) {
			getProduto_Server();
		}
		if (produto != null) {
			double qtd = Funcoes.strToDouble(edtQtdItem.getText().toString()) + 1;
			if (qtd > 9999) {
				qtd = 9999;
			}
			edtQtdItem.setText(Funcoes.getFmtValue(Tipo.QTADE_0, qtd));
			txtStatus.setText("");
		}
	}

	/**
	 * Subtracts one with a floor of zero; for example, 0 - 1 = -1 becomes 0. At zero the field is
	 * emptied and the status asks for a quantity again.
	 */
	public void delQtd(View v) {
		if (!edtCodItem.getText().toString().equals("")
				&& txtProd.getText().toString().equals("")) {
			getProduto_Server();
		}
		if (produto != null) {
			double qtd = Funcoes.strToDouble(edtQtdItem.getText().toString()) - 1;
			if (qtd < 0) {
				qtd = 0;
			}
			edtQtdItem.setText(Funcoes.getFmtValue(Tipo.QTADE_0, qtd));
			txtStatus.setText("");
			if (qtd == 0) {
				edtQtdItem.setText("");
				txtStatus.setText("Item localizado?! \n Informe a quantidade do item...");
			}
		}
	}

	public void cancel(View v) {
		// Parent back handling is called directly, since this class's onBackPressed is empty to
		// block the hardware back key.
		super.onBackPressed();
	}

	@Override
	public void onBackPressed() {
		// bloquear botão voltar Android
	}
}
