package com.velrinor.playlists;

import Memoria.MemoriaApp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockListFragment;

import java.util.ArrayList;

//En esta clase fragment se va a crear la lista del player con listener
public class Fr_Reprod_ListaTab extends SherlockListFragment {
	
	/**
	 * Player-side list of the selected playlist's videos; row taps are reported to the host
	 * activity.
	 */
	OnHeadlineSelectedListener mCallback;
	adaptadorItemsPlaylist miAdaptador;
	private ArrayList<Playlist> playlists;
	
	View anterior = null;
	int num = 0;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setRetainInstance(true);
		// Written by Fr_PlayLists_Sel just before it starts the player. Defaults to an empty name
		// if it was never written.
		String nombre = getActivity().getSharedPreferences("playlist_sel", Context.MODE_PRIVATE).getString("nombre_playlist", "");
		
		//recuperar la playlist seleccionada
		Playlist actual = new MemoriaApp(getActivity()).recuperarPlaylist(nombre);
		ArrayList<Video_Playlist> vids = actual.getVideos();
		//meter los videos de la playlist en el adaptador
		miAdaptador = new adaptadorItemsPlaylist(getActivity(), vids);			
		setListAdapter(miAdaptador); 		
		// onAttach runs before this method, so mCallback is already set. This hands the fragment
		// to the activity so it can update the highlight later.
		mCallback.onListaCreada(this);
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Highlights the row before the activity reacts to the selection.
		miAdaptador.seleccionado(position);
		mCallback.onArticleSelected(position);
		
	}

	 // Container Activity must implement this interface
    public interface OnHeadlineSelectedListener {
    	//Llamar cuando se cree la listView para pasarlo para actualizarlo desde el activity padre
    
        public void onArticleSelected(int position);

		public void onListaCreada(Fr_Reprod_ListaTab lista);
    }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        
        
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            // The host activity must implement the listener, or attaching fails at once rather
            // than at the first callback.
            mCallback = (OnHeadlineSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }


}
