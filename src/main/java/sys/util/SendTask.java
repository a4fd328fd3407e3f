package sys.util;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Tarefa em segundo plano que mostra uma mensagem de espera enquanto roda e, ao terminar, o erro
 * guardado em setMsg.
 */
public abstract class SendTask extends AsyncTask<Integer, String, Integer> {

	private Context context = null;

	private String mensagem = null;

	private String msg = null;

	private ProgressDialogCustom progress = null;

	public SendTask(Context context, String mensagem) {
		this.context = context;
		this.mensagem = mensagem;
	}

	@Override
	protected void onPreExecute() {
		progress = new ProgressDialogCustom(context);
		progress.setMessage(mensagem);
		progress.setCancelable(false);
		progress.show();
	}

	@Override
	protected void onPostExecute(Integer result) {
		// A subclass may replace onPreExecute, leaving no dialog.
		if (progress != null) {
			progress.dismiss();
		}
		if (msg != null) {
			G.msgErro(context, msg);
		}
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public Context getContext() {
		return context;
	}
}
