/*
 * Login screen that sends the user and password to the web service's logarSistema endpoint. When
 * the response passes JsonUtil.validaResposta, it parses a UsuarioEmpresa, opens the session in
 * Sessao and loads the company's parameters. Saved credentials are read from device preferences in
 * initComponents and are written back only after a successful login, following the checkbox. On
 * success the activity finishes and starts the main menu with FrmAbreConta on top of it. Every
 * failure path marks the user field red and shows a toast.
 */
package sys.gourmet.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import java.net.URLEncoder;

import model.business.parametros.Parametros;
import model.business.usuario.Sessao;
import model.business.usuario.UsuarioEmpresa;

import sys.Dispositivo;
import sys.gourmet.R;
import sys.json.JsonUtil;
import sys.util.FuncoesAndroid;
import sys.widget.EditText.TextWatcherPlus;

public class FrmLogin extends Activity {

	private EditText edtUsuario = null;
	private EditText edtSenha = null;
    private CheckBox chkSalvarAcesso = null;
    private ImageButton btnOk = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Several screens call the web service on the main thread, which Android refuses by default.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
		setContentView(R.layout.frm_login);
		
		// Registers this activity as the current context in FuncoesAndroid, as both menu screens
		// also do in onCreate.
		FuncoesAndroid.setContext(this);
		initComponents();			
	}
	
	/**
	 * Back is swallowed, so this screen is left only through cancelar or a successful login.
	 */
	@Override
	public void onBackPressed() {}
	
	private void initComponents() {
		edtUsuario = (EditText) findViewById(R.id.edtUsuario);
		edtSenha = (EditText) findViewById(R.id.edtSenha);
	    chkSalvarAcesso = (CheckBox) findViewById(R.id.chkSalvarAcesso);
        btnOk = (ImageButton) findViewById (R.id.btnOk);
        
        edtUsuario.addTextChangedListener(new TextWatcherPlus());
		
	    // The flag is stored on each successful login. When it is true, the saved user and
	    // password are put back into the fields.
	    boolean gravaAcesso = Dispositivo.getBoolPrefs("KEY_GRAVA_ACESSO");
	    
	    chkSalvarAcesso.setChecked(gravaAcesso);
	    if (gravaAcesso) {
	    	String usuario = Dispositivo.getPrefs("KEY_USUARIO", "");
	        String senha = Dispositivo.getPrefs("KEY_SENHA", "");

	        edtUsuario.setText(usuario);
	        edtSenha.setText(senha);
	        
			// Focus moves to the OK button only when both restored values are non-empty, so a
			// single tap logs in again.
			if (!String.valueOf(edtUsuario.getText()).equals("") &&
				!String.valueOf(edtSenha.getText()).equals("")) {
				btnOk.requestFocus();
	        }
	    }
	}
	
	public void cancelar(View v) {
		FuncoesAndroid.fecharApp(this,false);
	}
	
	public void logar(View v) {
		// Nothing is sent unless both fields are non-empty.
		if (!String.valueOf(edtUsuario.getText()).equals("") && !String.valueOf(edtSenha.getText()).equals("")) {
			try {
				// The user name goes into the URL path, so URLEncoder's '+' for a space becomes
				// '%20' (for example, 'joao silva' becomes 'joao%20silva'). The password goes into
				// the query string, where '+' already stands for a space.
				String[] result = JsonUtil.executeGET(JsonUtil.getUrlWSDL() + "usuarioEmpresa/logarSistema/" 
						+ URLEncoder.encode(edtUsuario.getText().toString().trim(), "UTF-8").replace("+", "%20")
						+ "?senha=" + URLEncoder.encode(edtSenha.getText().toString().trim(), "UTF-8"));
				
				if (JsonUtil.validaResposta(result)) {
					// result[1] is read as the JSON body once validaResposta has accepted the
					// response.
					UsuarioEmpresa user = JsonUtil.getGson().fromJson(result[1], UsuarioEmpresa.class);
					
					if(user != null){
						// A user with no company or no linked employee is rejected before any
						// session is opened.
						if (user.getEmpresa() == null || user.getUsuario().getFuncionario() == null){
		    				edtUsuario.requestFocus();
		            		edtUsuario.setTextColor(Color.RED);
		            		edtUsuario.setSelection(String.valueOf(edtUsuario.getText()).length());
		    				Toast.makeText(this, "Funcionário não informado!", Toast.LENGTH_SHORT).show();
		    			} else {
							Sessao.initSessao(user);
							Sessao.setUsuarioLogado(user.getUsuario().getLogin());

							// The parameter request uses the company id of the user just parsed.
							// If its response does not validate, login still proceeds without
							// calling setParametros.
							result = JsonUtil.executeGET(JsonUtil.getUrlWSDL() + String.format("parametros/buscar?idEmpresa=%s", user.getEmpresa().getId()));

							if (JsonUtil.validaResposta(result)) {
								Sessao.setParametros(JsonUtil.getGson().fromJson(result[1], Parametros.class));
							}

		    				// Preferences are written only here, after a successful login, so a
		    				// failed attempt leaves the previously saved pair as it was.
		    				// Unchecking stores empty strings for both.
		    				Dispositivo.setPrefs("KEY_GRAVA_ACESSO", chkSalvarAcesso.isChecked());
		    				
		    				if (chkSalvarAcesso.isChecked()) {
		    					Dispositivo.setPrefs("KEY_USUARIO", String.valueOf(edtUsuario.getText()));
		    			        Dispositivo.setPrefs("KEY_SENHA", String.valueOf(edtSenha.getText()));
		    				} else {
		    					Dispositivo.setPrefs("KEY_USUARIO", "");
		    			        Dispositivo.setPrefs("KEY_SENHA", "");
		    				}

		    				// finish() removes the login screen from the back stack. The main menu
		    				// is started first and FrmAbreConta above it, so closing FrmAbreConta
		    				// lands on the main menu.
		    				finish();

		    	        	Intent core = new Intent(this, FrmMenuPrincipal.class);
		    				startActivity(core);

		    				core = new Intent(this, FrmAbreConta.class);
		    				startActivity(core);
						}
					}
				}		
			} catch (Exception e) {
				// Encoding, network and parsing exceptions all end here, and the exception message
				// is shown as is.
				edtUsuario.requestFocus();
        		edtUsuario.setTextColor(Color.RED);
        		edtUsuario.setSelection(String.valueOf(edtUsuario.getText()).length());
				Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
			}
		} else {
			edtUsuario.requestFocus();
    		edtUsuario.setTextColor(Color.RED);
    		edtUsuario.setSelection(String.valueOf(edtUsuario.getText()).length());
			Toast.makeText(this, "Informe os dados de autenticação!", Toast.LENGTH_SHORT).show();
		}	
	}
	
	public void config(View v) {
        Intent it = new Intent(this, FrmConfiguracao.class); 
        startActivity(it);   
    }
}
