/*
 * Plain data holder for a thumbnail's address, width, height and time strings, kept exactly as
 * given. The public bitmap field can be set directly or through setMiniatura.
 */
package com.velrinor.listavideos;

import android.graphics.Bitmap;

/**
 * One thumbnail of a video as the feed gives it: its address and size, and the image once it has
 * been downloaded (null until then).
 */
public class Miniatura {
	private String ruta, width, height, time;
	public Bitmap miniatura;

	public void setRuta(String ruta) {
		this.ruta = ruta;
	}
	public String getRuta() {
		return ruta;
	}
	public void setWidth(String width) {
		this.width = width;
	}
	public void setHeight(String height) {
		this.height = height;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public void setMiniatura(Bitmap bm) {
		miniatura = bm;
	}
}
