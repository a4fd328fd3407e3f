/*
 * Action menu for the customer account held in Sessao.getTmpContaCliente(). Each of its seven
 * options opens a screen for a result, or, for printing, asks for confirmation and runs
 * ProcessoImp. Whenever any child screen returns, onActivityResult calls monitorImp, which offers
 * to print if Sessao.flagAdd is set. Options 0 and 1 clear that flag before opening their screens.
 * A confirmed, successful print from monitorImp closes this menu and reopens FrmAbreConta. Back
 * clears the session account, while the Menu Principal button rebuilds the main menu plus
 * FrmAbreConta stack.
 */
package sys.gourmet.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import model.business.menu.OpcoesMenu;
import model.business.usuario.Sessao;

import sys.adapter.OpcoesMenuAdapter;
import sys.gourmet.R;
import sys.json.JsonUtil;
import sys.util.FuncoesAndroid;
import sys.util.G;
import sys.util.SendTask;

public class FrmMenuContaCliente extends Activity {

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

    private void initComponents() {
        // The title shows the account number only when an account is in the session; otherwise the
        // layout's own title stays.
        if (Sessao.getTmpContaCliente() != null) {
            txtTitle = (TextView) findViewById(R.id.txtTitle);
            txtTitle.setText("Conta Cliente Nº: " + Sessao.getTmpContaCliente().getNrConta());
            txtTitle.setTextSize(22);
        }
        // The order of this list fixes the positions handled in onItemClick: position 0 is
        // Consultar Cardápio and position 6 is Cancelar Item.
        ArrayList<OpcoesMenu> lista = new ArrayList<OpcoesMenu>();
        lista.add(new OpcoesMenu(R.drawable.cardapio, "Consultar Cardápio"));
        lista.add(new OpcoesMenu(R.drawable.add, "Adicionar Item (Código)"));
        lista.add(new OpcoesMenu(R.drawable.items, "Mostrar Items"));
        lista.add(new OpcoesMenu(R.drawable.visualizar, "Parcial da Conta"));
        lista.add(new OpcoesMenu(R.drawable.impressora, "Imprimir\n[Impressão Depto]"));
        lista.add(new OpcoesMenu(R.drawable.pesquisa_add, "Alterar Cliente"));
        lista.add(new OpcoesMenu(R.drawable.close_x64, "Cancelar Item (Seq.)"));

        listView = (ListView) findViewById(R.id.listMenu);
        listView.setAdapter(new OpcoesMenuAdapter(this, lista));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:

                        Sessao.flagAdd = false;
                        Intent coreCon = new Intent(FrmMenuContaCliente.this, FrmConsCardapio.class);
                        // The main menu opens FrmConsCardapio without extras; here it carries
                        // addItem set to "1".
                        coreCon.putExtra("addItem", "1");
                        // Every option uses request code 999, and onActivityResult ignores the
                        // code, so any return runs monitorImp.
                        startActivityForResult(coreCon, 999);

                        break;
                    case 1:

                        Sessao.flagAdd = false;
                        Intent coreIt = new Intent(FrmMenuContaCliente.this, FrmAddItem.class);
                        startActivityForResult(coreIt, 999);

                        break;
                    case 2:


                        Intent coreItCC = new Intent(FrmMenuContaCliente.this, FrmItemsContaCliente.class);
                        startActivityForResult(coreItCC, 999);

                        break;

                    case 3:


                        Intent coreParcial = new Intent(FrmMenuContaCliente.this, FrmVerParcialContaCliente.class);
                        startActivityForResult(coreParcial, 999);

                        break;


                    case 4:

                        try {

                            // ProcessoImp runs only after the user confirms. Unlike the print in
                            // monitorImp, it leaves this menu open whatever the outcome.
                            G.pergunta(FrmMenuContaCliente.this, "Enviar comando de impressão para esta Conta de Cliente?", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {

                                    ProcessoImp processo = new ProcessoImp(FrmMenuContaCliente.this);
                                    processo.execute();
                                }
                            }, null);
                        } catch (Exception e) {
                            Toast.makeText(FrmMenuContaCliente.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                        break;

                    case 5:

                        startActivityForResult(new Intent(FrmMenuContaCliente.this, FrmConsCliente.class), 999);
                        break;

                    case 6:

                        startActivityForResult(new Intent(FrmMenuContaCliente.this, FrmCancelaItem.class), 999);
                        break;
                }
            }
        });

        btnMenu = (Button) findViewById(R.id.btnMenu);
        btnMenu.setText("Menu Principal");
        btnMenu.setCompoundDrawablesWithIntrinsicBounds(R.drawable.close_x64, 0, 0, 0);
        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                fechar();
            }
        });

    }

    /**
     * Runs after each return from a child screen. The flag is reset before the dialog, so each
     * setting of the flag brings at most one offer, even if the user declines.
     */
    private void monitorImp() {

        if (Sessao.flagAdd) {
            Sessao.flagAdd = false;
            try {
                G.pergunta(this, "Enviar comando de impressão para esta Conta de Cliente?", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {

                        new SendTask(FrmMenuContaCliente.this, "Enviando impressão de conta.") {
                            @Override
                            protected Integer doInBackground(Integer... arg0) {

                                try {

                                    // Only an exception leads to returning 0. The boolean from
                                    // validaResposta does not affect the returned value.
                                    JsonUtil.validaResposta(JsonUtil.executeGET(JsonUtil.getUrlWSDL() + String.format("contaCliente/enviaImpress?id=%s", Sessao.getTmpContaCliente().getId())));
                                    return 1;
                                } catch (Exception e) {
                                    Log.e("SendImp", String.valueOf(e.getMessage()));
                                    setMsg(e.getMessage());
                                    return 0;
                                }
                            }

                            @Override
                            protected void onPostExecute(Integer result) {
                                super.onPostExecute(result);
                                // A failed print keeps the account open here, under its error.
                                if (result == 0) return;
                                // On success this menu finishes and a fresh FrmAbreConta is
                                // started through the task's getContext().
                                FrmMenuContaCliente.this.finish();
                                getContext().startActivity(new Intent(FrmMenuContaCliente.this, FrmAbreConta.class));
                            }
                        }.execute();
                    }
                }, null);
            } catch (Exception e) {
                Toast.makeText(FrmMenuContaCliente.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // monitorImp runs before the superclass call, whatever requestCode or resultCode came
        // back, including a cancelled child.
        monitorImp();
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back drops the temporary account from the session; fechar does not.
        Sessao.setTmpContaCliente(null);
        super.onBackPressed();
    }

    public void fechar() {

        // RESULT_OK goes to whichever screen started this one for a result. Then the same
        // main-menu-plus-FrmAbreConta stack as after login is rebuilt.
        setResult(RESULT_OK);
        finish();

        Intent core = new Intent(FrmMenuContaCliente.this, FrmMenuPrincipal.class);
        startActivity(core);

        core = new Intent(FrmMenuContaCliente.this, FrmAbreConta.class);
        startActivity(core);
    }
}
