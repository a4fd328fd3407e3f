/*
 * Renders menu products as list rows. getView either reuses the row the list hands back or builds
 * a new LinearLayout holding the layout resource given at construction, then passes that row to
 * populateDataForRow. populateDataForRow looks up the product row container and fills its text
 * fields from the item. Each value goes through Funcoes.getFmtValue with a Tipo that picks text,
 * currency or numeric formatting. The only state kept is the layout id.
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

import model.business.produto.ViewProduto;

import sys.gourmet.R;
import sys.util.Funcoes;
import sys.util.Tipo;

public class CardapioAdapter extends ArrayAdapter<ViewProduto> {

	/**
	 * Layout resource id kept here so getView can inflate it for every new row.
	 */
	private int resource;

	public CardapioAdapter(Context context, int _resource,
			List<ViewProduto> objects) {
		super(context, _resource, objects);
		resource = _resource;
	}

	/**
	 * Position is accepted but not used, so every row gets the same look whatever its index. Each
	 * lookup assumes the inflated layout has these ids; a missing id yields null and the matching
	 * setText call fails.
	 */
	public void populateDataForRow(View parentView, ViewProduto item, int position) {
		
		View infoView = parentView.findViewById(R.id.rowProduto);
		infoView.setMinimumHeight(32);

		TextView txtCodigo = (TextView) infoView.findViewById(R.id.txtCodigo);
		TextView txtReferencia = (TextView) infoView.findViewById(R.id.txtRef);
		TextView txtGTIN = (TextView) infoView.findViewById(R.id.txtGTIN);
		TextView txtDescricao = (TextView) infoView.findViewById(R.id.txtDescricao);
		TextView txtGrupo = (TextView) infoView.findViewById(R.id.txtGrupo);
		TextView txtPreco = (TextView) infoView.findViewById(R.id.txtPreco);
		TextView txtEstoque = (TextView) infoView.findViewById(R.id.txtEstoque);

	
		txtCodigo.setText(Funcoes.getFmtValue(Tipo.TEXTO, item.getCodigo()));
		txtGTIN.setText(Funcoes.getFmtValue(Tipo.TEXTO, item.getGtin()));
		txtReferencia.setText(Funcoes.getFmtValue(Tipo.TEXTO, item.getReferencia()));
		txtDescricao.setText(Funcoes.getFmtValue(Tipo.TEXTO, item.getDescricao()));
		txtGrupo.setText(Funcoes.getFmtValue(Tipo.TEXTO, item.getGrupo()));
		txtPreco.setText(Funcoes.getFmtValue(Tipo.MOEDA, item.getPreco()));
		// The unit is appended unformatted after a space, so a null unit would show as the text
		// null.
		txtEstoque.setText(Funcoes.getFmtValue(Tipo.NUMERICO, item.getEstoque()) + " " + item.getUnidade());

	}

	/**
	 * With no convertView, the inflated tree is attached as a child of a fresh LinearLayout. A
	 * non-null convertView is cast back to LinearLayout, which holds for rows this adapter
	 * created. Either way the row is refilled, because a recycled row still shows the previous
	 * item's values.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewProduto item = getItem(position);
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
