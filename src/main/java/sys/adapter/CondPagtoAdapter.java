/*
 * Lists payment conditions, showing each one's id and description. getView reuses the recycled row
 * or inflates the layout resource into a new LinearLayout, then calls populateDataForRow to fill
 * the two text fields. Unlike the alternating lists, every row keeps the layout's own background.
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

import model.business.condicaoPagamento.CondicaoPagamento;

import sys.gourmet.R;

public class CondPagtoAdapter extends ArrayAdapter<CondicaoPagamento> {

	private int resource;

	public CondPagtoAdapter(Context context, int _resource,
			List<CondicaoPagamento> objects) {
		super(context, _resource, objects);
		resource = _resource;
	}

	/**
	 * Position is not used, so all rows look alike. The row container must carry the id row, and
	 * the two text views must be inside it.
	 */
	public void populateDataForRow(View parentView, CondicaoPagamento item, int position) {

		View infoView = parentView.findViewById(R.id.row);
		infoView.setMinimumHeight(60);

		//obtem referencias dos objetos
		TextView txtId = (TextView) infoView.findViewById(R.id.txtId);
		TextView txtDesc = (TextView) infoView.findViewById(R.id.txtDesc);

		//seta dados
		txtId.setText(item.getId());
		txtDesc.setText(item.getDescricao());
		

	}

	public View getView(int position, View convertView, ViewGroup parent) {

		CondicaoPagamento item = getItem(position);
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
