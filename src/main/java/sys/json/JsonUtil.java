/*
 * Picks the back-office server and exchanges JSON with it over HttpURLConnection. setServer and
 * validarServer probe the primary host, then the secondary one, by plain TCP connect. They
 * remember the first that answers in urlAtiva, which getUrlWSDL prefers over the stored
 * preferences. executeGET and executePOST return status and body as strings, and validaResposta
 * turns anything but 200 into an exception carrying the body.
 */
package sys.json;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;

import sys.Dispositivo;
import sys.util.FuncoesAndroid;

/**
 * Acesso ao web service da retaguarda: JSON sobre HTTP.
 */
public class JsonUtil {

	/**
	 * Milliseconds, used for the connect probe and for both the HTTP connect and read timeouts.
	 */
	private static final int TEMPO_LIMITE = 5000;

	private static final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

	/** Endereço do servidor que respondeu à última verificação; null quando nenhum respondeu. */
	private static String urlAtiva = null;

	public static Gson getGson() {
		return gson;
	}

	public static String getUrlWSDL() {
		if (urlAtiva != null) {
			return urlAtiva;
		}
		return "http://" + Dispositivo.getPrefs("KEY_SERVIDOR", "") + ":" + Dispositivo.getPrefs("KEY_PORTA", "8080") + "/";
	}

	/**
	 * O primeiro dos dois servidores que aceita conexão na porta passa a ser o ativo.
	 */
	public static boolean setServer(Context context, String servidor, String servidorSec, String porta) {
		// Cleared first, so a failed check makes getUrlWSDL fall back to the preferences instead
		// of a host that stopped answering.
		urlAtiva = null;
		for (String host : new String[] { servidor, servidorSec }) {
			if (host != null && !host.trim().equals("") && conecta(host.trim(), porta)) {
				urlAtiva = "http://" + host.trim() + ":" + porta.trim() + "/";
				return true;
			}
		}
		return false;
	}

	public static boolean validarServer() {
		return setServer(FuncoesAndroid.getContext(), Dispositivo.getPrefs("KEY_SERVIDOR", ""),
				Dispositivo.getPrefs("KEY_SERVIDOR_SEC", ""), Dispositivo.getPrefs("KEY_PORTA", "8080"));
	}

	private static boolean conecta(String host, String porta) {
		try (Socket socket = new Socket()) {
			// Blocks up to TEMPO_LIMITE per host, so two dead hosts take about 10 seconds. A
			// non-numeric port throws inside the try and counts as unreachable.
			socket.connect(new InetSocketAddress(host, Integer.parseInt(porta.trim())), TEMPO_LIMITE);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * @return { código HTTP, corpo da resposta }
	 */
	public static String[] executeGET(String url) throws IOException {
		return resposta(abre(url));
	}

	public static String[] executePOST(String url, Object objeto) throws IOException {
		HttpURLConnection con = abre(url);
		con.setRequestMethod("POST");
		con.setDoOutput(true);
		con.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
		// The body must be written and the stream closed before resposta reads the status.
		OutputStream out = con.getOutputStream();
		out.write(getGson().toJson(objeto).getBytes("UTF-8"));
		out.close();
		return resposta(con);
	}

	private static HttpURLConnection abre(String url) throws IOException {
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		con.setConnectTimeout(TEMPO_LIMITE);
		con.setReadTimeout(TEMPO_LIMITE);
		return con;
	}

	private static String[] resposta(HttpURLConnection con) throws IOException {
		try {
			int status = con.getResponseCode();
			// A status of 400 or higher is read from the error stream, which can be null and then
			// gives an empty body.
			InputStream in = status < 400 ? con.getInputStream() : con.getErrorStream();
			ByteArrayOutputStream corpo = new ByteArrayOutputStream();
			if (in != null) {
				byte[] buffer = new byte[4096];
				for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
					corpo.write(buffer, 0, n);
				}
				in.close();
			}
			return new String[] { String.valueOf(status), corpo.toString("UTF-8") };
		} finally {
			// Runs even when reading fails, so the connection is released on every path.
			con.disconnect();
		}
	}

	/**
	 * Verdadeiro para o código 200; qualquer outra resposta lança a mensagem do servidor.
	 */
	public static boolean validaResposta(String[] resposta) throws Exception {
		if (resposta == null) {
			throw new Exception("Sem resposta do servidor!");
		}
		// Only exactly "200" passes; 201 or 204 also throw, with the body, possibly empty, as the
		// message.
		if (!resposta[0].equals("200")) {
			throw new Exception(resposta[1]);
		}
		return true;
	}

	public static JsonArray getJsonArray(String json) {
		return JsonParser.parseString(json).getAsJsonArray();
	}
}
