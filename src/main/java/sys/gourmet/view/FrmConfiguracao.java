/*
 * Edits the primary server, secondary server and port stored in the device preferences and checks
 * them before going to login. onCreate fills the fields from the stored values, with the port
 * defaulting to 8080, and shows the device's local IP. setConfig saves the fields and hands the
 * stored values to JsonUtil.setServer. Only on success does it ask for confirmation before opening
 * FrmLogin. Back is disabled and cancel leaves.
 */
package sys.gourmet.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import sys.Dispositivo;
import sys.gourmet.R;
import sys.json.JsonUtil;
import sys.util.FuncoesAndroid;
import sys.util.UtilIP;

public class FrmConfiguracao extends Activity {

   private EditText edtServidor = null;
   private EditText edtServidorSec = null;
   private EditText edtPorta = null;
   private TextView txtIpLocal = null;
 
   @Override
   protected void onCreate(Bundle savedInstanceState) {

      super.onCreate(savedInstanceState);
      setContentView(R.layout.frm_configuracao);
      FuncoesAndroid.setContext(this);

      initComponents();

      String servidor = Dispositivo.getPrefs("KEY_SERVIDOR", "");
      String servidorSec = Dispositivo.getPrefs("KEY_SERVIDOR_SEC", "");      
      String porta = Dispositivo.getPrefs("KEY_PORTA", "8080");     

      edtServidor.setText(servidor);
      edtServidorSec.setText(servidorSec);
      edtPorta.setText(porta);

      final String ip = UtilIP.getLocalIpAddress(true);
      // When no local address is found the label shows 0.0.0.0.
      txtIpLocal.setText(ip != null ? ip : "0.0.0.0");

      edtServidor.requestFocus();
   }

   private void initComponents() {
      edtServidor = (EditText) findViewById(R.id.edtServidor);
      edtServidorSec = (EditText) findViewById(R.id.edtServidor2);
      edtPorta = (EditText) findViewById(R.id.edtPorta);  
      txtIpLocal = (TextView) findViewById(R.id.txtIpLocal);
   }

   public void setConfig(View view) {

      // Values are saved before the check, so they stay stored even when the server cannot be
      // reached.
      Dispositivo.setPrefs("KEY_SERVIDOR", String.valueOf(edtServidor.getText()));
      Dispositivo.setPrefs("KEY_SERVIDOR_SEC", String.valueOf(edtServidorSec.getText()));      
      Dispositivo.setPrefs("KEY_PORTA", String.valueOf(edtPorta.getText())); 

      String servidor = Dispositivo.getPrefs("KEY_SERVIDOR", "");
      String servidorSec = Dispositivo.getPrefs("KEY_SERVIDOR_SEC", "");
      // Reading back uses an empty default for the port, unlike onCreate, although the value was
      // just written.
      String porta = Dispositivo.getPrefs("KEY_PORTA", "");       

      if (JsonUtil.setServer(this, servidor, servidorSec, porta)) {
         Toast.makeText(this, "Servidor de Acesso configurado..!", Toast.LENGTH_SHORT).show();
         
         AlertDialog.Builder msg = new AlertDialog.Builder(FrmConfiguracao.this);
         msg.setMessage("Confirmar configuração?");
         msg.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
               // This screen is finished before the login screen starts, so it does not remain
               // beneath it.
               finish();
               startActivity(new Intent(FrmConfiguracao.this, FrmLogin.class));
            }
         });
         msg.setNegativeButton("Nao", null);
         msg.show();
                  
      } else {
         edtServidor.requestFocus();
         // On failure the primary server text turns red and the cursor moves to its end for
         // editing.
         edtServidor.setTextColor(Color.RED);
         edtServidor.setSelection(String.valueOf(edtServidor.getText()).length());
         Toast.makeText(this, "Falha no acesso ao servidor...!", Toast.LENGTH_SHORT).show();
      }
   }

   /**
    * Back is ignored; cancel is the way out.
    */
   @Override
   public void onBackPressed() {
      // Do Nothing!
   }
   
   public void cancel(View v) {
	   super.onBackPressed();
   }
      
}
