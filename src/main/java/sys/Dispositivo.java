/*
 * Reads and writes app preferences in a private file named after the package. Each call fetches
 * the file again through FuncoesAndroid.getContext, so setContext must have run first.
 */
package sys;

import android.content.Context;
import android.content.SharedPreferences;

import sys.util.FuncoesAndroid;

/**
 * Preferências do aparelho (servidor, porta, acesso salvo), gravadas nas SharedPreferences do app.
 */
public class Dispositivo {

	private static SharedPreferences getPreferencias() {
		Context context = FuncoesAndroid.getContext();
		return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
	}

	public static String getPrefs(String chave, String padrao) {
		return getPreferencias().getString(chave, padrao);
	}

	public static boolean getBoolPrefs(String chave) {
		// Missing keys read as false.
		return getPreferencias().getBoolean(chave, false);
	}

	public static void setPrefs(String chave, String valor) {
		// commit writes synchronously before returning, and its success flag is ignored.
		getPreferencias().edit().putString(chave, valor).commit();
	}

	public static void setPrefs(String chave, boolean valor) {
		getPreferencias().edit().putBoolean(chave, valor).commit();
	}
}
