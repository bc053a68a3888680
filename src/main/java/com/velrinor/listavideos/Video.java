/*
 * Holds one video's text fields as the feed delivered them, plus its thumbnail list, its playable
 * address and its position in a list. ServicioVideo fills it through the setters, and item_clase
 * reads it to draw a row.
 */
package com.velrinor.listavideos;

import java.util.ArrayList;
import java.util.List;

public class Video {
	/**
	 * Counts, the rating and the duration in seconds are all kept as Strings; item_clase parses
	 * the duration when it displays it.
	 */
	private String titulo,visitas,autor,valoracion,fecha_subida,video_id,descripcion;
	private String duracion;
	/**
	 * Public so that ServicioVideo and item_clase reach the first thumbnail directly; it stays
	 * null until setMiniaturas is called.
	 */
	public ArrayList<Miniatura> miniaturas;
	private String ruta;
	/**
	 * Stays -1 until setIndice is called; item_clase shows the index only when it is greater than
	 * 0.
	 */
	private int indLista = -1;

	public void SetTitulo(String tit){
        titulo = tit;
    }
    public String GetTitulo(){
        return titulo;
    }
    public List<Miniatura> getMiniaturas() {
        return miniaturas;
    }
    public void setMiniaturas(List<Miniatura> miniaturas) {
        // The cast needs an ArrayList; any other List implementation throws ClassCastException.
        this.miniaturas = (ArrayList<Miniatura>) miniaturas;
    }
    public String getRuta() {
        return ruta;
    }
    public void setRuta(String ruta) {
        this.ruta = ruta;
    }
    public void setAutor(String aut){
        autor = aut;
    }
    public String getAutor() {
        return autor;
    }
    public void setVisitas(String vis) {
        visitas = vis;
    }
    public String getVisitas() {
        return visitas;
    }
    public void setValoracion(String val) {
    	valoracion = val;
    }
    public String getValoracion() {
        return valoracion;
    }
    public void setFechaSubida(String fech) {
    	fecha_subida = fech;
    }
    public String getFechaSubida() {
        return fecha_subida;
    }
    public void setVideoId(String id) {
    	video_id = id;
    }
    public String getVideoId() {
        return video_id;
    }
    public void setDuracion(String sec) {
    	duracion = sec;
    }
    public String getDuracion() {
        return duracion;
    }
    public void setDescripcion(String desc) {
    	descripcion = desc;
    }
    public String getDescripcion() {
        return descripcion;
    }
    public void setIndice(int i){
    	indLista = i;
    }
    public int getIndice(){
    	return indLista;
    }
}
