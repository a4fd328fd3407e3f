/*
 * Service type id and description, with no setters here.
 */
package model.business.tipoServico;

public class TipoServico {

	private String id;

	private String descricao;

	public String getId() {
		return id;
	}

	public String getDescricao() {
		return descricao;
	}
}
