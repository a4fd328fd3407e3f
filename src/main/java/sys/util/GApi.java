/*
 * Wires ImageButtons to launch outside apps for a result and decodes what those apps send back.
 * The calling activity's onActivityResult must tell the two request codes apart and hand the
 * Intent to the matching getResult method.
 */
package sys.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Botões que chamam o reconhecimento de voz (pedido 9999) e o leitor de código de barras (pedido
 * 9998), e a leitura dos seus resultados.
 */
public class GApi {

	public static void setBtFala(Activity activity, ImageButton botao) {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		setBotao(activity, botao, intent, 9999, "Reconhecimento de voz não disponível!");
	}

	public static void setBtCodBarras(Activity activity, ImageButton botao) {
		setBotao(activity, botao, new Intent("com.google.zxing.client.android.SCAN"), 9998, "Leitor de código de barras não instalado!");
	}

	private static void setBotao(final Activity activity, ImageButton botao, final Intent intent, final int pedido, final String erro) {
		botao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// A device without the target app raises ActivityNotFoundException, which is
					// shown as a short toast instead of crashing.
					activity.startActivityForResult(intent, pedido);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(activity, erro, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	public static String[] getResultFala(Intent data) {
		// Expects data and the results extra to be present; there is one entry per candidate
		// phrase, in the order the recognizer gives.
		ArrayList<String> frases = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
		return frases.toArray(new String[frases.size()]);
	}

	public static String getResultCodBarras(Intent data) {
		// Null when the scanner sent no SCAN_RESULT extra.
		return data.getStringExtra("SCAN_RESULT");
	}
}
