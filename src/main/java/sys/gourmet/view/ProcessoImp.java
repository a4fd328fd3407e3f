/*
 * Background task that sends the print command for the session account to the web service. A
 * non-cancellable progress dialog is shown in onPreExecute and dismissed in onPostExecute.
 * doInBackground returns 1 only when the response passes validaResposta, and null otherwise.
 * onPostExecute shows the confirmation toast only for a non-null result. The context passed in
 * hosts both the dialog and the toast.
 */
package sys.gourmet.view;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import model.business.usuario.Sessao;

import sys.json.JsonUtil;
import sys.util.G;
import sys.util.ProgressDialogCustom;

public class ProcessoImp extends AsyncTask<Integer, String, Integer> {
	private ProgressDialogCustom progress = null;
	private Context context = null;
	
	public ProcessoImp(Context context) {
		this.context = context;
	}
	
	@Override
	protected void onPreExecute() {
		setProgress();
	}
	
	public void setProgress() {
		progress = new ProgressDialogCustom(context);
		progress.setMessage("Aguarde!\nIniciando dados para o servidor de impressão...");
		// Neither back nor an outside touch closes it, so the dialog stays until onPostExecute
		// dismisses it.
		progress.setCancelable(false);
		progress.setCanceledOnTouchOutside(false);
		progress.setTitle("Impressão...");
		progress.show();
	}

	@Override
	protected Integer doInBackground(Integer... arg0) {

		try {

			String[] respostaImp = JsonUtil.executeGET(JsonUtil.getUrlWSDL() + String.format("contaCliente/enviaImpress?id=%s", Sessao.getTmpContaCliente().getId()));

			if (JsonUtil.validaResposta(respostaImp)) {
				// the confirmation toast is shown on the UI thread in onPostExecute
				return 1;
			}
		} catch (Exception e) {
			G.msgErro(context, e.getMessage());
		}

		// Returning null marks failure, both for a rejected response and after an exception.
		return null;
	}
	
	@Override
	protected void onPostExecute(Integer result) {

		dismissProgress();
		if (result != null) {
			Toast.makeText(context, "C.C.: " + Sessao.getTmpContaCliente().getNrConta() + ", enviado para impressão.", Toast.LENGTH_SHORT).show();
		}
	}
	
	protected void dismissProgress() {
		progress.dismiss();
	}
	
	@Override
	protected void onProgressUpdate(String... values) {
		// values[0] replaces the dialog message; any further values are not used.
		progress.setMessage(values[0]);
	}
}
