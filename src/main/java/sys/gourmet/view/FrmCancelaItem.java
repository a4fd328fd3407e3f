package sys.gourmet.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import model.business.contaCliente.ContaCliente;
import model.business.resposta.Resposta;
import model.business.usuario.Sessao;

import sys.gourmet.R;
import sys.json.JsonUtil;
import sys.util.FuncoesAndroid;

/**
 * Representa a classe que vai manipular a tela de cancelamento de item da Conta de Cliente.
 */
public class FrmCancelaItem extends Activity {

	/**
	 * Taken from the session at creation; a cancel updates this same object and stores it back.
	 */
	private ContaCliente cc = null;
	
	private EditText edtSeq = null;

	/**
	 * O método onCreate é chamado quando a tela de cancelamento de item é criada e deve exibir os
	 * controles na tela .
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frm_cancela_item);
		FuncoesAndroid.setContext(this);
		initComponents();
	}

	private void initComponents() {	
		cc = Sessao.getTmpContaCliente();
		edtSeq = (EditText) findViewById(R.id.edtSeq);
	}
	
    public void cancelaItem(final View view) {
    	String[] result;
        try {
        	result = JsonUtil.executeGET(JsonUtil.getUrlWSDL() + 
        			String.format("contaCliente/cancelaItem/%s?seq=%s", 
        			cc.getId(), edtSeq.getText().toString()));
        	// Only an answer whose first element is "200" is handled; any other status leaves the
        	// screen unchanged without a message.
        	if (result[0].equals("200")) {
	        	Resposta resposta = JsonUtil.getGson().fromJson(result[1], Resposta.class);
	        	if (resposta != null) {
	        		if (resposta.isRetorno()) {
	        			// Integer.valueOf throws on non-numeric text; the catch below shows its
	        			// message in a toast.
	        			cc.cancelaSeq(Integer.valueOf(edtSeq.getText().toString()));
	        			cc.atualizaTotalizadores();
	        			Sessao.setTmpContaCliente(cc);
	        			// This screen's onBackPressed does nothing, so the parent's closes it.
	        			super.onBackPressed();
	        			Toast.makeText(this, "Seq. Cancelado!", Toast.LENGTH_SHORT).show();
	        		} else {
	        			//Seq não encontrado.
	        			Toast.makeText(this, "Seq. não encontrado!", Toast.LENGTH_SHORT).show();
	        		}
	        	}
        	}
        } catch (Exception err) {
            Toast.makeText(this, err.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

	public void cancel(View v) {
		super.onBackPressed();
	}

	@Override
	public void onBackPressed() {
		// bloquear botão voltar Android
	}
}
