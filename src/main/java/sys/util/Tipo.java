package sys.util;

/**
 * Formatos de Funcoes.getFmtValue.
 */
public enum Tipo {
	TEXTO, INTEIRO, MOEDA, NUMERICO, QTADE, QTADE_0, DATA, DATA_HORA
}
