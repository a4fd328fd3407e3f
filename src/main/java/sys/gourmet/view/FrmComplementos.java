/*
 * Lets the user pick a complement for the product held in Sessao and add that product, with a
 * quantity and complement text, as an item of the session client account. onCreate calls
 * initComponents, which fills the list from Sessao.getListaComplementos and wires the row click. A
 * click stores the complement and opens a confirm dialog. Its Selecionar button builds an add-item
 * dialog from Sessao.getTmpViewProduto(). Adicionar posts the item to contaCliente/addItem, and on
 * a true reply it appends the item to the session account and closes the screen. addQtd and delQtd
 * step that dialog's quantity field.
 */
package sys.gourmet.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import model.business.contaCliente.ContaClienteItem;
import model.business.grupoProduto.GrupoProdutoCompl;
import model.business.produto.ViewProduto;
import model.business.resposta.Resposta;
import model.business.usuario.Sessao;

import sys.adapter.ComplementosAdapter;
import sys.gourmet.R;
import sys.json.JsonUtil;
import sys.util.Funcoes;
import sys.util.FuncoesAndroid;
import sys.util.ProgressDialogCustom;
import sys.util.Tipo;

public class FrmComplementos extends Activity {

   private ListView listview = null;
   /**
    * Complement last tapped in the list; the add-item dialog reads its description to prefill the
    * complement field, and it is also stored in Sessao.
    */
   private GrupoProdutoCompl compl = null;
   private LayoutInflater inflater = null;
   private View view = null;
   /**
    * Builder recreated on every Selecionar press, so each dialog gets a fresh view inflated from
    * dialog_add_item.
    */
   private AlertDialog.Builder infoProduto = null;   
   private ProgressDialogCustom progressDialog = null;
   private ProgressBar progressBar = null;
   private TextView txtStatus = null;
   /**
    * Quantity field of the current add-item dialog; it stays null until a complement has been
    * selected, and addQtd, delQtd and the Adicionar handlers all read it.
    */
   private EditText edtQtdItem = null;
   private EditText edtComplemento = null;
   private TextView txtTitle = null;
   
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.frm_complementos);
      FuncoesAndroid.setContext(this);
      initComponents();
   }

   private void initComponents() {
      
      txtTitle = (TextView) findViewById(R.id.txtTitle);
      txtTitle.setText("Consulta Complementos");      
      // With a client account in the session, the title names its number instead of the generic
      // query title.
      if (Sessao.getTmpContaCliente() != null) {
         ((TextView) findViewById(R.id.txtTitle)).setText("Complementos \n Conta Cliente Nº: " +  Sessao.getTmpContaCliente().getNrConta());
         ((TextView) findViewById(R.id.txtTitle)).setTextSize(16f);         
      }
      
      listview = (ListView) findViewById(R.id.listview);
      listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

         @Override
         public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {

            compl = (GrupoProdutoCompl) listview.getItemAtPosition(position);
            Sessao.setTmpCompl(compl);

            AlertDialog.Builder msg = new AlertDialog.Builder(FrmComplementos.this);
            msg.setMessage("Opções do registro?");
            msg.setPositiveButton("Selecionar", new DialogInterface.OnClickListener() {

               @Override
               public void onClick(DialogInterface dialog, int which) {

                  // The product comes from the session, not from the tapped row; the row only
                  // supplies the complement text.
                  final ViewProduto resultado = Sessao.getTmpViewProduto();
                  getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                  inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                  view = inflater.inflate(R.layout.dialog_add_item, null);
                  
                  if (Sessao.getTmpContaCliente() != null) {
                	  ((TextView) view.findViewById(R.id.txtTitle)).setText("Adicionar Item \n Conta Cliente Nº: " +  Sessao.getTmpContaCliente().getNrConta());
                	  ((TextView) view.findViewById(R.id.txtTitle)).setTextSize(16f);
                  }
                  
                  TextView txtCodigo = (TextView) view.findViewById(R.id.txtCodigo);
                  TextView txtReferencia = (TextView) view.findViewById(R.id.txtRef);
                  TextView txtGTIN = (TextView) view.findViewById(R.id.txtGTIN);
                  TextView txtDescricao = (TextView) view.findViewById(R.id.txtDescricao);
                  TextView txtLinha = (TextView) view.findViewById(R.id.txtLinha);
                  TextView txtGrupo = (TextView) view.findViewById(R.id.txtGrupo);
                  TextView txtPreco = (TextView) view.findViewById(R.id.txtPreco);
                  TextView txtEstoque = (TextView) view.findViewById(R.id.txtEstoque);

                  txtCodigo.setText(Funcoes.getFmtValue(Tipo.TEXTO, resultado.getCodigo()));
                  txtGTIN.setText(Funcoes.getFmtValue(Tipo.TEXTO, resultado.getGtin()));
                  txtReferencia.setText(Funcoes.getFmtValue(Tipo.TEXTO, resultado.getReferencia()));
                  txtDescricao.setText(Funcoes.getFmtValue(Tipo.TEXTO, resultado.getDescricao()));
                  txtLinha.setText(Funcoes.getFmtValue(Tipo.TEXTO, resultado.getLinha()));
                  txtGrupo.setText(Funcoes.getFmtValue(Tipo.TEXTO, resultado.getGrupo()));
                  txtPreco.setText(Funcoes.getFmtValue(Tipo.MOEDA, resultado.getPreco()));
                  // Stock is shown formatted as a number, followed by a space and the product
                  // unit.
                  txtEstoque.setText(Funcoes.getFmtValue(Tipo.NUMERICO, resultado.getEstoque()) + " " + resultado.getUnidade());

                  txtStatus = (TextView) view.findViewById(R.id.txtStatus);
                  txtStatus.setText("Informe a Quantidade!");           
                  edtQtdItem = (EditText) view.findViewById(R.id.edtQtdItem);
                  // Quantity starts empty so the user must type or step it; a value that parses to
                  // zero or less is rejected on Adicionar.
                  edtQtdItem.setText("");                  
                  edtComplemento = (EditText) view.findViewById(R.id.edtComplemento);
                  edtComplemento.setText(compl.getDescricao());
                  
                  infoProduto = new AlertDialog.Builder(FrmComplementos.this);
                  infoProduto.setView(view);
                  infoProduto.setCancelable(false);
                  
                  final DialogInterface.OnClickListener adicionar = new DialogInterface.OnClickListener() {

                     public void onClick(DialogInterface dialogInterface, int whichButton) {

                        try {

                           // The flag is raised on every press, before the quantity is checked.
                           Sessao.flagAdd = true;
                           ContaClienteItem item = new ContaClienteItem();

                           // Every account lookup here goes through Sessao; without a session
                           // account this throws and the catch below shows the exception message.
                           item.setSeq(Sessao.getTmpContaCliente().getGenSeqItem());
                           item.setIdContaCliente(Sessao.getTmpContaCliente().getId());
                           item.setProduto(resultado);
                           item.setVlUnit(resultado.getPreco());
                           item.setComplemento(edtComplemento.getText().toString());
                           item.setOperador(Sessao.getUsuarioEmpresa().getUsuario().getLogin());

                           double qtd = Funcoes.strToDouble(edtQtdItem.getText().toString());
                           // A quantity of zero or less keeps the dialog open with focus on the
                           // field, and nothing is sent.
                           if (qtd <= 0) {
                              edtQtdItem.requestFocus();
                              txtStatus.setText("Informe a Quantidade!");
                           } else {
                              item.setQtd(qtd);
                              String[] resp = JsonUtil.executePOST(JsonUtil.getUrlWSDL() + "contaCliente/addItem", item);
                              // resp[0] holds the status compared with 200 and resp[1] the JSON
                              // body; only a 200 whose Resposta has retorno true changes the local
                              // account, while any other outcome adds nothing and shows no
                              // message.
                              if (resp[0].equals("200")) {
                                 Resposta resposta = JsonUtil.getGson().fromJson(resp[1], Resposta.class);
                                 if (resposta != null) {
                                    if (resposta.isRetorno()) {
                                       // The local copy is updated only after the server accepted
                                       // the item, then totals are recalculated so they include it
                                       // before this screen finishes.
                                       Sessao.getTmpContaCliente().getItems().add(item);
                                       Sessao.getTmpContaCliente().atualizaTotalizadores();                                    
                                       Toast.makeText(FrmComplementos.this, "Item adicionado foi adicionado a conta cliente!", Toast.LENGTH_LONG).show();
                                       finish();
                                    }              
                                 }
                              }
                           }
                        } catch (Exception e) {
                           Toast.makeText(FrmComplementos.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                     }
                  };
                  infoProduto.setPositiveButton("Adicionar", adicionar);
                  
                  infoProduto.setNegativeButton("Cancelar", null);
                  final AlertDialog dialogo = infoProduto.show();
                  // The button's own handler would close the dialog before a missing quantity is asked for.
                  dialogo.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                     public void onClick(View v) {
                        adicionar.onClick(dialogo, DialogInterface.BUTTON_POSITIVE);
                        // The quantity is parsed again here: the dialog closes whenever it is
                        // above zero, whether or not the request succeeded.
                        if (Funcoes.strToDouble(edtQtdItem.getText().toString()) > 0) dialogo.dismiss();
                     }
                  });
                  FuncoesAndroid.escondeTeclado(FrmComplementos.this);
               }
            });
            msg.setNegativeButton("< Voltar", null);
            msg.show();
         }
      });

      // The list shows the complements for the session product; the click listener above is set
      // first but only fires once rows exist.
      ArrayList<GrupoProdutoCompl> items = Sessao.getListaComplementos(Sessao.getTmpViewProduto());
      ComplementosAdapter adapter = new ComplementosAdapter(this, R.layout.row_complemento, items);
      listview.setAdapter(adapter);
      
      // With no complements the screen closes right away after a toast.
      if (items.size() == 0) {
         Toast.makeText(this, "Nenhum complemento encontrado para o grupo deste item!", Toast.LENGTH_LONG).show();
         finish();
      }      
   }

   /**
    * Hardware back does nothing; the screen is left through retornar, by adding an item, or when
    * the list is empty.
    */
   @Override
   public void onBackPressed() {
      // Do Nothing!
   }

   /**
    * Adds one to the parsed quantity and rewrites it in QTADE_0 format, e.g. 2 becomes 3.
    */
   public void addQtd(View v) {
      double qtd = Funcoes.strToDouble(edtQtdItem.getText().toString()) + 1;
      edtQtdItem.setText(Funcoes.getFmtValue(Tipo.QTADE_0, qtd));
   }

   /**
    * Subtracts one but never goes below zero; at zero the field is cleared instead of showing 0,
    * e.g. 1 becomes an empty field, matching the empty start value.
    */
   public void delQtd(View v) {
      double qtd = Funcoes.strToDouble(edtQtdItem.getText().toString()) - 1;
      if (qtd < 0) {
         qtd = 0;
      }
      edtQtdItem.setText(Funcoes.getFmtValue(Tipo.QTADE_0, qtd));
      if (qtd == 0)  edtQtdItem.setText("");
   }
   
   /**
    * Calls the superclass back handling directly, bypassing the disabled override.
    */
   public void retornar (View v){
	   super.onBackPressed();
   }

}
