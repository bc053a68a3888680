package com.velrinor.favoritos;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.app.SherlockListFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;
import com.velrinor.ListaVideosGenerica;
import com.velrinor.Principal;
import com.velrinor.R;
import com.velrinor.detallesVideo.Fr_DetallesVideo;
import com.velrinor.listavideos.ServicioVideo;
import com.velrinor.listavideos.Video;
import com.velrinor.listavideos.lista_adaptador;
import com.velrinor.mensajes.MensajesInfo;
import com.velrinor.playlists.Fr_PlayLists;
import com.velrinor.quickactions.ActionItem;
import com.velrinor.quickactions.QuickAction;
import com.velrinor.sql.FavoritosDataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the stored favourite videos. List navigation in the action bar switches to the other
 * sections, and a double back press exits.
 */
public class Fr_Favoritos extends SherlockFragmentActivity implements ActionBar.OnNavigationListener {
	
	// Booleano que indica si el usuario está saliendo de la aplicación.
	// Volatile: Saliendo resets it from its background thread.
	private volatile boolean saliendo = false;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lista_favoritos); //layout principal
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		
		// The fragment is added only on first creation, because after a restore the fragment
		// manager recreates it and adding again would duplicate it.
		if (savedInstanceState == null) {
			// Create new fragment and transaction
			FavoritosListaFragment newListaFragment = new FavoritosListaFragment();
			
			getSupportFragmentManager().beginTransaction().add(R.id.frame_favoritos,newListaFragment).commit();
			
		}
		

		//============================================
		// Se mostrará en el centro de la ActionBar
		//============================================
    	ArrayAdapter<CharSequence> list = ArrayAdapter.createFromResource(getSupportActionBar().getThemedContext(), R.array.miMusica_menu, R.layout.sherlock_spinner_item);
        list.setDropDownViewResource(R.layout.sherlock_spinner_dropdown_item);

        getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);     
        getSupportActionBar().setListNavigationCallbacks(list, this);
        // Entry 1 is this screen, which onNavigationItemSelected treats as a no-op, so selecting
        // it triggers no navigation.
        getSupportActionBar().setSelectedNavigationItem(1);
        //============================================
        // Fin de lo que se mostrará en el centro de la actionbar
        //============================================
        
    	//Mostrar el anuncio informativo
    	final MensajesInfo info = new MensajesInfo(this);
    	info.mostrarMensaje2(getLayoutInflater());	
	}
	
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		boolean res = true;

	    if (keyCode == KeyEvent.KEYCODE_BACK) { 
	    	// Si pulsa el botón atrás, salir de la app (usando un doble click)
	    	if (saliendo) {
	    		finish();
	    	}
	    	else {
	    		saliendo = true;
	    		Toast.makeText(this, 
	    				getString(R.string.vuelveAPulsar),
	    				Toast.LENGTH_SHORT).show();
	    		new Saliendo().execute();
	    	}
	    }
	    else {
	    	// Keys other than back keep their default handling.
	    	res = super.onKeyDown(keyCode, event);
	    }

	    return res;
	}
	
	@Override
    public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		switch(itemPosition) {
			case 0:
				Intent i1 = new Intent(getApplicationContext(), Principal.class);
				// This activity is finished so the back stack holds only the newly chosen section.
				finish();
				startActivity(i1);
				break;
			case 1:
				// Favoritos: ya estamos en esta actividad
				break;
			case 2:
				Intent i2 = new Intent(getApplicationContext(), Fr_PlayLists.class);
				finish();
				startActivity(i2);
				break;
			default:
				break;	
		}
		return false;
	}
	
		
	/**
	 * Fetches each stored favourite id through ServicioVideo, shows the results, and offers
	 * removal by long press.
	 */
	public static class FavoritosListaFragment extends SherlockListFragment {
		private ServicioVideo videos;
		private ArrayList<Video> titulos;
		String mCurFilter;
		
		/* ============= */
		/* Quick Actions */
		/* ============= */
		
		private int itemListElegido = -1;

		@Override
	    public void onActivityCreated(Bundle savedInstanceState) {
	        super.onActivityCreated(savedInstanceState);
	        // Retained, so titulos survives configuration changes and is fetched only while still
	        // null.
	        setRetainInstance(true);
	        setHasOptionsMenu(true);
	        
	        /* =========================================
	         * Se recupera la información de los videos
	         * =========================================*/
	        
	        if(titulos == null) {
	        	new BusquedaVideos().execute();
	        }
	        
	        /* =========================================
	         * Fin de la recuperación de información.
	         * =========================================*/
	        
			// ===========================
	        // Quick actions
	        // ===========================
			
			final QuickAction mQuickAction = new QuickAction(getActivity());
	        ActionItem addAction = new ActionItem();
	        addAction.setTitle(getString(R.string.borrarDeFavoritos));
	        addAction.setIcon(getResources().getDrawable(R.drawable.rem_fav));
	        mQuickAction.addActionItem(addAction);
			
	        // Set listeners for action item clicks
	        mQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {			
	        	public void onItemClick(int pos) {
	        		// Here we can do the corresponding action. One can be done for each QA item
	        		switch (pos) { 	
	        		case 0: // Borrar de favoritos
		    			FavoritosDataSource fav_data = new FavoritosDataSource(getActivity());
						fav_data.open();
						// The row is deleted from the database first, then from titulos. A fresh
						// adapter is then set so the list redraws.
						fav_data.deleteFavorito(titulos.get(itemListElegido));
		    			fav_data.close();
		    			// remove(Object) drops the first element equal to the chosen video.
		    			titulos.remove(titulos.get(itemListElegido));
	    				Toast.makeText(getActivity(), getString(R.string.borradoDeFavoritos), Toast.LENGTH_SHORT).show();

	    				setListAdapter(new lista_adaptador(titulos));
	        			break;
	        		}
	        	}
	        });
	        
	        getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() { 
	            public boolean onItemLongClick(AdapterView<?> arg0, View v, int pos, long arg3) {
	                itemListElegido = pos;
	                mQuickAction.show(v);
	                return true;
	            }
	        });
	        // ============ Fin de QUICK ACTIONS ===========
	    }
	    
	    /* ===================================
	     * Método para la creación del searchview
	     * =================================== */
	    @Override
	    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
	        //Place an action bar item for searching.
	        SearchView searchView = new SearchView(getSherlockActivity().getSupportActionBar().getThemedContext());
	        menu.add("Search").setIcon(R.drawable.ic_search).setActionView(searchView).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
	        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

	            @Override
	            public boolean onQueryTextSubmit(String query) {
	        		// Encoded for the URL, e.g. "new song" becomes "new%20song".
	        		String cadena = Uri.encode(query);
	    			Intent i = new Intent(getActivity(),ListaVideosGenerica.class);
	    			i.putExtra("tipoBusqueda", ServicioVideo.TBUSQUEDA_BUSC);
	    			i.putExtra("cadenaBusqueda", query); //Para el autocompletar
	    			i.putExtra("cadenaBusquedaUrl", cadena); //Para la búsqueda de vídeos.
	    			startActivity(i);
	    			// This activity is finished, so going back from the results does not return
	    			// here.
	    			getActivity().finish();
	            	return true;										
	            }

	            @Override
	            public boolean onQueryTextChange(String query) {
	                // Returning false leaves text changes to the SearchView; nothing is filtered
	                // while typing.
	                return false;
	            }
	        });
	    }
	    
	    @Override
		public void onListItemClick(ListView l, View v, int position, long id) {
			// Al hacer clic sobre el vídeo seleccionado, en las preferencias
			// temporales guardamos su info y lanzamos en la actividad uno de los
			// fragment donde leeremos esa info seleccionada
			//

			Video seleccionado = titulos.get(position);
			SharedPreferences video_sel = getActivity().getSharedPreferences("vid_sel", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = video_sel.edit();
		    editor.putString("titulo", seleccionado.GetTitulo());
		    editor.putString("autor", seleccionado.getAutor());
		    editor.putString("fecha", seleccionado.getFechaSubida());
		    editor.putString("reproducciones", seleccionado.getVisitas());
		    editor.putString("puntuacion", seleccionado.getValoracion());
		    editor.putString("descripcion", seleccionado.getDescripcion());	    
		    editor.putString("vid_id", seleccionado.getVideoId());
		    // commit() stores the values before the details activity starts and reads them.
		    editor.commit();
		   
		    Intent i = new Intent(getActivity(),Fr_DetallesVideo.class);
			i.putExtra("tipoBusqueda", titulos.get(position).getVideoId()); // Aqui va el id del video
			startActivity(i);
		}
		
		public class BusquedaVideos extends AsyncTask<Integer, Float, Integer> {
			@Override
	        protected void onPreExecute() {
	        }
			@Override
	        protected Integer doInBackground(Integer... params) {
				videos = new ServicioVideo();
				titulos = new ArrayList<Video>();
				FavoritosDataSource fav_data = new FavoritosDataSource(getActivity());
				fav_data.open();
				List<Favorito> lista = fav_data.getAllFavoritos();
				// Makes one ObtenerPorId request per stored favourite, one after another.
				for (int i=0;i<lista.size();i++){
					Video aux = videos.ObtenerPorId(lista.get(i).getFavId());
					// Videos whose lookup gives nothing or no title are left out. titulos can
					// therefore be shorter than the stored list, with positions that differ from
					// database order.
					if(aux!=null && aux.GetTitulo()!=null){
						titulos.add(aux);
					}
				}
				fav_data.close();
				// The result is unused; onPostExecute reads titulos directly.
				return 0;
			}
			
			protected void onPostExecute(Integer bytes) {
				try {					
					setListShownNoAnimation(true);
					setListAdapter(new lista_adaptador(titulos));
				}
				catch(Exception e) {
					Log.d("Relacionados", "Excepción: " + e);
				}
				
			}
		}
	}

    // ----------------------------------------------------------------
    //
    // Clase para esperar y resetear boolean de salir
    //
    // ----------------------------------------------------------------
	private class Saliendo extends AsyncTask<Void, Void, Void> {
	    @Override
		protected Void doInBackground(Void... params) {
	        try {
	            // This wait is the window for the second back press.
	            Thread.sleep(2000);
	        } catch (InterruptedException e) {
	            e.printStackTrace();
	        }
	        // The flag is reset from the background thread once the wait ends.
	        saliendo = false;
	        return null;
	    }
	}
}
