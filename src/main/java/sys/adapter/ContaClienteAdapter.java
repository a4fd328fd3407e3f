/*
 * Lists client accounts with number, emission date-time, client code, name and document, partial
 * value and status. getView reuses or builds the row from the layout resource and passes it to
 * populateDataForRow. That method always alternates the background by position. When the item is
 * present, it also fills the texts, formatting dates, ids and money through Funcoes.getFmtValue.
 * The status text is coloured green for status 0 and blue for any other status.
 */
package sys.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import model.business.contaCliente.ContaCliente;

import sys.gourmet.R;
import sys.util.Funcoes;
import sys.util.Tipo;

public class ContaClienteAdapter extends ArrayAdapter<ContaCliente> {

	private int resource;

	public ContaClienteAdapter(Context context, int _resource,
			List<ContaCliente> objects) {
		super(context, _resource, objects);
		resource = _resource;
	}

	public void populateDataForRow(View parentView, ContaCliente item, int position) {

		View infoView = parentView.findViewById(R.id.rowContaCliente);
		infoView.setMinimumHeight(30);
		//seta background diferentes
		if(position%2==0)
			infoView.setBackgroundResource(R.drawable.artists_list_backgroundcolor);
		else
			infoView.setBackgroundResource(R.drawable.artists_list_background_alternate);

		// For a null item only the background changes, so a recycled row keeps the texts and
		// colour of its previous account.
		if(item != null)
		{
			TextView txtNrConta = (TextView) infoView.findViewById(R.id.txtNrConta);
			TextView txtEmissao = (TextView) infoView.findViewById(R.id.txtEmissao);
			TextView txtCodCliente = (TextView) infoView.findViewById(R.id.txtCodCliente);
			TextView txtNomeCliente = (TextView) infoView.findViewById(R.id.txtNomeCliente);
			TextView txtCpfCpjCliente = (TextView) infoView.findViewById(R.id.txtCpfCnpjCliente);
			TextView txtParcial = (TextView) infoView.findViewById(R.id.txtParcial);
			TextView txtSituacao = (TextView) infoView.findViewById(R.id.txtSituacao);

			txtNrConta.setText(item.getNrConta());
			// Emission is formatted as date and time, the client id as an integer, and the product
			// total as currency.
			txtEmissao.setText(Funcoes.getFmtValue(Tipo.DATA_HORA, item.getDtHrEmissao()));
			txtCodCliente.setText(Funcoes.getFmtValue(Tipo.INTEIRO,item.getCliente().getId()));
			// getCliente() must not be null; name and document are set without formatting.
			txtNomeCliente.setText(item.getCliente().getNomeRazao());
			txtCpfCpjCliente.setText(item.getCliente().getCpfCnpj());
			txtParcial.setText(Funcoes.getFmtValue(Tipo.MOEDA, item.getVlProdutos()));
			txtSituacao.setText(item.getStrStatus());
			
			// The colour is set on both branches so a recycled row never keeps the previous
			// colour, e.g. status 1 turns blue.
			if(item.getStatus() == 0)
				txtSituacao.setTextColor(Color.GREEN);
			else
				txtSituacao.setTextColor(Color.BLUE);
		}
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ContaCliente item = getItem(position);
		LinearLayout parentView = null;
		// A new row wraps the inflated resource in a LinearLayout; a recycled one is cast back and
		// refilled.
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
