/*
 * Holds one mp3's name, which stays null until setNombre is called.
 */
package com.velrinor.guardarmp3;

/**
 * Un mp3 de la lista de GuardarMP3.
 */
public class Mp3 {
	private String nombre;

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}
	public String getNombre() {
		return nombre;
	}
}
