/*
 * Shows a searchable list of customers and, once one is confirmed, assigns it to the temporary
 * account held in Sessao through the web service. On creation the screen builds its widgets. A
 * worker thread then loads the customers, either from the list cached in Sessao or from
 * entidade/buscarClientes, and caches what it fetched. Two Handlers bracket the load on the UI
 * thread: one shows the progress dialog and the other binds the result. Each edit of the search
 * box cancels any running SearchListTask and starts a new one, which filters lista and shows the
 * matches. The back key is ignored, and retornar is the way out.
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
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;

import java.util.ArrayList;

import model.business.entidade.ViewEntidade;
import model.business.usuario.Sessao;

import sys.adapter.ClienteAdapter;
import sys.gourmet.R;
import sys.json.JsonUtil;
import sys.util.Const;
import sys.util.FuncoesAndroid;
import sys.util.G;
import sys.util.GApi;
import sys.util.ProgressDialogCustom;

/**
 * Tela que efetua a consulta Cliente
 */
@SuppressLint("HandlerLeak")
public class FrmConsCliente extends Activity implements TextWatcher {
	private ListView listview=null;
	private ProgressDialogCustom progressDialog=null;
	private ProgressBar progressBar=null;
	/**
	 * onPostExecute synchronizes on this object while it swaps filtro and the adapter.
	 */
	private Object searchLock=new Object();
	private SearchListTask curSearchTask=null;
	/**
	 * Either replaced by the list cached in Sessao or filled from the server in executaConsulta,
	 * and read by every search; initComponents creates it.
	 */
	private ArrayList<ViewEntidade> lista=null;
	/**
	 * Holds the matches of the latest finished search; it is replaced as a whole, not edited.
	 */
	private ArrayList<ViewEntidade> filtro=null;
	private TextView txtTitle=null;
	private TextView txtColunas=null;
	/**
	 * The customer tapped last, read by the Sim handler of the confirmation dialog.
	 */
	private ViewEntidade resultado=null;
	private EditText searchBox;
	private String searchString; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frm_consulta_sp);
		FuncoesAndroid.setContext(this);
		initComponents();
		// Must come after initComponents, because the load writes into lista and binds listview,
		// and both are created there.
		executaConsulta();
	}
	
	private void executaConsulta(){
		// The worker thread posts here first, so the progress dialog is built and shown on the UI
		// thread.
		final Handler dialogHandler=new Handler() {
			@Override public void handleMessage(Message msg) {
				progressDialog=new ProgressDialogCustom(FrmConsCliente.this);					
				progressDialog.setTitle("Consultando Clientes");
				progressDialog.setMessage("Aguarde...");
				progressDialog.show();
		   }
		};
		// Both Handlers post to the same UI-thread queue in order, so progressDialog is set before
		// this dismiss runs; it then binds whatever lista holds, possibly nothing.
		final Handler handler=new Handler() {
			@Override public void handleMessage(Message msg) {
				progressDialog.dismiss();
				ClienteAdapter adapter=new ClienteAdapter(FrmConsCliente.this,R.layout.row_cliente,lista);
				listview.setAdapter(adapter);
		   }
		};	
		Thread checkUpdate = new Thread() {
            public void run() {
            	dialogHandler.sendEmptyMessage(0);
            	// A list already cached in Sessao is reused as is and no request is made; lista
            	// then refers to that same list object.
            	if (Sessao.getLstClientes()!=null){
            		lista=Sessao.getLstClientes();
            	} else {
            		try {
            			String[] resp=JsonUtil.executeGET(JsonUtil.getUrlWSDL()+"entidade/buscarClientes");
            	    	// On a valid reply, element 1 is parsed as a JSON array, and each element
            	    	// is decoded into a ViewEntidade and appended.
            	    	if (JsonUtil.validaResposta(resp)){
            	    		JsonArray array=JsonUtil.getJsonArray(resp[1]);
            	    		for(int i=0;i<array.size();i++){
            	    			lista.add(JsonUtil.getGson().fromJson(array.get(i),ViewEntidade.class));
            	    		}
            	    		//seta no Sessao a Lista
            	    		Sessao.setLstClientes(lista);
            	    	}
            		}catch(Exception e){
            			//o Toast precisa ser exibido na thread da interface
            			final String erro=e.getMessage();
            			runOnUiThread(new Runnable(){
            				public void run() {
            					Toast.makeText(FrmConsCliente.this,erro,Toast.LENGTH_SHORT).show();
            				}
            			});
            		}   
            	}
            	// Also reached after the catch, so a failed request still dismisses the dialog and
            	// shows an empty list.
            	handler.sendEmptyMessage(0);
            }
        };
        checkUpdate.start();
	}

	private void initComponents(){
		GApi.setBtFala(this, (ImageButton)findViewById(R.id.btnFala));
		txtTitle=(TextView)findViewById(R.id.txtTitle);
		txtTitle.setText("Consulta Cliente");
		txtColunas=(TextView)findViewById(R.id.txtColunas);
		txtColunas.setText("Cod. | Nome | Ident. | Contato | Endereço");
		lista=new ArrayList<ViewEntidade>();
		filtro=new ArrayList<ViewEntidade>();
		listview=(ListView)findViewById(R.id.listview);
		// Tapping a row only asks for confirmation; the request is sent from the Sim button.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> adapter, View v, int position,long id) {
				// Reads from the adapter bound at that moment, so while a search is active the
				// position refers to the filtered list.
				resultado=(ViewEntidade)listview.getItemAtPosition(position);
				AlertDialog.Builder msg=new AlertDialog.Builder(FrmConsCliente.this);
				msg.setMessage("Selecionar este registro?");
				msg.setPositiveButton("Sim", new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface arg0, int arg1) {
						//altera o cliente da conta
						try{
							// For example, account id 12 and customer id 5 give
							// contaCliente/setCliente/12?idCliente=5. A temporary account must be
							// set in Sessao.
							String[] resp=JsonUtil.executeGET(JsonUtil.getUrlWSDL()+String.format("contaCliente/setCliente/%s?idCliente=%s",
									Sessao.getTmpContaCliente().getId(),
									resultado.getId()));
							if (JsonUtil.validaResposta(resp)){
								// The local account changes only after the server accepts the new
								// customer.
								Sessao.getTmpContaCliente().setCliente(resultado);
								Toast.makeText(FrmConsCliente.this,"Cliente alterado!",Toast.LENGTH_SHORT).show();
							}
						}catch(Exception e){
							try{
								Toast.makeText(FrmConsCliente.this,e.getMessage(),Toast.LENGTH_SHORT).show();
							}catch(Exception ee){
								Toast.makeText(FrmConsCliente.this,ee.getMessage(),Toast.LENGTH_SHORT).show();
								return;
							}
						}
						// Reached after a success, a rejected reply or a handled exception alike;
						// only the inner catch's return keeps the screen open.
						try{
							finish();
						}catch(Exception ee){
							Toast.makeText(FrmConsCliente.this,ee.getMessage(),Toast.LENGTH_SHORT).show();
						}
					}
				});
				msg.setNegativeButton("Nao",null);
				msg.show();								
			}
		});
		searchBox=(EditText)findViewById(R.id.edtValue);
		searchBox.addTextChangedListener(this);
		progressBar=(ProgressBar)findViewById(R.id.progressBar);
		progressBar.setVisibility(View.INVISIBLE);
	}
	
	@Override
	public void afterTextChanged(Editable s) {
	    // Reinstalls the AllCaps filter on every change, so further typing is forced to capitals.
	    s.setFilters(new InputFilter[] { new InputFilter.AllCaps() });		
		// Uses the same normalization as doInBackground, which uppercases each row with Const.LBR;
		// for example, "  maria " becomes "MARIA".
		searchString=searchBox.getText().toString().trim().toUpperCase(Const.LBR);
		// A cancelled AsyncTask does not run onPostExecute, so an older, slower search cannot
		// overwrite the list of a newer one.
		if (curSearchTask !=null && curSearchTask.getStatus()!=AsyncTask.Status.FINISHED){
	        try{
	        	curSearchTask.cancel(true);
	        }catch (Exception e){
	            e.printStackTrace();
	        }
	    }
		// A new task is needed for each edit, since an AsyncTask instance can execute only once.
		curSearchTask=new SearchListTask();
		curSearchTask.execute(searchString);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,	int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}

	/**
	 * Filters lista off the UI thread. The matches travel in the encontrados field, and the String
	 * result is always null.
	 */
	private class SearchListTask extends AsyncTask<String, Void, String> {
        boolean inSearchMode=true;
        // Each search fills a list of its own; the one the ListView shows is never changed behind it.
        ArrayList<ViewEntidade> encontrados=new ArrayList<ViewEntidade>();
        @Override protected void onPreExecute() {
        	progressBar.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }
        @Override protected String doInBackground(String... params) {
        	String keyword=params[0];
           	if (inSearchMode){ 
           		for (ViewEntidade item : lista){        			           			
           			// Each entry's toString is tested as a substring. An empty keyword gives
           			// indexOf 0, so every entry matches and the full list comes back.
           			String campo=String.valueOf(item.toString()).toUpperCase(Const.LBR);	           			
        			if (campo.indexOf(keyword)>-1) encontrados.add(item);
        		} 
            } 
           	return null;
           } 
        
        @Override protected void onPostExecute(String result) {
           // onPostExecute runs on the UI thread, so the ListView and progress bar can be touched
           // here.
           synchronized (searchLock){
        	   filtro=encontrados;
        	   //coloca a nova lista no adapter
        	   ClienteAdapter adapter=new ClienteAdapter(FrmConsCliente.this,R.layout.row_cliente,filtro);
        	   listview.setAdapter(adapter);
        	   progressBar.setVisibility(View.INVISIBLE);
           }
       }    	
    }			
	
	/**
	 * The only exit, because onBackPressed is overridden to do nothing; it calls the superclass
	 * version directly.
	 */
	public void retornar(View v) {
        super.onBackPressed();
    }
	
	public void onBackPressed() {
		//desabilitado
    }

	//quando retorna o intent
	@Override protected void onActivityResult(int requestCode,int resultCode,Intent data){
		// For request code 9999 the strings from GApi.getResultFala are offered in a list. The
		// chosen one is put in the search box, which fires afterTextChanged and a new search.
		if (resultCode==RESULT_OK && requestCode==9999){
			final String[] itens=GApi.getResultFala(data);
			G.msgLista(this, itens, new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					searchBox.setText(itens[which]);
					openOptionsMenu();
				}
			});
        }
	}	
	
}
