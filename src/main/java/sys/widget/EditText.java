/*
 * Holder for a TextWatcher that upper-cases field text in the pt-BR locale; the outer class is not
 * a widget itself.
 */
package sys.widget;

import android.text.Editable;
import android.text.TextWatcher;

import sys.util.Const;

public class EditText {

	/**
	 * Passa para maiúsculas o que é digitado no campo.
	 */
	public static class TextWatcherPlus implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {
			String maiusculas = s.toString().toUpperCase(Const.LBR);
			// replace fires afterTextChanged again; on that pass the text already matches, so this
			// check ends the loop.
			if (!maiusculas.equals(s.toString())) {
				s.replace(0, s.length(), maiusculas);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {}
	}
}
