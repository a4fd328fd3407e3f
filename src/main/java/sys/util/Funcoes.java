package sys.util;

import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;

/**
 * Formatação e conversão de valores no padrão brasileiro.
 */
public class Funcoes {

	public static String getFmtValue(Tipo tipo, Object valor) {
		if (valor == null) {
			return "";
		}
		switch (tipo) {
			case INTEIRO:
				return String.valueOf(((Number) valor).longValue());
			case MOEDA:
			case NUMERICO:
				return numero("#,##0.00", valor);
			case QTADE:
				return numero("#,##0.000", valor);
			case QTADE_0:
				return numero("0", valor);
			case DATA:
				return new SimpleDateFormat("dd/MM/yyyy", Const.LBR).format(valor);
			case DATA_HORA:
				return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Const.LBR).format(valor);
			default:
				return String.valueOf(valor);
		}
	}

	private static String numero(String formato, Object valor) {
		return new DecimalFormat(formato, new DecimalFormatSymbols(Const.LBR)).format(valor);
	}

	/**
	 * Texto vazio ou inválido dá 0.
	 */
	public static int strToInt(String valor) {
		try {
			return Integer.parseInt(valor.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Aceita vírgula ou ponto como separador decimal ("1.234,5", "1234.5"); texto vazio ou
	 * inválido dá 0.
	 */
	public static double strToDouble(String valor) {
		try {
			String texto = valor.trim();
			if (texto.contains(",")) {
				texto = texto.replace(".", "").replace(',', '.');
			}
			return Double.parseDouble(texto);
		} catch (Exception e) {
			return 0;
		}
	}

	public static Timestamp getCurrentTimestamp() {
		return new Timestamp(System.currentTimeMillis());
	}

	/**
	 * Alinha o texto à direita, completando com espaços à esquerda até a largura.
	 */
	public static String alinhaDir(String texto, int largura) {
		StringBuilder sb = new StringBuilder(texto);
		while (sb.length() < largura) {
			sb.insert(0, ' ');
		}
		return sb.toString();
	}
}
