/*
 * Plain holder for one playlist entry: its title and video id.
 */
package com.velrinor.playlists;

public class Video_Playlist {
	
	public String Titulo;
	public String idVideo;
	
	public Video_Playlist(){
		
	}
}
