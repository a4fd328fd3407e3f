package model.business.menu;

/**
 * Uma opção de menu: o ícone (recurso drawable) e o nome mostrado.
 */
public class OpcoesMenu {

	private int imagem;

	private String nome;

	public OpcoesMenu(int imagem, String nome) {
		this.imagem = imagem;
		this.nome = nome;
	}

	public int getImagem() {
		return imagem;
	}

	public String getNome() {
		return nome;
	}
}
