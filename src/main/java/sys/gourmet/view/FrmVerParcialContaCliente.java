/*
 * Read-only summary of the account from Sessao.getTmpContaCliente(). It shows the number, issue
 * date, status, client data, total value and item count, each formatted by Funcoes.getFmtValue
 * with a Tipo. A non-null account with a non-null client is needed when the screen opens, because
 * their fields are read directly. The hardware back key is disabled, so retornar is the way out.
 */
package sys.gourmet.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import model.business.contaCliente.ContaCliente;
import model.business.usuario.Sessao;

import sys.gourmet.R;
import sys.util.Funcoes;
import sys.util.Tipo;

public class FrmVerParcialContaCliente extends Activity {

	private ContaCliente cc = null;
	private TextView txtNrConta = null; 
	private TextView txtEmissao = null;
	private TextView txtSituacao = null;
	
	private TextView txtCodCliente = null;
	private TextView txtNomeCliente = null;
	private TextView txtNomeFantasia = null;
	private TextView txtCpfCnpjCliente = null;
	
	private TextView txtVlTotal = null;
	private TextView txtQtdItems = null;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.frm_ver_parcial_conta_cliente);
		initComponents();
	}
	
	private void initComponents() {
		// The account is read once here; the title check further down reads the session again.
		cc = Sessao.getTmpContaCliente();
		
		txtNrConta = (TextView)findViewById(R.id.txtNrConta);
		txtEmissao = (TextView)findViewById(R.id.txtEmissao);
		txtSituacao = (TextView)findViewById(R.id.txtSituacao);
		
		txtCodCliente = (TextView)findViewById(R.id.txtCodCliente);
		txtNomeCliente = (TextView)findViewById(R.id.txtNomeCliente);
		txtNomeFantasia = (TextView)findViewById(R.id.txtNomeFant);
		txtCpfCnpjCliente = (TextView)findViewById(R.id.txtCpfCnpjCliente);
		
		txtVlTotal = (TextView)findViewById(R.id.txtVlTotal);
		txtQtdItems  = (TextView)findViewById(R.id.txtQtdItems);
		
		txtNrConta.setText(Funcoes.getFmtValue(Tipo.TEXTO, cc.getNrConta()));    	
		txtEmissao.setText(Funcoes.getFmtValue(Tipo.DATA_HORA, cc.getDtHrEmissao()));
		txtSituacao.setText(Funcoes.getFmtValue(Tipo.TEXTO, cc.getStrStatus()));
		
		txtCodCliente.setText(Funcoes.getFmtValue(Tipo.INTEIRO, cc.getCliente().getId()));
    	txtNomeCliente.setText(Funcoes.getFmtValue(Tipo.TEXTO, cc.getCliente().getNomeRazao())); 
    	txtNomeFantasia.setText(Funcoes.getFmtValue(Tipo.TEXTO, cc.getCliente().getNomeFant()));
    	txtCpfCnpjCliente.setText(Funcoes.getFmtValue(Tipo.TEXTO, cc.getCliente().getCpfCnpj())); 
    	
    	// A total of exactly zero is taken as not yet computed, and atualizaTotalizadores is
    	// called before display. An account whose items really sum to zero is recomputed each
    	// time.
    	if(cc.getVlTotal() == 0D)
    		cc.atualizaTotalizadores();
    	
    	txtVlTotal.setText(Funcoes.getFmtValue(Tipo.MOEDA, cc.getVlTotal()));
    	// The count shown is the size of the items list, not a sum of item quantities.
    	txtQtdItems.setText(Funcoes.getFmtValue(Tipo.INTEIRO, cc.getItems().size()));
    	
		if (Sessao.getTmpContaCliente() != null) {
			((TextView)findViewById(R.id.txtTitle)).setText("Parcial da Conta \n Conta Cliente Nº: "+Sessao.getTmpContaCliente().getNrConta());
			((TextView)findViewById(R.id.txtTitle)).setTextSize(16);
		}
	}
	
	/**
	 * Calls the superclass back handling directly, going around the empty override below.
	 */
	public void retornar(View v) {		
			super.onBackPressed();
	}
	
	@Override
	public void onBackPressed() {}
}
