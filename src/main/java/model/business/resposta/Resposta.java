package model.business.resposta;

/**
 * Resposta simples do servidor: se a operação pedida foi feita.
 */
public class Resposta {

	private boolean retorno;

	public boolean isRetorno() {
		return retorno;
	}
}
