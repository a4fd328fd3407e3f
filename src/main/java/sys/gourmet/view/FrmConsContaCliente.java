/*
 * Lists the open customer accounts of the logged-in company, filters them by text and opens the
 * chosen one. There is no cache here: every creation requests
 * contaCliente/listarContasClientesAbertas with the company id from Sessao. The request runs on a
 * worker thread bracketed by a Handler that shows a progress dialog and a Handler that binds the
 * results. Confirming a row posts it to contaCliente/abreConta. The returned account becomes
 * Sessao's temporary account, and FrmMenuContaCliente replaces this screen.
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

import model.business.contaCliente.ContaCliente;
import model.business.usuario.Sessao;

import sys.adapter.ContaClienteAdapter;
import sys.gourmet.R;
import sys.json.JsonUtil;
import sys.util.Const;
import sys.util.FuncoesAndroid;
import sys.util.G;
import sys.util.GApi;
import sys.util.ProgressDialogCustom;

/**
 * Tela que efetua a consulta das contas de clientes abertas
 */
@SuppressLint("HandlerLeak")
public class FrmConsContaCliente extends Activity implements TextWatcher {
	private ListView listview=null;
	private ProgressDialogCustom progressDialog=null;
	private ProgressBar progressBar=null;	
	/**
	 * onPostExecute synchronizes on this object while it swaps filtro and the adapter.
	 */
	private Object searchLock=new Object();
	private SearchListTask curSearchTask=null;
	/**
	 * Filled by executaConsulta and read by every search; it must exist before executaConsulta
	 * runs.
	 */
	private ArrayList<ContaCliente> lista=null;
	private ArrayList<ContaCliente> filtro=null;
	private TextView txtTitle=null;
	private TextView txtColunas=null;
	/**
	 * The account tapped last, sent as the body of the abreConta request.
	 */
	protected ContaCliente resultado;
	private EditText searchBox;
	private String searchString;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frm_consulta_sp);
		FuncoesAndroid.setContext(this);
		initComponents();
		// initComponents must run first, because the load appends to lista and binds listview.
		executaConsulta();
	}	

	private void initComponents(){
		GApi.setBtFala(this, (ImageButton)findViewById(R.id.btnFala));
		txtTitle=(TextView)findViewById(R.id.txtTitle);
		txtTitle.setText("Contas de Clientes");
		txtColunas=(TextView)findViewById(R.id.txtColunas);
		txtColunas.setText("Nr.Conta | Emissão | Cliente | Parcial (R$) | Situação");
		filtro=new ArrayList<ContaCliente>();
		lista=new ArrayList<ContaCliente>();
		listview=(ListView)findViewById(R.id.listview);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> adapter, View v, int position,long id) {
				// The position indexes the adapter bound at that moment, which is the filtered
				// list while a search is active.
				resultado=(ContaCliente)listview.getItemAtPosition(position);
				AlertDialog.Builder msg=new AlertDialog.Builder(FrmConsContaCliente.this);
				msg.setMessage("Selecionar este registro?");
				msg.setPositiveButton("Sim", new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface arg0, int arg1) {
						try{
							// The tapped account is posted as the body. On a valid reply, element
							// 1 holds the opened account as JSON, and it replaces Sessao's
							// temporary account.
							String[] result=JsonUtil.executePOST(JsonUtil.getUrlWSDL()+"contaCliente/abreConta",resultado);
					    	if (JsonUtil.validaResposta(result)){
					    		Sessao.setTmpContaCliente(JsonUtil.getGson().fromJson(result[1],ContaCliente.class));
					    		// finish only schedules the close, so startActivity below still
					    		// runs and this screen is left off the back stack.
					    		finish();
								Intent intent=new Intent(FrmConsContaCliente.this,FrmMenuContaCliente.class);
								startActivity(intent);
					    	}
						}catch(Exception e){Toast.makeText(FrmConsContaCliente.this,e.getMessage(),Toast.LENGTH_SHORT).show();}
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

	private void executaConsulta(){
		// Posted first by the worker thread, so the dialog is created and shown on the UI thread.
		final Handler dialogHandler=new Handler() {
			@Override public void handleMessage(Message msg) {
				progressDialog=new ProgressDialogCustom(FrmConsContaCliente.this);
				progressDialog.setTitle("Consultando Contas de Clientes");
				progressDialog.setMessage("Aguarde...");
				progressDialog.show();
		   }
		};
		// Queued after dialogHandler's message on the same UI thread, so progressDialog already
		// exists when it is dismissed here.
		final Handler handler=new Handler() {
			@Override public void handleMessage(Message msg) {
				progressDialog.dismiss();
				ContaClienteAdapter adapter=new ContaClienteAdapter(FrmConsContaCliente.this,R.layout.row_conta_cliente,lista);
				listview.setAdapter(adapter);
		   }
		};	
		Thread checkUpdate = new Thread() {
            public void run() {
            	dialogHandler.sendEmptyMessage(0);
            	try {
            		// For example, company id 3 gives
            		// contaCliente/listarContasClientesAbertas?idEmpresa=3.
            		String[] result=JsonUtil.executeGET(JsonUtil.getUrlWSDL()+"contaCliente/listarContasClientesAbertas?idEmpresa="+Sessao.getEmpresaLogada().getId());
        	    	if (JsonUtil.validaResposta(result)){
        	    		// Each element of the array in element 1 is decoded into a ContaCliente
        	    		// and appended to lista.
        	    		JsonArray array=JsonUtil.getJsonArray(result[1]);
        	    		for(int i=0;i<array.size();i++){
        	    			lista.add(JsonUtil.getGson().fromJson(array.get(i),ContaCliente.class));
        	    		}
        	    	}
            	}catch(Exception e){
            		//o Toast precisa ser exibido na thread da interface
            		final String erro=e.getMessage();
            		runOnUiThread(new Runnable(){
            			public void run() {
            				Toast.makeText(FrmConsContaCliente.this,erro,Toast.LENGTH_SHORT).show();
            			}
            		});
            	}
            	// Also reached after an exception, so the dialog is dismissed and an empty list is
            	// shown.
            	handler.sendEmptyMessage(0);
            }
        };
        checkUpdate.start();
	}			
	
	@Override
	public void afterTextChanged(Editable s) {
	    s.setFilters(new InputFilter[] { new InputFilter.AllCaps() });		
		// Trimmed and uppercased with the same Const.LBR locale used on each row in
		// doInBackground, so the two compare in the same case.
		searchString = searchBox.getText().toString().trim().toUpperCase(Const.LBR);
		// A cancelled task skips onPostExecute, which keeps a stale search from replacing a newer
		// result.
		if (curSearchTask!=null && curSearchTask.getStatus()!=AsyncTask.Status.FINISHED){
	        try{
	        	curSearchTask.cancel(true);
	        }catch (Exception e){
	            e.printStackTrace();
	        }
	    }
		// A new task for each edit, as an AsyncTask instance can execute only once.
		curSearchTask=new SearchListTask();
		curSearchTask.execute(searchString);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}

	/**
	 * The filter runs off the UI thread. Matches are returned through encontrados, and the String
	 * result is always null.
	 */
	private class SearchListTask extends AsyncTask<String, Void, String> {
        boolean inSearchMode=true;
        // Each search fills a list of its own; the one the ListView shows is never changed behind it.
        ArrayList<ContaCliente> encontrados=new ArrayList<ContaCliente>();
        @Override protected void onPreExecute() {
        	progressBar.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }
        @Override protected String doInBackground(String... params) {
        	String keyword = params[0];
           	if (inSearchMode){ 
           		for (ContaCliente item : lista){
           			// A substring test on toString; an empty keyword matches at index 0, so
           			// clearing the box restores all accounts.
           			String campo=String.valueOf(item.toString()).toUpperCase(Const.LBR);	           			
           			if (campo.indexOf(keyword)>-1) encontrados.add(item);
           		} 
            } 
           	return null;
           } 
        
        /**
         * Runs on the UI thread, swapping in the new list and hiding the progress bar.
         */
        @Override protected void onPostExecute(String result) {
           synchronized (searchLock){
        	   filtro=encontrados;
        	   //coloca a nova lista no adapter
        	   ContaClienteAdapter adapter=new ContaClienteAdapter(FrmConsContaCliente.this,R.layout.row_conta_cliente,filtro);
        	   listview.setAdapter(adapter);
        	   progressBar.setVisibility(View.INVISIBLE);
           }
       }    	
    }			
	
	/**
	 * The only exit, because onBackPressed does nothing; it calls the superclass version directly.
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
		// chosen one fills the search box and so starts a search.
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
