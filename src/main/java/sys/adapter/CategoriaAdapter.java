/*
 * Shows client accounts as rows that hold only the account number. Rows alternate between two
 * background drawables by even and odd position. The number is coloured green when the account
 * status is 0 and yellow for any other status. getView reuses or builds the row and delegates the
 * filling to populateDataForRow.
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

public class CategoriaAdapter extends ArrayAdapter<ContaCliente> {

	private int resource;

	public CategoriaAdapter(Context context, int _resource,
			List<ContaCliente> objects) {
		super(context, _resource, objects);
		resource = _resource;
	}

	/**
	 * Both the background and the text colour are set on every call, since a recycled row would
	 * otherwise keep the previous row's settings. For example, position 3 gives 3 % 2 = 1 and so
	 * the alternate drawable.
	 */
	public void populateDataForRow(View parentView, ContaCliente item, int position) {

		View infoView = parentView.findViewById(R.id.infoRowContainer);
		infoView.setMinimumHeight(30);
		//seta background diferentes
		if(position%2==0)
			infoView.setBackgroundResource(R.drawable.artists_list_backgroundcolor);
		else
			infoView.setBackgroundResource(R.drawable.artists_list_background_alternate);

		TextView txtRegistro = (TextView) infoView.findViewById(R.id.txtRegistro);

		txtRegistro.setText(item.getNrConta());

		if(item.getStatus() == 0)
			txtRegistro.setTextColor(Color.GREEN);
		else
			txtRegistro.setTextColor(Color.YELLOW);


	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ContaCliente item = getItem(position);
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
