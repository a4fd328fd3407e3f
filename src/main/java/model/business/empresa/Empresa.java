package model.business.empresa;

/**
 * Empresa em que o usuário trabalha.
 */
public class Empresa {

	private int id;

	public int getId() {
		return id;
	}
}
