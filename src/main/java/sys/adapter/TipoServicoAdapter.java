/*
 * Binds a list of TipoServico objects to list rows built from a layout resource, showing each
 * service type's id and description. getView reuses a recycled row or inflates the resource into a
 * new LinearLayout. populateDataForRow then fills the row and stripes it by position.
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

import model.business.tipoServico.TipoServico;

import sys.gourmet.R;

public class TipoServicoAdapter extends ArrayAdapter<TipoServico> {

	/**
	 * Row layout resource id, inflated by getView for each new wrapper.
	 */
	private int resource;

	public TipoServicoAdapter(final Context context, final int _resource, final List<TipoServico> objects) {
		super(context, _resource, objects);
		this.resource = _resource;
	}

	/**
	 * Needs views with ids row, txtId and txtDesc in the row layout. Position 0 gets the plain
	 * background, 1 the alternate, 2 the plain one again, and so on.
	 */
	public void populateDataForRow(final View parentView, final TipoServico item, final int position) {
		View infoView = parentView.findViewById(R.id.row);
		infoView.setMinimumHeight(60);
		if (position % 2 == 0) {
			infoView.setBackgroundResource(R.drawable.artists_list_backgroundcolor);
		} else {
			infoView.setBackgroundResource(R.drawable.artists_list_background_alternate);
		}
		TextView txtId = (TextView) infoView.findViewById(R.id.txtId);
		TextView txtDesc = (TextView) infoView.findViewById(R.id.txtDesc);
		txtId.setText(item.getId());
		txtDesc.setText(item.getDescricao());
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		TipoServico item = getItem(position);
		ViewGroup parentView;
		// Without a recycled view, the resource is inflated with attachToRoot true into a new
		// LinearLayout that becomes the row.
		if (convertView == null) {
			parentView = new LinearLayout(getContext());
			String inflater = Context.LAYOUT_INFLATER_SERVICE;
			LayoutInflater vi = (LayoutInflater) getContext().getSystemService(inflater);
			vi.inflate(resource, parentView, true);
		} else {
			// Recycled views come from this adapter's own earlier returns, which are always
			// LinearLayout wrappers.
			parentView = (LinearLayout) convertView;
		}
		populateDataForRow(parentView, item, position);
		return parentView;
	}
}
