/*
 * Builds list rows from a caller-owned list of Video_Playlist, showing each title and highlighting
 * at most one position. seleccionado starts at -1, which matches no row. seleccionado(int) changes
 * it and calls notifyDataSetChanged, and that redraw moves the blue background. Because the
 * caller's list is kept rather than copied, the count and the rows follow changes to it once the
 * adapter is notified.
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

/**
 * Adaptador para los videos de una playlist
 */
public class adaptadorItemsPlaylist extends BaseAdapter {

	  private Context context;
	  private ArrayList<Video_Playlist> canciones;
	  private int seleccionado = -1;
	  
	  public adaptadorItemsPlaylist(Context context, ArrayList<Video_Playlist> objects) {
		 
	    this.canciones = objects ;	    
	    this.context = context;  
	    

	}

	@Override
	  public View getView(int position, View convertView, ViewGroup parent) 
	{
		 LayoutInflater inflater = (LayoutInflater) context
			        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    View rowView = inflater.inflate(R.layout.contenido_playlist_row, parent, false);
		    
		    // Each row is inflated fresh, so the old highlighted row loses its background on the
		    // next redraw and only the current match keeps it.
		    if (position == seleccionado) {
		        rowView.setBackgroundResource(R.color.abs__holo_blue_light);			
		    }      
		    
		    TextView textView = (TextView) rowView.findViewById(R.id.textViewRow);
		    textView.setText(canciones.get(position).Titulo);
	    	textView.setTextSize(15);
	    	
	    	ImageView icono = (ImageView) rowView.findViewById(R.id.imageView1);
	    	icono.getLayoutParams().height = 30;
		    
		    return rowView;
	}

	@Override
	public int getCount() {
		return canciones.size();
	}

	@Override
	public Object getItem(int position) {
		return canciones.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	public void seleccionado(int i){
		seleccionado = i;
		notifyDataSetChanged();
	}

	  
	}
