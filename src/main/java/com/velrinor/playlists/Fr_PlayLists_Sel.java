/*
 * Shows the videos of one playlist, named by the "nombre" intent extra, in a list fragment placed
 * in frame_playlists, with that name in a custom action bar. The fragment loads the playlist
 * through MemoriaApp and reports whether it is empty through the shared vacia field; the
 * activity's menu offers "play all" only when it is not empty. Tapping a row stores its position
 * in ind_seleccionada and opens a quick-action popup: item 0 plays from that row and item 1 asks
 * before deleting it. Both play paths write the name to the "playlist_sel" preferences before
 * starting Fr_Reprod_Playlist, and that is where Fr_Reprod_ListaTab reads it.
 */
package com.velrinor.playlists;

import Memoria.MemoriaApp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.app.SherlockListFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.velrinor.R;
import com.velrinor.quickactions.ActionItem;
import com.velrinor.quickactions.QuickAction;

import java.util.ArrayList;

import sistema.sistema;

public class Fr_PlayLists_Sel extends SherlockFragmentActivity  {
	
	/**
	 * Starts true, so no menu item is shown before the fragment has checked the list;
	 * comprobarVacia sets it and onSaveInstanceState carries it across recreation.
	 */
	boolean vacia = true;
	/**
	 * Row index set by onListItemClick and read by both quick-action handlers.
	 */
	int ind_seleccionada;
	String nombre;
	LinearLayout listaVacia;
	FrameLayout contenedorList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.lista_playlists);
		
		listaVacia = (LinearLayout) findViewById(R.id.contMensaje);
		contenedorList = (FrameLayout) findViewById(R.id.frame_playlists);
		
		findViewById(R.id.barra_Playlist).setVisibility(View.GONE);
		
		// The fragment is added only on first creation; after recreation the fragment manager
		// restores it, and adding another would stack a second list in the frame.
		if (savedInstanceState == null ) {
		
			ListaSelececcionadaFragment newFragment = new ListaSelececcionadaFragment();
		    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		
		    ft.add(R.id.frame_playlists, newFragment).commit();
		    
		}
		else{
			vacia = savedInstanceState.getBoolean("vacia", true);			
		}
		
		Bundle extras = getIntent().getExtras();
		// The fragment reads nombre in its onActivityCreated, which runs after this onCreate
		// returns, so assigning it here is early enough.
		nombre = extras.getString("nombre");
		
		//Actionbar personalizada 
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setCustomView(R.layout.busqueda_actionbar);
		View actual = getSupportActionBar().getCustomView();
		TextView titulo1 = (TextView) actual.findViewById(R.id.textViewRow);
		TextView titulo2 = (TextView) actual.findViewById(R.id.busqueda_cadena);
		titulo1.setText(getString(R.string.tituloslista));
		titulo2.setText(nombre);		
		getSupportActionBar().setDisplayUseLogoEnabled(false);
	}	
	
	@Override
	    public boolean onCreateOptionsMenu(Menu menu) {
	    // Returning true with no items keeps the menu empty; comprobarVacia calls
	    // invalidateOptionsMenu, so this runs again whenever vacia changes.
	    if(vacia)
	    	return true;
	    	
	   menu.add(getString(R.string.reproducirTodo)).setIcon(R.drawable.icon_play2).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
	       
	    return true;
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
       // Handle item selection
       if(getString(R.string.reproducirTodo).equals(String.valueOf(item.getTitle()))){
    	   // The item has no id and is matched by its title. commit() writes synchronously, so the
    	   // name is stored before the player activity starts.
    	   SharedPreferences mem = getApplicationContext().getSharedPreferences("playlist_sel", Context.MODE_PRIVATE);
    	   SharedPreferences.Editor editor = mem.edit();
    	   editor.putString("nombre_playlist", nombre);
    	   editor.commit();
    	   // call another activity
    	   Intent i = new Intent(this, Fr_Reprod_Playlist.class);	  
    	   i.putExtra("nombreLista", nombre);	
    	   // Play all starts at index 0, the first video.
    	   i.putExtra("indLista", 0);
    	   startActivity(i);
       }
	    return true;
    }
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putBoolean("vacia", vacia);
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * Reads and writes nombre, ind_seleccionada, vacia and the views of the activity it is attached
	 * to (a new one after a rotation); static, so the fragment manager can re-create it.
	 */
	public static class ListaSelececcionadaFragment extends SherlockListFragment{		
		
		adaptadorItemsPlaylist miAdaptador;
		/**
		 * This is the same list object the adapter shows, so the size check in comprobarVacia sees
		 * what the adapter displays.
		 */
		ArrayList<Video_Playlist> vids;
		QuickAction mQuickAction;
		Playlist actual;

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			
			// A retained fragment keeps its fields across rotation, but onActivityCreated runs
			// again for each new activity, so the playlist is reloaded and the popup rebuilt.
			setRetainInstance(true);
			setHasOptionsMenu(true);
			
			// Casting to Fr_PlayLists_Sel means this fragment only works when hosted by that
			// activity.
			actual = new MemoriaApp(getActivity()).recuperarPlaylist(((Fr_PlayLists_Sel) getActivity()).nombre);
			vids = actual.getVideos();
			
			miAdaptador = new adaptadorItemsPlaylist(getActivity(), vids);		
			
			setListAdapter(miAdaptador); 
			comprobarVacia();
			
			// The popup reports clicks by position, in the order the items were added: 0 is play
			// and 1 is delete.
			mQuickAction 	= new QuickAction(getActivity());	
			 
			ActionItem addAction 	= new ActionItem();
		   
			addAction.setTitle(getString(R.string.reproducirCancion));
			addAction.setIcon(getResources().getDrawable(R.drawable.icon_play_quick));
			mQuickAction.addActionItem(addAction);

			addAction.setTitle(getString(R.string.borrarCancion));
			addAction.setIcon(getResources().getDrawable(R.drawable.del_song_quick));
			mQuickAction.addActionItem(addAction);		  
		      
			mQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {			 
				public void onItemClick(int pos) {
				           
				// The activity is fetched at click time rather than captured earlier, so after a
				// rotation it is the current one.
				final Fr_PlayLists_Sel actividad = (Fr_PlayLists_Sel) getActivity();
				switch(pos){		           
				case 0: 
					SharedPreferences mem = actividad.getApplicationContext().getSharedPreferences("playlist_sel", Context.MODE_PRIVATE);
				      	   SharedPreferences.Editor editor = mem.edit();
				      	   editor.putString("nombre_playlist", actividad.nombre);
				      	   editor.commit();
						// call another activity
				      	Intent i = new Intent(getActivity(), Fr_Reprod_Playlist.class);	  
						i.putExtra("nombreLista", actividad.nombre);	
						// Playback starts at the tapped row; for example, tapping the third row
						// passes 2.
						i.putExtra("indLista", actividad.ind_seleccionada);
						startActivity(i);
				        break;
				        
				case 1: 	      	
			           	 // The dialog is not cancelable, so only OK or Cancel closes it.
			           	 AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
			           	   alertDialogBuilder.setTitle(getActivity().getString(R.string.alerta));
			           	   alertDialogBuilder.setIcon(R.drawable.del_song_quick);
			           	   
			           	// set dialog message
			           	  alertDialogBuilder
			           	    .setMessage(getActivity().getString(R.string.borrarCancionDialog))
			            		.setCancelable(false)
			            		.setPositiveButton(getString(R.string.botonOK),new DialogInterface.OnClickListener() {
			           		public void onClick(DialogInterface dialog,int id) {
			           			sistema sis = new sistema(getActivity());
			           			
			           			// Removes the video at the tapped index, then refreshes the
			           			// adapter and rechecks emptiness, which hides the list when the
			           			// last video goes.
			           			sis.borrarDePlaylist(actual,vids.get(actividad.ind_seleccionada));
			           			miAdaptador.notifyDataSetChanged();
			           			
			           			Toast.makeText(getActivity( ), getString(R.string.borradoCancionPlaylist), Toast.LENGTH_SHORT).show();
			           			comprobarVacia();
			           			
			           			}
			           	    })
					           	.setNegativeButton(getString(R.string.botonCancel),new DialogInterface.OnClickListener() {
					           		public void onClick(DialogInterface dialog,int id) {
					           		  dialog.cancel();
					           		}
			           	  });
			           	 
			           	  // create alert dialog
			           	 AlertDialog alertDialog = alertDialogBuilder.create();
			           	 // show it
			           	 
			           	alertDialog.show();
				        break;
				}
				}
			});
		}
		private void comprobarVacia(){
			Fr_PlayLists_Sel actividad = (Fr_PlayLists_Sel) getActivity();
			// Example: deleting the only video leaves size 0, so vacia becomes true, the empty
			// message replaces the list and the menu is rebuilt without play all.
			if(vids.size() == 0){
				actividad.vacia = true;
				actividad.listaVacia.setVisibility(View.VISIBLE);
				actividad.contenedorList.setVisibility(View.GONE);
				actividad.invalidateOptionsMenu();
			}
			else{
				actividad.vacia = false;
				actividad.invalidateOptionsMenu();
			}
		}
			
		@Override
		public void onListItemClick(ListView l, View v, int position, long id) {	
			((Fr_PlayLists_Sel) getActivity()).ind_seleccionada = position;
			
			mQuickAction.show(v);				
		}
		
	}
}
