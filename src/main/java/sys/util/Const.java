package sys.util;

import java.util.Locale;

public class Const {

	/** Português do Brasil. */
	public static final Locale LBR = new Locale("pt", "BR");
}
