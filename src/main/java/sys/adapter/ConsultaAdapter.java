/*
 * Shows query results whose rows are plain lists of objects, reading columns by fixed index
 * instead of named getters. getView reuses or builds the row from the layout resource and passes
 * the list to populateDataForRow. That method copies selected elements as text into the code,
 * description, price and stock fields.
 */
package sys.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sys.gourmet.R;

public class ConsultaAdapter extends ArrayAdapter<ArrayList<Object>> {

	private int resource;

	public ConsultaAdapter(Context context, int _resource,
			List<ArrayList<Object>> objects) {
		super(context, _resource, objects);
		resource = _resource;
	}

	/**
	 * A null item leaves the texts untouched, so a recycled row keeps its old values. A non-null
	 * list needs at least ten elements, because index 9 is read, or get throws
	 * IndexOutOfBoundsException. A null element at any index read throws on toString.
	 */
	public void populateDataForRow(View parentView, ArrayList<Object> item, int position) {

		View linha = parentView.findViewById(R.id.rowProduto);
		linha.setMinimumHeight(30);

		if(item != null)
		{
			TextView txtCodigo = (TextView) linha.findViewById(R.id.txtCodigo);
			txtCodigo.setText(item.get(3).toString());
			TextView txtDescricao = (TextView) linha.findViewById(R.id.txtDescricao);
			txtDescricao.setText(item.get(4).toString());

			TextView txtPreco = (TextView) linha.findViewById(R.id.txtPreco);

			TextView txtEstoque = (TextView) linha.findViewById(R.id.txtEstoque);
			// Stock text is element 9, a space, then element 5; the price is element 8, shown
			// without formatting.
			txtEstoque.setText(item.get(9).toString() + " " + item.get(5).toString());
			txtPreco.setText(item.get(8).toString());
		}

	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ArrayList<Object> item = getItem(position);
		LinearLayout parentView = null;
		// A new row wraps the inflated layout in a LinearLayout; a recycled row is cast back
		// before filling.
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
