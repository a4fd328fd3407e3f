package sys.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.InputMethodManager;

/**
 * Funções ligadas ao Android: o contexto em uso, fechar o app e o teclado.
 */
public class FuncoesAndroid {

	private static Context context = null;

	public static void setContext(Context contexto) {
		context = contexto;
	}

	public static Context getContext() {
		return context;
	}

	/**
	 * Vai para a tela inicial do aparelho e fecha a tela; encerrar termina também o processo.
	 */
	public static void fecharApp(Activity activity, boolean encerrar) {
		activity.startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
		activity.finish();
		if (encerrar) {
			System.exit(0);
		}
	}

	public static void escondeTeclado(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
	}
}
