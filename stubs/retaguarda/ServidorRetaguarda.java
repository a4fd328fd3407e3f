/*
 * STAND-IN (not the real product): a small working replacement of the restaurant's back-office web
 * service that the app talks to, for the tests and for trying the app here. Its state lives in
 * memory, seeded from stubs/dados.json; every answer is computed from that state and from what
 * earlier requests changed. The department printer is a stand-in too (Impressora, below).
 *
 * Start: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=retaguarda.ServidorRetaguarda -Dexec.args=8080
 */
package retaguarda;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.business.contaCliente.ContaCliente;
import model.business.contaCliente.ContaClienteItem;
import model.business.entidade.ViewEntidade;
import model.business.grupoProduto.GrupoProduto;
import model.business.parametros.Parametros;
import model.business.produto.ViewProduto;
import model.business.usuario.UsuarioEmpresa;

import sys.json.JsonUtil;
import sys.util.Funcoes;
import sys.util.Tipo;

public class ServidorRetaguarda implements HttpHandler {

	/** Um usuário que pode entrar, com a sua senha. */
	static class Acesso {
		String senha;
		UsuarioEmpresa usuarioEmpresa;
	}

	/** O conteúdo de stubs/dados.json, e as contas abertas depois. */
	static class Dados {
		ArrayList<Acesso> acessos;
		HashMap<String, Parametros> parametros;
		HashMap<String, ArrayList<ViewProduto>> produtos;
		ArrayList<GrupoProduto> grupos;
		ArrayList<ViewEntidade> clientes;
		ArrayList<ContaCliente> contas = new ArrayList<ContaCliente>();
	}

	/** Um pedido recusado: o código HTTP e a mensagem em texto. */
	static class Recusa extends Exception {
		final int status;

		Recusa(int status, String mensagem) {
			super(mensagem);
			this.status = status;
		}
	}

	/**
	 * STAND-IN of the department printer (a device): prints each text on standard output, marked,
	 * and keeps it for reading.
	 */
	public static class Impressora {
		private final List<String> impressos = Collections.synchronizedList(new ArrayList<String>());

		void imprime(String texto) {
			impressos.add(texto);
			System.out.println("===== IMPRESSORA DEPTO (stand-in) =====\n" + texto + "\n===== FIM DA IMPRESSAO =====");
		}

		public List<String> getImpressos() {
			return impressos;
		}
	}

	private final Dados dados;

	private final HttpServer http;

	private final Impressora impressora = new Impressora();

	private int ultimaConta = 0;

	private ServidorRetaguarda(int porta, String arquivo) throws IOException {
		try (InputStreamReader in = new InputStreamReader(new FileInputStream(arquivo), StandardCharsets.UTF_8)) {
			dados = JsonUtil.getGson().fromJson(in, Dados.class);
		}
		http = HttpServer.create(new InetSocketAddress(porta), 0);
		http.createContext("/", this);
		http.start();
	}

	/** Porta 0 escolhe uma livre. */
	public static ServidorRetaguarda iniciar(int porta) throws IOException {
		return new ServidorRetaguarda(porta, "stubs/dados.json");
	}

	public int getPorta() {
		return http.getAddress().getPort();
	}

	public Impressora getImpressora() {
		return impressora;
	}

	public static void main(String[] args) throws IOException {
		ServidorRetaguarda servidor = iniciar(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Servidor da retaguarda (stand-in) na porta " + servidor.getPorta());
	}

	@Override
	public void handle(HttpExchange troca) throws IOException {
		int status = 200;
		String resposta;
		try {
			String[] caminho = troca.getRequestURI().getPath().substring(1).split("/");
			Map<String, String> q = new HashMap<String, String>();
			String query = troca.getRequestURI().getRawQuery();
			for (String par : query == null ? new String[0] : query.split("&")) {
				String[] kv = par.split("=", 2);
				q.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
			}
			String corpo = new String(troca.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			String rota = caminho.length > 1 ? caminho[0] + "/" + caminho[1] : caminho[0];
			resposta = atende(rota, caminho, q, corpo);
		} catch (Recusa r) {
			status = r.status;
			resposta = r.getMessage();
		} catch (Exception e) {
			status = 400;
			resposta = "Pedido inválido: " + e;
		}
		byte[] bytes = resposta.getBytes(StandardCharsets.UTF_8);
		troca.getResponseHeaders().set("Content-Type", status == 200 ? "application/json; charset=UTF-8" : "text/plain; charset=UTF-8");
		troca.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = troca.getResponseBody()) {
			out.write(bytes);
		}
	}

	private String atende(String rota, String[] p, Map<String, String> q, String corpo) throws Recusa {
		switch (rota) {
			case "usuarioEmpresa/logarSistema":
				for (Acesso acesso : dados.acessos) {
					if (acesso.usuarioEmpresa.getUsuario().getLogin().equals(p[2]) && acesso.senha.equals(q.get("senha"))) {
						return json(acesso.usuarioEmpresa);
					}
				}
				throw new Recusa(401, "Usuário ou senha inválidos!");
			case "parametros/buscar":
				Parametros parametros = dados.parametros.get(q.get("idEmpresa"));
				if (parametros == null) {
					throw new Recusa(404, "Parâmetros da empresa não encontrados!");
				}
				return json(parametros);
			case "viewProduto/listar":
				return json(produtos(p[3]));
			case "viewProduto/buscar":
				String codigo = q.get("codigo");
				for (ViewProduto produto : produtos(p[3])) {
					if (codigo.equals(produto.getCodigo()) || codigo.equals(produto.getGtin()) || codigo.equals(produto.getReferencia())) {
						return json(produto);
					}
				}
				throw new Recusa(404, "Produto não encontrado!");
			case "grupoProduto/buscarTodos":
				return json(dados.grupos);
			case "entidade/buscarClientes":
				return json(dados.clientes);
			case "contaCliente/existeConta":
				return resposta(contaAberta(q.get("nrConta")) != null);
			case "contaCliente/abreConta":
				ContaCliente nova = JsonUtil.getGson().fromJson(corpo, ContaCliente.class);
				ContaCliente aberta = contaAberta(nova.getNrConta());
				if (aberta == null) {
					aberta = nova;
					aberta.setId(++ultimaConta);
					aberta.getItems().clear();
					aberta.atualizaTotalizadores();
					dados.contas.add(aberta);
				}
				return json(aberta);
			case "contaCliente/listarContasClientesAbertas":
				ArrayList<ContaCliente> abertas = new ArrayList<ContaCliente>();
				for (ContaCliente conta : dados.contas) {
					if (conta.getStatus() == 0 && conta.getIdEmp() == Integer.parseInt(q.get("idEmpresa"))) {
						abertas.add(conta);
					}
				}
				return json(abertas);
			case "contaCliente/addItem":
				ContaClienteItem item = JsonUtil.getGson().fromJson(corpo, ContaClienteItem.class);
				ContaCliente conta = conta(item.getIdContaCliente());
				item.setStatus(0);
				conta.getItems().add(item);
				conta.atualizaTotalizadores();
				return resposta(true);
			case "contaCliente/cancelaItem":
				return cancelaItem(conta(Integer.parseInt(p[2])), Integer.parseInt(q.get("seq")));
			case "contaCliente/setCliente":
				ContaCliente contaCliente = conta(Integer.parseInt(p[2]));
				for (ViewEntidade cliente : dados.clientes) {
					if (String.valueOf(cliente.getId()).equals(q.get("idCliente"))) {
						contaCliente.setCliente(cliente);
						return resposta(true);
					}
				}
				throw new Recusa(404, "Cliente não encontrado!");
			case "contaCliente/enviaImpress":
				return enviaImpress(conta(Integer.parseInt(q.get("id"))));
			case "contaCliente/executaImp":
				impressora.imprime(q.get("texto"));
				return resposta(true);
			default:
				throw new Recusa(404, "Serviço não encontrado: " + rota);
		}
	}

	private String cancelaItem(ContaCliente conta, int seq) {
		for (ContaClienteItem item : conta.getItems()) {
			if (item.getSeq() == seq) {
				if (item.getStatus() == 1) {
					return resposta(false);
				}
				conta.cancelaSeq(seq);
				conta.atualizaTotalizadores();
				return resposta(true);
			}
		}
		// Sequência que a conta não tem.
		return resposta(false);
	}

	/**
	 * Imprime os itens ainda não impressos (status 0) da conta e os marca impressos (status 2).
	 */
	private String enviaImpress(ContaCliente conta) {
		StringBuilder texto = new StringBuilder("Conta Cliente: " + conta.getNrConta() + "\n");
		int impressos = 0;
		for (ContaClienteItem item : conta.getItems()) {
			if (item.getStatus() == 0) {
				texto.append(Funcoes.getFmtValue(Tipo.QTADE, item.getQtd())).append(" x ").append(item.getProduto().getDescricao()).append('\n');
				if (item.getComplemento() != null && !item.getComplemento().equals("")) {
					texto.append("   ").append(item.getComplemento()).append('\n');
				}
				texto.append("   Operador: ").append(item.getOperador()).append('\n');
				item.setStatus(2);
				impressos++;
			}
		}
		if (impressos > 0) {
			impressora.imprime(texto.toString());
		}
		return resposta(impressos > 0);
	}

	private ArrayList<ViewProduto> produtos(String idTabPreco) {
		ArrayList<ViewProduto> produtos = dados.produtos.get(idTabPreco);
		return produtos != null ? produtos : new ArrayList<ViewProduto>();
	}

	private ContaCliente contaAberta(String nrConta) {
		for (ContaCliente conta : dados.contas) {
			if (conta.getStatus() == 0 && conta.getNrConta().equals(nrConta)) {
				return conta;
			}
		}
		return null;
	}

	private ContaCliente conta(int id) throws Recusa {
		for (ContaCliente conta : dados.contas) {
			if (conta.getId() == id) {
				return conta;
			}
		}
		throw new Recusa(404, "Conta de Cliente não encontrada!");
	}

	private static String resposta(boolean retorno) {
		return "{\"retorno\":" + retorno + "}";
	}

	private static String json(Object objeto) {
		return JsonUtil.getGson().toJson(objeto);
	}
}
