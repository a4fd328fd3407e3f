/*
 * Builds AlertDialogs for errors, yes/no questions and item lists. Only msgErro moves to the main
 * thread by itself. pergunta and msgLista show the dialog at once and must be called on the UI
 * thread.
 */
package sys.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

/**
 * Diálogos de mensagem.
 */
public class G {

	/**
	 * Mostra um erro; pode ser chamado de qualquer thread.
	 */
	public static void msgErro(final Context context, final String msg) {
		// Posting to the main looper lets background threads report errors; the dialog appears
		// later, after this method has returned.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder dialogo = new AlertDialog.Builder(context);
				dialogo.setTitle("Erro");
				dialogo.setMessage(msg);
				// A null listener just closes the dialog.
				dialogo.setPositiveButton("OK", null);
				dialogo.show();
			}
		});
	}

	public static void pergunta(Context context, String msg, DialogInterface.OnClickListener sim, DialogInterface.OnClickListener nao) {
		AlertDialog.Builder dialogo = new AlertDialog.Builder(context);
		dialogo.setMessage(msg);
		dialogo.setPositiveButton("Sim", sim);
		dialogo.setNegativeButton("Nao", nao);
		dialogo.show();
	}

	public static void msgLista(Context context, String[] itens, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder dialogo = new AlertDialog.Builder(context);
		dialogo.setItems(itens, listener);
		dialogo.show();
	}
}
