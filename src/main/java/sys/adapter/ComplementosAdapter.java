/*
 * Lists product group complements by their description. getView reuses or builds a LinearLayout
 * row from the layout resource and hands it to populateDataForRow. populateDataForRow sets a
 * 60-pixel minimum height, alternates the background by position and writes only the description
 * text.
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

import model.business.grupoProduto.GrupoProdutoCompl;

import sys.gourmet.R;

public class ComplementosAdapter extends ArrayAdapter<GrupoProdutoCompl> {

	private int resource;

	public ComplementosAdapter(Context context, int _resource,
			List<GrupoProdutoCompl> objects) {
		super(context, _resource, objects);
		resource = _resource;
	}

	/**
	 * Even positions get the base background and odd positions the alternate one. The background
	 * is reset on every call, because recycled rows keep the drawable from their last use.
	 */
	public void populateDataForRow(View parentView, GrupoProdutoCompl item, int position) {

		View infoView = parentView.findViewById(R.id.row_complemento);
		infoView.setMinimumHeight(60);
		
		//seta background diferentes
		if(position%2==0)
			infoView.setBackgroundResource(R.drawable.artists_list_backgroundcolor);
		else
			infoView.setBackgroundResource(R.drawable.artists_list_background_alternate);

		//obtem referencias dos objetos
		TextView txtDesc = (TextView) infoView.findViewById(R.id.txtDesc);

		//seta dados
		txtDesc.setText(item.getDescricao());
		

	}

	public View getView(int position, View convertView, ViewGroup parent) {

		GrupoProdutoCompl item = getItem(position);
		LinearLayout parentView = null;
		// A new row wraps the inflated resource in a LinearLayout; a recycled one is cast back and
		// reused.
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
