/*
 * Main menu shown after login. Its three list options open the cardápio, the account open/locate
 * screen and the account list, and an options-menu entry opens settings. Back does nothing, so the
 * screen is left only through fechar. After confirmation, fechar shows the home screen, finishes
 * this activity and ends the process.
 */
package sys.gourmet.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import model.business.menu.OpcoesMenu;

import sys.adapter.OpcoesMenuAdapter;
import sys.gourmet.R;
import sys.util.FuncoesAndroid;

public class FrmMenuPrincipal extends Activity {

	private ListView listView = null;
	private TextView txtTitle = null;
	private Button btnMenu = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frm_menu);

		FuncoesAndroid.setContext(this);
		initComponents();

	}
	
	@Override
	public void onBackPressed() {}
	
	@SuppressWarnings("deprecation")
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Clearing before adding keeps a single entry each time the menu is built.
		menu.clear();
		menu.add("Configurações").setIcon(R.drawable.menu_config);
		return true;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
			// An item added with menu.add(title) gets the item id Menu.NONE, which this case
			// matches; any other id falls through to default.
			case Menu.NONE:
				Intent it = new Intent(this, FrmConfiguracao.class);
				startActivity(it);
				break;
			default:
				break;
		}
		return false;
	}

	private void initComponents() {
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		txtTitle.setText("Menu Principal");

		// Positions in this list map to cases 0 to 2 in onItemClick.
		ArrayList<OpcoesMenu> lista = new ArrayList<OpcoesMenu>();
		lista.add(new OpcoesMenu(R.drawable.cardapio, "Cardápio"));
		lista.add(new OpcoesMenu(R.drawable.pesquisa_add, "[Abrir/Localizar]\nConta de Cliente"));
		lista.add(new OpcoesMenu(R.drawable.pasta_laranja, "[Listar]\nContas de Clientes"));

		listView = (ListView) findViewById(R.id.listMenu);
		listView.setAdapter(new OpcoesMenuAdapter(this, lista));

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				switch (position) {
					case 0:						
						Intent it = new Intent(FrmMenuPrincipal.this, FrmConsCardapio.class);
						startActivity(it);
						break;
	
					case 1:						
						it = new Intent(FrmMenuPrincipal.this, FrmAbreConta.class);
						startActivity(it);
						break;

					case 2:						
						it = new Intent(FrmMenuPrincipal.this, FrmConsContaCliente.class);
						startActivity(it);
						break;
				}
			}
		});

		btnMenu = (Button) findViewById(R.id.btnMenu);
	    btnMenu.setText("Fechar");
	    btnMenu.setCompoundDrawablesWithIntrinsicBounds(R.drawable.close_x64, 0, 0, 0);
	    btnMenu.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View arg0) {
	            fechar();
	        }
	    });
	}

	public void fechar() {
		AlertDialog.Builder msg = new AlertDialog.Builder(this);
		msg.setMessage("Fechar aplicação?");
		msg.setPositiveButton("Sim", new AlertDialog.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The home intent is started before finish and System.exit(0), so the launcher
				// comes to the front as the process ends.
				startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
				FrmMenuPrincipal.this.finish();
				System.exit(0);
			}
		});
		msg.setNegativeButton("Nao", null);
		msg.show();
	}
}
