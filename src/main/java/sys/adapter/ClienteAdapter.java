/*
 * Lists client entities with their registration details, one row per entity. getView reuses the
 * recycled row or inflates the layout resource into a new LinearLayout, then calls
 * populateDataForRow. That method alternates the row background by position and fills fifteen text
 * fields from the item. Each value passes through Funcoes.getFmtValue: the id as an integer, the
 * registration date as a date, and everything else as text.
 */
package sys.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import model.business.entidade.ViewEntidade;

import sys.gourmet.R;
import sys.util.Funcoes;
import sys.util.Tipo;

public class ClienteAdapter extends ArrayAdapter<ViewEntidade> {

	/**
	 * Starts at 0 but is always replaced by the constructor argument before any row is built.
	 */
	private int resource = 0;

	public ClienteAdapter(Context context, int _resource,
			List<ViewEntidade> _objects) {
		super(context, _resource, _objects);
		resource = _resource;

	}

	/**
	 * Position only decides the background: even rows get the base drawable and odd rows the
	 * alternate one.
	 */
	public void populateDataForRow(View parentView, ViewEntidade item, int position) {

		View infoView = parentView.findViewById(R.id.rowCliente);
		infoView.setMinimumHeight(30);
		//seta background diferentes
		if(position%2==0)
			infoView.setBackgroundResource(R.drawable.artists_list_backgroundcolor);
		else
			infoView.setBackgroundResource(R.drawable.artists_list_background_alternate);

		TextView txtCodigo = (TextView) infoView.findViewById(R.id.txtCodigo);
		TextView txtNomeRazao = (TextView) infoView.findViewById(R.id.txtNomeRazao);
		TextView txtNomeFant = (TextView) infoView.findViewById(R.id.txtNomeFant);
		TextView txtDtCad = (TextView) infoView.findViewById(R.id.txtCadastro);
		TextView txtCpfCnpj = (TextView) infoView.findViewById(R.id.txtCpfCnpj);
		TextView txtRgIe = (TextView) infoView.findViewById(R.id.txtIeRg);
		TextView txtFone = (TextView) infoView.findViewById(R.id.txtTelefone);
		TextView txtCelular = (TextView) infoView.findViewById(R.id.txtCelular);
		TextView txtFax = (TextView) infoView.findViewById(R.id.txtFax);
		TextView txtMunicipio = (TextView) infoView.findViewById(R.id.txtMunicipio);
		TextView txtBairro = (TextView) infoView.findViewById(R.id.txtBairro);
		TextView txtCep = (TextView) infoView.findViewById(R.id.txtCEP);
		TextView txtEndereco = (TextView) infoView.findViewById(R.id.txtEndereco);
		TextView txtEmail = (TextView) infoView.findViewById(R.id.txtEmail);
		TextView txtRegiao = (TextView) infoView.findViewById(R.id.txtRegiao);

		txtCodigo.setText(Funcoes.getFmtValue(Tipo.INTEIRO,item.getId()));
		txtDtCad.setText(Funcoes.getFmtValue(Tipo.DATA,item.getDtCad()));
		txtNomeRazao.setText(Funcoes.getFmtValue(Tipo.TEXTO,item.getNomeRazao()));
		txtNomeFant.setText(Funcoes.getFmtValue(Tipo.TEXTO,item.getNomeFant()));
		txtCpfCnpj.setText(Funcoes.getFmtValue(Tipo.TEXTO,item.getCpfCnpj()));
		txtRgIe.setText(Funcoes.getFmtValue(Tipo.TEXTO,item.getRgIe()));
		txtFone.setText(Funcoes.getFmtValue(Tipo.TEXTO,item.getTelefone()));
		txtCelular.setText(Funcoes.getFmtValue(Tipo.TEXTO,item.getCelular()));
		txtFax.setText(Funcoes.getFmtValue(Tipo.TEXTO,item.getFax()));
		// City and state are joined with a slash before formatting, so name X and state Y give
		// X/Y. getMunicipio() must not return null, or the call fails before any formatting
		// happens.
		txtMunicipio.setText(Funcoes.getFmtValue(Tipo.TEXTO, item.getMunicipio().getNome() + "/" + item.getMunicipio().getUf()));
		txtBairro.setText(Funcoes.getFmtValue(Tipo.TEXTO,item.getBairro()));
		txtCep.setText(Funcoes.getFmtValue(Tipo.TEXTO,item.getCep()));
		// Street and number are joined as street, a semicolon, a space, then Nº and the number
		// with no gap. A street Rua A with number 10 becomes "Rua A; Nº10".
		txtEndereco.setText(Funcoes.getFmtValue(Tipo.TEXTO,item.getEndereco()+"; Nº"+item.getNumero()));
		txtEmail.setText(Funcoes.getFmtValue(Tipo.TEXTO,item.getEmail()));
		txtRegiao.setText(Funcoes.getFmtValue(Tipo.TEXTO,item.getRegiao()));



	}

	/**
	 * New rows wrap the inflated layout in a LinearLayout; recycled rows are cast back and
	 * refilled, so no stale values remain.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewEntidade item = getItem(position);
		LinearLayout parentView = null;
		if (convertView == null) {
			parentView = new LinearLayout(getContext());
			String inflater = Context.LAYOUT_INFLATER_SERVICE;        
			LayoutInflater vi = (LayoutInflater)getContext().getSystemService(inflater);            
			vi.inflate(resource, parentView, true);
		} else {
			parentView = (LinearLayout) convertView;
		}
		populateDataForRow(parentView, item, position);
		return parentView;
	}

}
