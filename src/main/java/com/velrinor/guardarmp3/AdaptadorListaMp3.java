/*
 * Adapter for a list of Mp3 items using the platform's one-line row layout.
 */
package com.velrinor.guardarmp3;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Muestra el nombre de cada mp3 de la lista.
 */
public class AdaptadorListaMp3 extends ArrayAdapter<Mp3> {

	public AdaptadorListaMp3(Context context, ArrayList<Mp3> mp3s) {
		super(context, android.R.layout.simple_list_item_1, mp3s);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The base adapter inflates or reuses a TextView row. Its text is then replaced with the
		// name, since Mp3 defines no toString.
		TextView fila = (TextView) super.getView(position, convertView, parent);
		fila.setText(getItem(position).getNombre());
		return fila;
	}
}
