/*
 * Shows the product catalog in a grid, loads it once per session, and narrows it as the user
 * types, speaks, scans or picks a group. onCreate builds the views and then starts a worker
 * thread. That thread takes the products and groups from the Sessao cache or, when nothing is
 * cached, from two GET calls, and hands the full list to the grid through a main-thread Handler.
 * Every text change or group choice starts a SearchListTask, which scans the full list and swaps
 * in a new adapter holding the matches. When the intent carries addItem set to "1", tapping a
 * product opens dialogs that post a quantity of it to the open customer account.
 */
package sys.gourmet.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;

import java.util.ArrayList;

import model.business.contaCliente.ContaClienteItem;
import model.business.grupoProduto.GrupoProduto;
import model.business.produto.ViewProduto;
import model.business.resposta.Resposta;
import model.business.usuario.Sessao;

import sys.adapter.CardapioAdapter;
import sys.gourmet.R;
import sys.json.JsonUtil;
import sys.util.Const;
import sys.util.Funcoes;
import sys.util.FuncoesAndroid;
import sys.util.G;
import sys.util.GApi;
import sys.util.ProgressDialogCustom;
import sys.util.Tipo;

@SuppressLint({ "HandlerLeak", "InflateParams" })
public class FrmConsCardapio extends Activity implements TextWatcher  {
	private LayoutInflater inflater = null; 
	private View view = null;
	private AlertDialog.Builder infoProduto = null;
	private ProgressDialogCustom progressDialog = null;

	private ProgressBar progressBar = null;
	private GridView gridview = null;
	private EditText searchBox;
	private String searchString;
	// Guards the swap of filtro and the grid adapter in onPostExecute.
	private Object searchLock = new Object();
	// Latest search started; afterTextChanged cancels it if it is still running, so an older
	// result cannot replace a newer one.
	private SearchListTask curSearchTask = null;

	
	// Full catalog, either the session's cached list or the one filled by executaConsulta;
	// searches read it and never change it.
	private ArrayList<ViewProduto> lista = null;
	private ArrayList<GrupoProduto> listaGrupos = null;
	// Matches of the last finished search, replaced whole by each task and shown by the grid.
	private ArrayList<ViewProduto> filtro = null;
	private TextView txtTitle = null;
	private TextView txtColunas = null;
	
	// Product last tapped; the add dialog and its Adicionar button read it.
	private ViewProduto resultado = null;
	
	private TextView txtStatus = null;
	private EditText edtQtdItem = null;
	private EditText edtComplemento = null;
	
	// Group description picked in the popup menu, or empty for all products; it is searched
	// exactly like typed text.
	private String filtroGrupo = "";
	
	private ImageButton btnMenu = null;
	
	boolean semaforo = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frm_consulta_cod_bar_sb_grid);	
		FuncoesAndroid.setContext(this);
		// initComponents must run before executaConsulta: it creates lista, which the worker
		// thread adds to, and finds gridview, which the result Handler fills.
		initComponents();
		
		executaConsulta();
	}
	
	
	private void executaConsulta(){
		// Both Handlers are created here on the main thread and so deliver there; the worker posts
		// to them in order, so progressDialog is assigned before handler dismisses it.
		final Handler dialogHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				progressDialog = new ProgressDialogCustom(FrmConsCardapio.this);
				progressDialog.setTitle("Consultando Produtos");
				progressDialog.setMessage("Aguarde...");
				progressDialog.show();
			}
		};
		
		final Handler handler = new Handler(){
			public void handleMessage(Message msg) {
				progressDialog.dismiss();
				
				final CardapioAdapter adapter = new CardapioAdapter(FrmConsCardapio.this, R.layout.row_produto, lista);
				gridview.setAdapter(adapter);
			}
		};

		Thread checkUpdate = new Thread() {
			@Override
			public void run() {
				dialogHandler.sendEmptyMessage(0);
				if(listaGrupos==null) listaGrupos = new ArrayList<GrupoProduto>();
				//Carregar Produto 
				if(Sessao.getLstTabPreco()!=null) {
					lista = Sessao.getLstTabPreco();
					listaGrupos = Sessao.getLstGrupos();
				}else{
					try{
						// Lists the logged company's products for the price table set in its
						// parameters; resp[1] holds the JSON array body.
						String[] resp = JsonUtil.executeGET(JsonUtil.getUrlWSDL()+String.format("viewProduto/listar/%s/%s", Sessao.getEmpresaLogada().getId(), Sessao.getParametros().getParamCC().getIdTabPreco()));
						if(JsonUtil.validaResposta(resp)){
							JsonArray array = JsonUtil.getJsonArray(resp[1]);
							for(int i = 0; i< array.size(); i++){
								ViewProduto p = JsonUtil.getGson().fromJson(array.get(i), ViewProduto.class);
								lista.add(p);
							}
							Sessao.setLstTabPreco(lista);
						}
					}catch(Exception e){
						// A failure here shows its message and the groups request is still tried;
						// the grid then shows whatever was loaded.
						mostrarErro(e.getMessage());
					}
					
					try{
						String[] resp = JsonUtil.executeGET(JsonUtil.getUrlWSDL()+"grupoProduto/buscarTodos");
						// Unlike the product call, this one accepts only a status of "200" in
						// resp[0].
						if(resp[0].equals("200")){
							JsonArray array = JsonUtil.getJsonArray(resp[1]);
							for(int i = 0; i< array.size(); i++){
								GrupoProduto g = JsonUtil.getGson().fromJson(array.get(i), GrupoProduto.class);
								listaGrupos.add(g);
							}
							Sessao.setLstGrupos(listaGrupos);
						}
					}catch(Exception e){
						mostrarErro(e.getMessage());
					}
				}
				
				// Sent in every case, so the progress dialog closes even when loading failed.
				handler.sendEmptyMessage(0);
			}
		};
		checkUpdate.start();
	}
	
	//Toast must be shown on the UI thread
	private void mostrarErro(final String erro){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(FrmConsCardapio.this, erro, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	private void initComponents(){ 
		//Reset
		Sessao.setTmpCompl(null);
		Sessao.setTmpViewProduto(null);
		
		GApi.setBtFala(this, (ImageButton)findViewById(R.id.btnFala));
		GApi.setBtCodBarras(this, (ImageButton)findViewById(R.id.btnBarCode));
		
		btnMenu = (ImageButton)findViewById(R.id.btnMenu);
		btnMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getMenu(v);
			}
		});
				
		txtTitle = (TextView)findViewById(R.id.txtTitle);
		txtTitle.setText("Consulta Cardápio");
		
		// With an open customer account, the title names its number in a smaller font.
		if(Sessao.getTmpContaCliente()!=null){
			((TextView)findViewById(R.id.txtTitle)).setText("Cardápio \n Conta Cliente Nº: "+Sessao.getTmpContaCliente().getNrConta());
			((TextView)findViewById(R.id.txtTitle)).setTextSize(16);
		}
		txtColunas = (TextView)findViewById(R.id.txtColunas);
		txtColunas.setText("Codigo | Descrição | Grupo | Linha | Preço | Estoque");
		
		lista = new ArrayList<ViewProduto>();
		filtro = new ArrayList<ViewProduto>();
		gridview = (GridView) findViewById(R.id.gridview);
		//Ajustar Colunas
		TelephonyManager teleMngr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		// A device that reports no phone radio gets two columns; any other gets one.
		if (teleMngr.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
			gridview.setNumColumns(2);
		} else {
			gridview.setNumColumns(1);
		}
		
		// A missing extra counts as empty, so only an explicit "1" makes products selectable.
		String addItem = getIntent().getStringExtra("addItem")!=null?getIntent().getStringExtra("addItem"):"";
		if(addItem.equals("1")){
			gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapter, View v, int position,
						long id) {
					resultado = (ViewProduto)gridview.getItemAtPosition(position);
					// The tapped product is kept both here and in the session before any option is
					// chosen.
					Sessao.setTmpViewProduto(resultado);
					
					AlertDialog.Builder msg = new AlertDialog.Builder(FrmConsCardapio.this);
					msg.setMessage("Opções do registro?");
					msg.setPositiveButton("Selecionar", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							semaforo = true;
							
							// Keeps the keyboard open for typing the quantity.
							getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
							inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
							view = inflater.inflate(R.layout.dialog_add_item, null);
							
							if(Sessao.getTmpContaCliente()!=null){
								((TextView)view.findViewById(R.id.txtTitle)).setText("Adicionar Item \n Conta Cliente Nº: "+Sessao.getTmpContaCliente().getNrConta());
								((TextView)view.findViewById(R.id.txtTitle)).setTextSize(16);
							}

							final TextView txtCodigo = (TextView) view.findViewById(R.id.txtCodigo);
							final TextView txtReferencia = (TextView) view.findViewById(R.id.txtRef);
							final TextView txtGTIN = (TextView) view.findViewById(R.id.txtGTIN);
							final TextView txtDescricao = (TextView) view.findViewById(R.id.txtDescricao);
							final TextView txtLinha = (TextView) view.findViewById(R.id.txtLinha);
							final TextView txtGrupo = (TextView) view.findViewById(R.id.txtGrupo);
							final TextView txtPreco = (TextView) view.findViewById(R.id.txtPreco);
							final TextView txtEstoque = (TextView) view.findViewById(R.id.txtEstoque);

							txtCodigo.setText(Funcoes.getFmtValue(Tipo.TEXTO, resultado.getCodigo()));
							txtGTIN.setText(Funcoes.getFmtValue(Tipo.TEXTO, resultado.getGtin()));
							txtReferencia.setText(Funcoes.getFmtValue(Tipo.TEXTO, resultado.getReferencia()));
							txtDescricao.setText(Funcoes.getFmtValue(Tipo.TEXTO, resultado.getDescricao()));
							txtLinha.setText(Funcoes.getFmtValue(Tipo.TEXTO, resultado.getLinha()));
							txtGrupo.setText(Funcoes.getFmtValue(Tipo.TEXTO, resultado.getGrupo()));
							// Each field is formatted by its type: price as currency, and stock as
							// a number followed by its unit.
							txtPreco.setText(Funcoes.getFmtValue(Tipo.MOEDA, resultado.getPreco()));
							txtEstoque.setText(Funcoes.getFmtValue(Tipo.NUMERICO, resultado.getEstoque()) + " " + resultado.getUnidade());

							
							txtStatus = (TextView) view.findViewById(R.id.txtStatus);
							txtStatus.setText("Informe a Quantidade!");
							edtQtdItem = (EditText) view.findViewById(R.id.edtQtdItem);
							// Quantity and complement start empty for each product because the
							// dialog view is inflated fresh each time.
							edtQtdItem.setText("");
							edtComplemento = (EditText) view.findViewById(R.id.edtComplemento);
							edtComplemento.setText("");
							
							infoProduto = new AlertDialog.Builder(FrmConsCardapio.this);
							infoProduto.setView(view);
							// Not cancelable, so the dialog closes only through its buttons.
							infoProduto.setCancelable(false);
							final DialogInterface.OnClickListener adicionar = new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0, int arg1) {
									try{
										
										// The flag is raised before the quantity is checked, so it
										// is set even when nothing gets added.
										Sessao.flagAdd = true;
										//Preencher item*********************************************************************************************
										ContaClienteItem item = new ContaClienteItem();
										// Reads the account from the session; if there is none,
										// this call throws and the catch below shows the message.
										item.setSeq(Sessao.getTmpContaCliente().getGenSeqItem());
										item.setIdContaCliente(Sessao.getTmpContaCliente().getId());
										item.setProduto(resultado);
										item.setVlUnit(resultado.getPreco());
										item.setComplemento(edtComplemento.getText().toString());
										item.setOperador(Sessao.getUsuarioEmpresa().getUsuario().getLogin());
										 
										double qtd = Funcoes.strToDouble(edtQtdItem.getText().toString());
										// A quantity of 0 or less keeps focus on the field and
										// posts nothing.
										if(qtd<=0){
											edtQtdItem.requestFocus();
											txtStatus.setText("Informe a Quantidade!");
										}else{
											item.setQtd(qtd);
											
											// The local account gains the item and recomputes its
											// totals only when the reply is valid and its retorno
											// is true; a refused item leaves the local copy
											// unchanged.
											String[] resp = JsonUtil.executePOST(JsonUtil.getUrlWSDL()+"contaCliente/addItem", item);
											if(JsonUtil.validaResposta(resp)){
												Resposta resposta = JsonUtil.getGson().fromJson(resp[1], Resposta.class);
												if(resposta!=null && resposta.isRetorno()){
													Sessao.getTmpContaCliente().getItems().add(item);
													Sessao.getTmpContaCliente().atualizaTotalizadores();
													Toast.makeText(FrmConsCardapio.this, "Item adicionado foi adicionado a conta cliente!", Toast.LENGTH_LONG).show();
												}
											}
										}
										
									}catch (Exception e) {
										Toast.makeText(FrmConsCardapio.this, e.getMessage(), Toast.LENGTH_SHORT).show();
									}
								}
							};
							infoProduto.setPositiveButton("Adicionar", adicionar);
							infoProduto.setNegativeButton("Cancelar", null);
							final AlertDialog dialogo = infoProduto.show();
							// The button's own handler would close the dialog before a missing quantity is asked for.
							dialogo.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									adicionar.onClick(dialogo, DialogInterface.BUTTON_POSITIVE);
									// Closes whenever the quantity is positive, whether or not the
									// server accepted the item; with 0 it stays open for a new
									// value.
									if (Funcoes.strToDouble(edtQtdItem.getText().toString()) > 0) dialogo.dismiss();
								}
							});
						}
					});
					msg.setNegativeButton("< Voltar", null);
					
					msg.setNeutralButton("Complementos", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							
							// Opens the complements screen without waiting for a result; the
							// tapped product stays in the session.
							Intent it = new Intent(FrmConsCardapio.this, FrmComplementos.class);
							startActivity(it);
							
						}
					});
					
					msg.show();
				}
			});
		}
		
		
		searchBox = (EditText)findViewById(R.id.edtValue);
		searchBox.addTextChangedListener(this);

		//Gif de carregamento...
		progressBar = (ProgressBar)findViewById(R.id.progressBar);
		progressBar.setVisibility(View.INVISIBLE);
	}

	
	@Override
	public void afterTextChanged(Editable s) {
		// The AllCaps filter is set again on every change. The keyword is uppercased with
		// Const.LBR to match the uppercased product text. An empty box matches every product,
		// because indexOf of an empty string is 0.
		s.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
		searchString = searchBox.getText().toString().trim().toUpperCase(Const.LBR);

		if (curSearchTask != null && curSearchTask.getStatus() != AsyncTask.Status.FINISHED) {
			// doInBackground never checks for cancellation, but a cancelled AsyncTask does not
			// reach onPostExecute, so its matches are dropped.
			try {curSearchTask.cancel(true);} catch (Exception e) {e.printStackTrace();}
		}

		curSearchTask = new SearchListTask();
		curSearchTask.execute(searchString);
	} 

	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}
	
	
	private class SearchListTask extends AsyncTask<String, Void, String> {
		boolean inSearchMode = true;
		// Each search fills a list of its own; the one the grid shows is never changed behind it.
		ArrayList<ViewProduto> encontrados = new ArrayList<ViewProduto>();

		@Override
		protected void onPreExecute() {
			progressBar.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String...params) {
			final String keyword = params[0];

			if (inSearchMode) {
				for(ViewProduto item: lista) {
					// Matches the keyword anywhere in the product's uppercased toString text; for
					// the keyword "ARROZ", a product whose text contains "arroz integral" is kept.
					final String campo = String.valueOf(item.toString()).toUpperCase(Const.LBR);
					if (campo.indexOf(keyword) > -1) {
						encontrados.add(item);
					}
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			synchronized (searchLock) {
				// Runs on the main thread after the scan, so the grid only ever sees a finished
				// list.
				filtro = encontrados;
				CardapioAdapter adapter = new CardapioAdapter(FrmConsCardapio.this, R.layout.row_produto, filtro);
				gridview.setAdapter(adapter);
				progressBar.setVisibility(View.INVISIBLE);
			}
		}
	}//end AsyncTask	

	public void addQtd(View v){
		// Adds one to the quantity in the add dialog and writes it back in QTADE_0 format;
		// edtQtdItem exists only once that dialog has been shown.
		double qtd = Funcoes.strToDouble(edtQtdItem.getText().toString())+1;
		edtQtdItem.setText(Funcoes.getFmtValue(Tipo.QTADE_0, qtd));
	}
	
	public void delQtd(View v){
		double qtd = Funcoes.strToDouble(edtQtdItem.getText().toString())-1;
		// Never goes below 0, and 0 is shown as an empty field: from 1 the field becomes empty
		// rather than showing 0.
		if(qtd<0) qtd = 0;
		edtQtdItem.setText(Funcoes.getFmtValue(Tipo.QTADE_0, qtd));
		if(qtd == 0){
			edtQtdItem.setText("");
		}
	}
	
	public void retornar(View v){
		// Calls the inherited back behaviour directly because onBackPressed below is overridden;
		// this is the only way out of the screen.
		super.onBackPressed();
	}
	
	// Hardware back is ignored.
	@Override
	public void onBackPressed() {
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 9999 is handled as a speech result, offered as a list to pick from, and
		// 9998 as a scanned barcode. Either way, setting searchBox fires afterTextChanged and so
		// starts a new search.
		if(resultCode == RESULT_OK){
			if(requestCode == 9999){
				final String[] itens = GApi.getResultFala(data);
				
				G.msgLista(FrmConsCardapio.this, itens, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						searchBox.setText(itens[which]);
						FrmConsCardapio.this.openOptionsMenu();
					}//onClick
				});
				
			}else if(requestCode == 9998){
				searchBox.setText(GApi.getResultCodBarras(data));
			}
		}	
	}
	
	
	
	public void getMenu(View v){
		// Rebuilt on each tap from the loaded groups; before they load, it holds only the
		// all-products entry and the divider.
		PopupMenu menu = new PopupMenu(this, btnMenu);
		menu.getMenu().add("Listar todos os Produtos");
		
		if(listaGrupos!=null){
			for(GrupoProduto grupo : listaGrupos){
				// setTitle replaces the id-and-description text, so each entry's title is the bare
				// group description, which the listener uses as the search keyword.
				menu.getMenu().add(grupo.getId()+" - "+grupo.getDescricao()).setIcon(R.drawable.stock_copy_x32).setTitle(grupo.getDescricao());
			}
		}
		
		// Disabled entry that acts as a divider.
		menu.getMenu().add("-").setEnabled(false);
		
		menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// The all-products entry sets an empty keyword, which matches every product.
				if(item.getTitle().toString().equals("Listar todos os Produtos")){
					filtroGrupo = ""; 
				}else{
					filtroGrupo = item.getTitle().toString(); 
				}
				setarFiltroGrupo();
				return true;
			}
		});
		menu.show();
	}
	
	
	
	private void setarFiltroGrupo(){
		// Searches with the group description as the keyword and leaves the search box text as it
		// is.
		curSearchTask = new SearchListTask();
		curSearchTask.execute(filtroGrupo);
	}
	
}
