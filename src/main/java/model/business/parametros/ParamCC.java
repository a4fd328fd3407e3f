package model.business.parametros;

/**
 * Valores com que uma nova Conta de Cliente é aberta.
 */
public class ParamCC {

	private int idTabPreco;

	private String idTipoPagto;

	private String idCondPagto;

	public int getIdTabPreco() {
		return idTabPreco;
	}

	public String getIdTipoPagto() {
		return idTipoPagto;
	}

	public String getIdCondPagto() {
		return idCondPagto;
	}
}
