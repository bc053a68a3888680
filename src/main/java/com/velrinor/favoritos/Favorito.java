/*
 * Holds one stored favourite: its database row id and the video id it refers to.
 */
package com.velrinor.favoritos;

public class Favorito {
	private long id;
	private String videoId;
	
	public void setFavId(String id){
		this.videoId=id;
	}
	public String getFavId(){
		return videoId;
	}
	public void setId (long i){
		this.id=i;
	}
	public long getId(){
		return id;
	}

}
