package sys.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * O diálogo de espera das telas.
 */
public class ProgressDialogCustom extends ProgressDialog {

	public ProgressDialogCustom(Context context) {
		super(context);
	}
}
