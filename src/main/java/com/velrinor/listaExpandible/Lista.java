package com.velrinor.listaExpandible;

/**
 *
 * Modelo con los datos de una lista de exitos
 * 
 * @see Fr_lista
 *
 */
public class Lista{
	
	/**
	 * Fields stay null or 0 until their setters run. The image fields hold drawable resource ids,
	 * and nothing here checks id or url_lista.
	 */
	private String nombre; // Nombre de la lista
	private String grupo;	//Nombre del grupo al que pertenece
	private int idImageGrupRes;	//Icono del grupo. ID recurso
	private int idImageLista; //Icono de la lista
	private int id;
	private String url_lista;
	
	public void setNombre(String nom){
		this.nombre = nom;
	}
	
	public String getNombre(){
		return nombre;
	}
	
	public void setGrupo(String nom){
		this.grupo = nom;
	}
	
	public String getGrupo(){
		return grupo;
	}
	
	public void setImageGrup(int id){
		this.idImageGrupRes = id;
	}
	
	public int getImageGrup(){
		return idImageGrupRes ;
	}
	
	public void setId(int id){
		this.id=id;
	}
	
	public int getId(){
		return id;
	}
	
	public void setUrl(String url){
		this.url_lista = url;
	}
	
	public String getUrl(){
		return url_lista ;
	}
	
	public void setImageLista(int id){
		idImageLista = id;
	}
	
	public int getImageLista(){
		return idImageLista;
	}
}
