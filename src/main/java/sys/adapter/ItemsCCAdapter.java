/*
 * Lists the items of a client account, one row per item. Each row shows sequence, product code,
 * description, unit, quantity, unit and total value, complement, note and status. getView reuses
 * or builds the row and delegates to populateDataForRow. That method first alternates the
 * background by position. For a present item it fills the fields through Funcoes.getFmtValue and
 * then replaces the background by status: white for status 0 or 2, light red for any other.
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

import model.business.contaCliente.ContaClienteItem;

import sys.gourmet.R;
import sys.util.Funcoes;
import sys.util.Tipo;

public class ItemsCCAdapter extends ArrayAdapter<ContaClienteItem> {

	/**
	 * Starts at 0 and is always replaced by the constructor argument.
	 */
	private int resource = 0;

	public ItemsCCAdapter(Context context, int _resource,
			List<ContaClienteItem> _objects) {
		super(context, _resource, _objects);
		resource = _resource;

	}

	/**
	 * The alternating background stays visible only for null items, because a present item's
	 * background is overwritten by the status check further down.
	 */
	public void populateDataForRow(View parentView, ContaClienteItem item, int position) {

		View infoView = parentView.findViewById(R.id.rowItemContaCliente);
		infoView.setMinimumHeight(30);
		//seta background diferentes
		if(position%2==0)
			infoView.setBackgroundResource(R.drawable.artists_list_backgroundcolor);
		else
			infoView.setBackgroundResource(R.drawable.artists_list_background_alternate);

		if(item != null)
		{
			TextView txtSeq = (TextView) infoView.findViewById(R.id.txtSeq);
			TextView txtCod = (TextView) infoView.findViewById(R.id.txtCod);
			TextView txtDesc = (TextView) infoView.findViewById(R.id.txtDesc);
			TextView txtUN = (TextView) infoView.findViewById(R.id.txtUN);
			TextView txtVlUnit = (TextView) infoView.findViewById(R.id.txtVlUnit);
			TextView txtVlTotal = (TextView) infoView.findViewById(R.id.txtVlTotal);
			TextView txtQtd = (TextView) infoView.findViewById(R.id.txtQtd);
			TextView txtComplemento = (TextView) infoView.findViewById(R.id.txtComplemento);
			TextView txtObs = (TextView) infoView.findViewById(R.id.txtObs);
			TextView txtSituacao = (TextView) infoView.findViewById(R.id.txtSituacao);

			// The sequence is turned into a String, so setText receives text rather than an int,
			// which Android would treat as a resource id.
			txtSeq.setText(String.valueOf(item.getSeq()));
			// getProduto() must not be null; code, description and unit are shown as stored.
			txtCod.setText(item.getProduto().getCodigo());
			txtDesc.setText(item.getProduto().getDescricao());
			txtUN.setText(item.getProduto().getUnidade());
			// Quantity uses the QTADE formatting; the unit and total values use currency
			// formatting.
			txtQtd.setText(Funcoes.getFmtValue(Tipo.QTADE, item.getQtd()));
			txtVlUnit.setText(Funcoes.getFmtValue(Tipo.MOEDA, item.getVlUnit()));
			txtVlTotal.setText(Funcoes.getFmtValue(Tipo.MOEDA, item.getVlTotal()));
			txtComplemento.setText(Funcoes.getFmtValue(Tipo.TEXTO, item.getComplemento()));
			// The Status: prefix is concatenated before formatting, so the text reads Status:
			// followed by the item's status text.
			txtSituacao.setText(Funcoes.getFmtValue(Tipo.TEXTO, "Status: " + item.getStrStatus()));
			// For example, status 1 or 3 paints the row light red, while 0 and 2 paint it white.
			if(item.getStatus() == 0 || item.getStatus() == 2)
				infoView.setBackgroundResource(R.color.white);
			else			
				infoView.setBackgroundResource(R.color.holo_red_light);
				
			txtObs.setText(Funcoes.getFmtValue(Tipo.TEXTO, item.getObservacao()));

		}
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ContaClienteItem item = getItem(position);
		LinearLayout parentView = null;
		// A new row wraps the inflated layout in a LinearLayout; a recycled row is cast back and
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
