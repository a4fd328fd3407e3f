package model.business.usuario;

import model.business.empresa.Empresa;

/**
 * Usuário autenticado e a empresa em que entrou.
 */
public class UsuarioEmpresa {

	private Usuario usuario;

	private Empresa empresa;

	public Usuario getUsuario() {
		return usuario;
	}

	public Empresa getEmpresa() {
		return empresa;
	}
}
