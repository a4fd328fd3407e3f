package model.business.parametros;

/**
 * Parâmetros da empresa: os gerais e os da Conta de Cliente.
 */
public class Parametros {

	private ParamGeral paramGeral;

	private ParamCC paramCC;

	public ParamGeral getParamGeral() {
		return paramGeral;
	}

	public ParamCC getParamCC() {
		return paramCC;
	}
}
