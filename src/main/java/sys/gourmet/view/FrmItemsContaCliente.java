/*
 * Shows the items of Sessao's temporary account and lets one be cancelled through a long-press
 * context menu. The cci field carries the pressed item from onContextItemSelected into the
 * confirmation handler. Only after the server's Resposta reports success does the item get
 * cancelled in Sessao. The totals are then recomputed, the list is rebound and a cancellation
 * notice text is sent to contaCliente/executaImp. The back key is ignored, and retornar closes the
 * screen.
 */
package sys.gourmet.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLEncoder;
import java.util.ArrayList;

import model.business.contaCliente.ContaClienteItem;
import model.business.resposta.Resposta;
import model.business.usuario.Sessao;

import sys.adapter.ItemsCCAdapter;
import sys.gourmet.R;
import sys.json.JsonUtil;
import sys.util.Funcoes;
import sys.util.FuncoesAndroid;
import sys.util.Tipo;

/**
 * Tela que lista os itens da conta cliente e permite cancelá-los
 */
public class FrmItemsContaCliente extends Activity {
	private ListView listview=null;
	/**
	 * Set on each context-menu choice and read when the user confirms the cancellation.
	 */
	private ContaClienteItem cci=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frm_items_conta_cliente);
		FuncoesAndroid.setContext(this);
		initComponents();
	}	

	private void initComponents(){
		listview=(ListView)findViewById(R.id.listview); 
		// Without this registration, long-pressing a row would not call onCreateContextMenu.
		registerForContextMenu(listview);
		// Shows the items of the temporary account held in Sessao; none when there is no account.
		ArrayList<ContaClienteItem> items=Sessao.getTmpContaCliente()!=null ? Sessao.getTmpContaCliente().getItems() : new ArrayList<ContaClienteItem>();
		ItemsCCAdapter adapter=new ItemsCCAdapter(this,R.layout.row_item_conta_cliente,items);
		listview.setAdapter(adapter);
		// The title shows the account number only when a temporary account exists.
		if (Sessao.getTmpContaCliente()!=null){
			((TextView)findViewById(R.id.txtTitle)).setText("Items da Conta \n Conta Cliente Nº: "+Sessao.getTmpContaCliente().getNrConta());
			((TextView)findViewById(R.id.txtTitle)).setTextSize(16);
		}
	}

	//monta o menu de contexto da lista
	public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) {
		// Adds one entry with id 0, the id that onContextItemSelected switches on.
		if (v.getId()==R.id.listview){
			menu.setHeaderTitle("Opções");
			menu.add(0,0,0,"Cancelar Item");	
		}
	}

	//tratamento dos itens do menu
	public boolean onContextItemSelected(final MenuItem item) {
		AdapterView.AdapterContextMenuInfo info=(AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
		// info.position indexes the adapter bound at that moment, which is rebuilt after each
		// cancellation.
		cci=(ContaClienteItem)listview.getItemAtPosition(info.position);		
		switch (item.getItemId()){
			case 0: 
				// Items with status 0 or 2 can be cancelled. Any other status is reported as
				// already cancelled, and the server is not contacted.
				if (cci.getStatus()==0 || cci.getStatus()==2){					
					AlertDialog.Builder msg=new AlertDialog.Builder(FrmItemsContaCliente.this);
					msg.setMessage("Efetuar o cancelamento deste item?");
					msg.setPositiveButton("Sim", new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface arg0, int arg1) {
							try {
								// For example, account id 40 and seq 3 request
								// contaCliente/cancelaItem/40?seq=3.
								String[] resp=JsonUtil.executeGET(JsonUtil.getUrlWSDL()+String.format("contaCliente/cancelaItem/%s?seq=%s",
										Sessao.getTmpContaCliente().getId(),
										cci.getSeq()));								
								if (JsonUtil.validaResposta(resp)){
									Resposta resposta=JsonUtil.getGson().fromJson(resp[1],Resposta.class);
									// Local state changes only when the reply is valid and its
									// Resposta has retorno true.
									if (resposta!=null && resposta.isRetorno()){										
										//se o item foi cancelado no servidor realiza a alteração na Sessao
										Sessao.getTmpContaCliente().cancelaSeq(cci.getSeq());
										//atualiza os totalizadores
										Sessao.getTmpContaCliente().atualizaTotalizadores();										
										//atualiza os itens do ListView
										ItemsCCAdapter adapter=new ItemsCCAdapter(FrmItemsContaCliente.this,R.layout.row_item_conta_cliente,Sessao.getTmpContaCliente().getItems());
										// Rebinds with a new adapter so the rows are redrawn with
										// the cancelled status and updated items.
										listview.setAdapter(adapter);
										Toast.makeText(FrmItemsContaCliente.this,"Item Cancelado!",Toast.LENGTH_SHORT).show();
										//dispara o aviso de cancelamento no servidor
										String linhaConta=" Conta Cliente: "+Sessao.getTmpContaCliente().getNrConta();
										String linhaSeq=" Seq.: "+cci.getSeq();
										String linhaItem=" Item: "+cci.getProduto().getDescricao();										
										String linhaQtd=" Qtd: "+Funcoes.getFmtValue(Tipo.QTADE_0,cci.getQtd());
										String linhaOperador=" Operador: "+cci.getOperador();
										String linhaImpressao=Funcoes.alinhaDir("Impresso em: "+Funcoes.getFmtValue(Tipo.DATA_HORA,Funcoes.getCurrentTimestamp()),32);
										// The notice is built as newline-separated text and
										// URL-encoded as UTF-8 so it can travel as the texto query
										// parameter.
										String[] imp=JsonUtil.executeGET(JsonUtil.getUrlWSDL()+String.format("contaCliente/executaImp?texto=%s",
												URLEncoder.encode("\n============================\n"+
												  "__________ AVISO ___________\n"+
												  "___ CANCELAMENTO DE ITEM ___\n"+
												  linhaConta+"\n"+
												  linhaSeq+"\n"+
												  linhaItem+"\n"+
												  linhaQtd+"\n *** Item cancelado! *** \n"+
												  linhaOperador+"\n"+
												  "============================\n"+
												  linhaImpressao+"\n\n\n","UTF-8")));						
										// The notice is sent after the item is already cancelled
										// locally. A failed notice only skips this toast, and if
										// it throws, the catch shows the message without undoing
										// the cancellation.
										if (JsonUtil.validaResposta(imp)){
											Toast.makeText(FrmItemsContaCliente.this,"Disparado aviso de cancelamento!",Toast.LENGTH_SHORT).show();
										}
									}
								}
							}catch(Exception e){Toast.makeText(FrmItemsContaCliente.this,e.getMessage(),Toast.LENGTH_SHORT).show();}
						}
					});
					msg.setNegativeButton("Nao",null);
					msg.show();	
				} else {
					Toast.makeText(FrmItemsContaCliente.this,"Item já se encontra cancelado!",Toast.LENGTH_SHORT).show();
				}
				break;
			case 1: 
				Toast.makeText(FrmItemsContaCliente.this,"Função não implementada!",Toast.LENGTH_SHORT).show();
				break;				                                 
		}		
	    // Returns false for every menu choice.
	    return false;
	}

	/**
	 * The only exit, because onBackPressed does nothing; it calls the superclass version directly.
	 */
	public void retornar(View v){
		super.onBackPressed();
	}

	public void onBackPressed(){
		//desabilitado
	}
	
}
