/*
 * Lists menu options, each row showing a name beside an image. The adapter serves count and items
 * straight from the list given at construction, and getView inflates row_menu for the option at
 * that position. The list is not copied, so later changes to it show up on the next redraw.
 */
package sys.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import model.business.menu.OpcoesMenu;

import sys.gourmet.R;

public class OpcoesMenuAdapter extends BaseAdapter {
	
	private List<OpcoesMenu> lista = null;
	private Context contexto = null;

	public OpcoesMenuAdapter(Context contexto, List<OpcoesMenu> lista){
		this.lista = lista;
		this.contexto = contexto;
	}
	
	public int getCount() {
		return lista.size();
	}

	public Object getItem(int posicao) {
		return lista.get(posicao);
	}

	/**
	 * Every item reports id 0, so ids do not tell rows apart.
	 */
	public long getItemId(int posicao) {
		return 0;
	}

	public View getView(int posicao, View linha, ViewGroup parente) {
		OpcoesMenu opcoesmenu = lista.get(posicao);

        // A new row is inflated on every call, ignoring any recycled view. With a null parent,
        // layout params set on the root of row_menu are not applied.
        linha = LayoutInflater.from(contexto).inflate(R.layout.row_menu, null);
        
        TextView txtNome = (TextView)linha.findViewById(R.id.txtItemMenu);
        txtNome.setText(opcoesmenu.getNome());
        
        ImageView img = (ImageView)linha.findViewById(R.id.imgItemMenu);
        // getImagem() is used as a drawable resource id.
        img.setImageResource(opcoesmenu.getImagem());
        
        
		return linha;
	}
}
