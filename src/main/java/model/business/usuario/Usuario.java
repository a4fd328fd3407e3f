package model.business.usuario;

import model.business.entidade.ViewEntidade;

/**
 * Usuário do sistema; o funcionário é a entidade que atende como vendedor.
 */
public class Usuario {

	private String login;

	private ViewEntidade funcionario;

	public String getLogin() {
		return login;
	}

	public ViewEntidade getFuncionario() {
		return funcionario;
	}
}
