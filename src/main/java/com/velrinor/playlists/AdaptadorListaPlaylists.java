/*
 * Renders a list of Playlist objects as rows showing a name, a fixed icon and a count of videos,
 * with at most one row highlighted. The adapter holds the caller's list itself, so the caller's
 * additions and removals appear after notifyDataSetChanged.
 */
package com.velrinor.playlists;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrinor.R;

import java.util.ArrayList;

public class AdaptadorListaPlaylists extends BaseAdapter {
	
	private Context context;
	private ArrayList <Playlist> listas;
	/**
	 * -1 means no row is highlighted.
	 */
	private int seleccionado=-1;

	public AdaptadorListaPlaylists(Context context, ArrayList<Playlist> objects) { 
		listas = objects;
		this.context=context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A fresh row is inflated on every call and convertView is ignored, so each row starts
		// with the default background and only the selected one turns blue.
		View rowView = inflater.inflate(R.layout.contenido_playlist_row, parent, false);
		if(position==seleccionado){
			rowView.setBackgroundResource(R.color.abs__holo_blue_light);
		}
		TextView textView = (TextView) rowView.findViewById(R.id.textViewRow);
		textView.setText(listas.get(position).getNombre());
	 
		ImageView imageView = (ImageView) rowView.findViewById(R.id.imageView1);
		
		imageView.setImageResource(R.drawable.add_playlists);
		
		TextView numCanciones = (TextView) rowView.findViewById(R.id.textViewCanciones);
		numCanciones.setVisibility(View.VISIBLE);
		
		// For a playlist with 3 videos this shows "3 " followed by the canciones string.
		numCanciones.setText(listas.get(position).getNumVideos()+" "+context.getString(R.string.canciones));

		return rowView;
	}

	@Override
	public int getCount() {
		return listas.size();
	}

	@Override
	public Object getItem(int position) {
		return listas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0.
		return 0;
	}
	
	/**
	 * Stores the highlighted index and redraws so the background moves to that row.
	 */
	public void seleccionado (int i){
		seleccionado=i;
		this.notifyDataSetChanged();
	}
	
	/**
	 * Removes from the shared list without notifying; the caller has to call notifyDataSetChanged.
	 */
	public void remove(int indice){
		listas.remove(indice);
	}

}
