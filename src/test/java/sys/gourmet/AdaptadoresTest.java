/*
 * Robolectric test that builds each list adapter with models parsed by the app's own Gson, then
 * reads back the TextViews of the row it inflates. CategoriaAdapter is also checked for reusing a
 * passed-in row and for the text colour of a closed account. ConsultaAdapter is fed a raw row list
 * instead of a model.
 */
package sys.gourmet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;

import model.business.condicaoPagamento.CondicaoPagamento;
import model.business.contaCliente.ContaCliente;
import model.business.tipoPagamento.TipoPagamento;
import model.business.tipoServico.TipoServico;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sys.adapter.CategoriaAdapter;
import sys.adapter.CondPagtoAdapter;
import sys.adapter.ConsultaAdapter;
import sys.adapter.TipoPagtoAdapter;
import sys.adapter.TipoServicoAdapter;
import sys.json.JsonUtil;

/** The adapters that no screen uses yet bind their rows in the project's layouts. */
@RunWith(RobolectricTestRunner.class)
public class AdaptadoresTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * The shared instance, so the lenient JSON here, with unquoted names and single quotes, parses
	 * as Gson.fromJson allows.
	 */
	private final Gson gson = JsonUtil.getGson();

	@Test
	public void adaptadoresPreenchemEReaproveitamAsLinhas() {
		CategoriaAdapter categorias = new CategoriaAdapter(context, R.layout.row_categoria,
				Arrays.asList(gson.fromJson("{nrConta: '15', status: 0}", ContaCliente.class), gson.fromJson("{nrConta: '16', status: 1}", ContaCliente.class)));
		View linha = categorias.getView(0, null, null);
		assertEquals("15", texto(linha, R.id.txtRegistro));
		// Passing the first row back as convertView must return that same View, now bound to
		// account 16.
		assertSame(linha, categorias.getView(1, linha, null));
		assertEquals("16", texto(linha, R.id.txtRegistro));
		// Account 16 has status 1, so this yellow belongs to a closed (FECHADA) account.
		assertEquals(Color.YELLOW, ((TextView) linha.findViewById(R.id.txtRegistro)).getCurrentTextColor());

		linha = new CondPagtoAdapter(context, R.layout.row_id_desc,
				Arrays.asList(gson.fromJson("{id: '3', descricao: '30 DIAS'}", CondicaoPagamento.class))).getView(0, null, null);
		assertEquals("3 30 DIAS", texto(linha, R.id.txtId) + " " + texto(linha, R.id.txtDesc));
		linha = new TipoPagtoAdapter(context, R.layout.row_id_desc,
				Arrays.asList(gson.fromJson("{id: '1', descricao: 'DINHEIRO'}", TipoPagamento.class))).getView(0, null, null);
		assertEquals("1 DINHEIRO", texto(linha, R.id.txtId) + " " + texto(linha, R.id.txtDesc));
		linha = new TipoServicoAdapter(context, R.layout.row_id_desc,
				Arrays.asList(gson.fromJson("{id: '2', descricao: 'MESA'}", TipoServico.class))).getView(0, null, null);
		assertEquals("2 MESA", texto(linha, R.id.txtId) + " " + texto(linha, R.id.txtDesc));

		// The assertion below draws on positions 3, 4, 8, 9 and 5: code, description, price, stock
		// and unit.
		ArrayList<Object> registro = new ArrayList<Object>(Arrays.asList(0, 0, 0, "101", "X-BURGUER", "UN", 0, 0, "18,50", "40"));
		linha = new ConsultaAdapter(context, R.layout.row_produto, Arrays.asList(registro)).getView(0, null, null);
		// UN has no TextView of its own in this check; it comes out after the stock in the joined
		// text.
		assertEquals("101 X-BURGUER 18,50 40 UN", texto(linha, R.id.txtCodigo) + " " + texto(linha, R.id.txtDescricao) + " "
				+ texto(linha, R.id.txtPreco) + " " + texto(linha, R.id.txtEstoque));
	}

	private static String texto(View linha, int id) {
		return ((TextView) linha.findViewById(id)).getText().toString();
	}
}
