/*
 * Holds a named playlist as an ordered list of Video_Playlist entries with no repeated video id.
 * addVideo skips any entry whose idVideo equals one already held, and setVideos converts each
 * Video and routes it through addVideo.
 */
package com.velrinor.playlists;

import com.velrinor.listavideos.Video;

import java.util.ArrayList;

public class Playlist {
	
	private String nombre;
	private ArrayList<Video_Playlist> lista = new ArrayList<Video_Playlist>();
	
	public Playlist(){
	}
	
	public void setNombre(String nom){
		nombre = nom;
	}
	
	public String getNombre(){
		return nombre;
	}
	
	public int getNumVideos(){
		return lista.size();
	}
	
	public void addVideo(Video_Playlist nuevo){
		Boolean esta = false;
		for(int i =  0; i<  lista.size() && !esta; i++){

			if(lista.get(i).idVideo.compareTo(nuevo.idVideo) == 0){
				esta = true;
				
			}	
		}
		if(!esta)
			lista.add(nuevo);	

	}
	
	public ArrayList<Video_Playlist> getVideos(){
		// Returns the internal list itself, so any change a caller makes alters this playlist.
		return lista;
	}
	
	public void setVideos(ArrayList<Video> videos){
		//convertir videos a videosPlaylist y meter en la lista
		for(int i = 0; i < videos.size(); i++){
			Video_Playlist nuevo = new Video_Playlist();
			nuevo.Titulo = videos.get(i).GetTitulo();
			nuevo.idVideo = videos.get(i).getVideoId();
			
			addVideo(nuevo);
		}
	}

}
