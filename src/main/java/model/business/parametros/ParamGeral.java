package model.business.parametros;

public class ParamGeral {

	/** Código do cliente consumidor final. */
	private int idCliConsFinal;

	public int getIdCliConsFinal() {
		return idCliConsFinal;
	}
}
