package com.velrinor;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.app.SherlockListFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;
import com.commonsware.cwac.endless.EndlessAdapter;
import com.velrinor.detallesVideo.Fr_DetallesVideo;
import com.velrinor.listavideos.ServicioVideo;
import com.velrinor.listavideos.Video;
import com.velrinor.listavideos.lista_adaptador;
import com.velrinor.playlists.Dialog_PlayLists;
import com.velrinor.quickactions.ActionItem;
import com.velrinor.quickactions.QuickAction;
import com.velrinor.sql.FavoritosDataSource;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.ArrayList;

/**
 * Shows a paged video list, either for a category (extra "tipoBusqueda" TBUSQUEDA_CAT) or for a
 * keyword search (TBUSQUEDA_BUSC). The two spinners change order and time range and reload the list.
 */
public class ListaVideosGenerica extends SherlockFragmentActivity implements AdapterView.OnItemSelectedListener{

	/**
	 * Spinner positions passed unchanged to ServicioVideo. tiempo starts at T_SIEMPRE to match
	 * the spinner's default selection below.
	 */
	private int modo = ServicioVideo.T_MAS_RELEVANTES;
	private int tiempo = ServicioVideo.T_SIEMPRE;
	private Spinner sp_modo;
	private Spinner sp_tiempo;
	/**
	 * Stays false until the first page arrives. A Spinner reports its initial selection through
	 * onItemSelected, and this flag keeps that first call from replacing a fragment that is still
	 * loading.
	 */
	private boolean fragment_cargado = false;

	// Para la publicidad
	private AdView adView;
	private static final String MY_AD_UNIT_ID = "YOUR_AD_UNIT_ID";
	
	/**
	 * Receives one page of videos on the main thread once the background search ends.
	 */
	interface IItemsReadyListener {
		void onItemsReady(ArrayList<Video> items);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.lista_videos);
		
		// Publicidad
		// Crea la vista de la publicidad
		adView = new AdView(this, AdSize.BANNER, MY_AD_UNIT_ID);

		// Busca el LinearLayout contenedor de la publicidad
		LinearLayout contenedorPubli = (LinearLayout) findViewById(R.id.contPubli);

	    // Lo añade al layout
		contenedorPubli.addView(adView);
	    
	    // Inicia la operación
	    adView.loadAd(new AdRequest());	

		// Only on a fresh start; after recreation the fragment manager restores the existing
		// fragment.
		if (savedInstanceState == null) {
			GenericaListaFragment newFragment = new GenericaListaFragment();
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction(); 
			
			transaction.replace(R.id.frame_cont_lista, newFragment);
			transaction.commit();
		}
		
		// Para los dos spinner
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
																			this,
																			R.array.lista_modo,
																			android.R.layout.simple_spinner_item);
		ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(
																			this,
																			R.array.lista_tiempo,
																			android.R.layout.simple_spinner_item);

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		sp_modo = (Spinner) findViewById(R.id.spinner_modo);
		sp_tiempo = (Spinner) findViewById(R.id.spinner_tiempo);
		sp_modo.setAdapter(adapter);
		sp_tiempo.setAdapter(adapter2);
		
		sp_modo.setOnItemSelectedListener(this);
		sp_tiempo.setOnItemSelectedListener(this);
		
		// Por defecto se selecciona el último tiempo
		sp_tiempo.setSelection(ServicioVideo.T_SIEMPRE);
		
		// Recuperamos las extras
		Bundle bundle = getIntent().getExtras();
		// getExtras() must be non-null here, so every caller has to pass "tipoBusqueda".
		switch(bundle.getInt("tipoBusqueda")){
			case ServicioVideo.TBUSQUEDA_BUSC:	// Búsqueda solicitada
				// Mostramos el icono
				getSupportActionBar().setDisplayUseLogoEnabled(true);
				getSupportActionBar().setDisplayShowTitleEnabled(false);
				// This call replaces all display flags at once, leaving only the custom view
				// shown.
				getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
				getSupportActionBar().setCustomView(R.layout.busqueda_actionbar);
				// Found only because setCustomView has just inflated busqueda_actionbar.
				TextView mostrar_cadena = (TextView) findViewById(R.id.busqueda_cadena);
				mostrar_cadena.setText(bundle.getString("cadenaBusqueda"));
				
				getSupportActionBar().setDisplayShowHomeEnabled(false);
				break;
		case ServicioVideo.TBUSQUEDA_CAT:
		default:
			getSupportActionBar().setDisplayShowTitleEnabled(false);
			break;
		}
	}

	/**
	 * Undoes the no-results state, stores the changed spinner position and reloads the list with
	 * the new parameters.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		
		// Devolvemos la visibilidad del frame layout
		findViewById(R.id.frame_cont_lista).setVisibility(View.VISIBLE);
		// Escondemos el TextView
		findViewById(R.id.lista_sinresul).setVisibility(View.GONE);
		
		// Capturamos el evento según el spinner que haya capturado el evento
		switch(parent.getId()){
			case R.id.spinner_modo:
				modo = sp_modo.getSelectedItemPosition();
				break;
			case R.id.spinner_tiempo:
				tiempo = sp_tiempo.getSelectedItemPosition();
				break;
		}
		// Si tenemos el fragment surgente lo removemos y lo cargamos de nuevo
		GenericaListaFragment fragment = (GenericaListaFragment) getSupportFragmentManager().
																			  findFragmentById(R.id.frame_cont_lista);
		
		// Replacing the fragment makes a new one that starts again from the first result with the
		// current modo and tiempo.
		if(fragment_cargado){
			GenericaListaFragment fr_actual = new GenericaListaFragment();
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.replace(R.id.frame_cont_lista, fr_actual);
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
			ft.commit();
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

	@Override
	protected void onDestroy() {
		// Stops the banner's ad refresh and releases it with this activity.
		adView.destroy();
		super.onDestroy();
	}
	
	/**
	 * Static, so the fragment manager can re-create it; it reads modo and tiempo and sets
	 * fragment_cargado on the activity it is attached to.
	 */
	public static class GenericaListaFragment extends SherlockListFragment{
		private DemoAdapter adapter = null;
		private ArrayList<Video> items = null;
		private ServicioVideo videos;

		/**
		 * Set by the long-click handler before the quick-action menu is shown, and read when an
		 * action is picked.
		 */
		private int itemListElegido = -1;	// Inicializamos a un item no válido
		private boolean prim_carga = true;
		
		/**
		 * EndlessAdapter that asks for pages of 15 videos. onItemsReady adds results straight into
		 * items, which is why appendCachedData is empty.
		 */
		class DemoAdapter extends EndlessAdapter implements
		IItemsReadyListener {
			
			private boolean hasMoreData = true;

			public DemoAdapter(ArrayList<Video> list) {
				super(new lista_adaptador(list));
			}

			@Override
			protected View getPendingView(ViewGroup parent) {
				// On the first load the whole list is hidden behind the fragment's progress view.
				// Later loads show a loading indicator in the pending row instead.
				View row = getActivity().getLayoutInflater().inflate(R.layout.item_lista,	null);
				row.findViewById(R.id.layout_item).setVisibility(View.GONE);
				if(prim_carga){
					setListShownNoAnimation(false);
				}else {
					row.findViewById(R.id.list_carga).setVisibility(View.VISIBLE);					
				}

				prim_carga = false;
				
				return row;
			}
			
			@Override
			protected boolean cacheInBackground() throws Exception {
				// startPoint is 1-based: with 30 items loaded the next request starts at 31. The
				// task is only started here, so the value returned was set by the previous page.
				new BuscaVideos(this, GenericaListaFragment.this.items.size() + 1).execute();
				
				return hasMoreData;
			}

			@Override
			public void onItemsReady(ArrayList<Video> data) {
				GenericaListaFragment.this.items.addAll(data);
				// Tells EndlessAdapter the pending load is over so it can ask again for more.
				GenericaListaFragment.this.adapter.onDataReady();
				GenericaListaFragment.this.adapter.notifyDataSetChanged();
				getListView().requestLayout();

				// Si hay menos de 900 vídeos mostramos mas para cargar
				if(GenericaListaFragment.this.items.size() < 900){
					hasMoreData = true;
				}else {
					// Si no, solo mostramos los 900
					hasMoreData = false;
				}
				
				// An empty page ends paging. If nothing was ever loaded, the list is hidden and
				// the no-results text shown.
				if(data.size() == 0){
					hasMoreData = false;
					if(GenericaListaFragment.this.items.size() == 0){
						// Ponemos la visibilidad del frameLayout a invisible
						getActivity().findViewById(R.id.frame_cont_lista).setVisibility(View.GONE);
						TextView text = (TextView) getActivity().findViewById(R.id.lista_sinresul);
						text.setText(R.string.sinResultados);
						text.setVisibility(View.VISIBLE);
					}
				}
			}
			
			@Override
			protected void appendCachedData(){
			}
		}
		
		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			// The adapter and items survive configuration changes, which is why the adapter is
			// only created when null.
			setRetainInstance(true);
			setHasOptionsMenu(true);
			// Reset so spinner changes do not replace this fragment before its first page arrives.
			((ListaVideosGenerica) getActivity()).fragment_cargado = false;
            
            // Menú-acción que se mostrará en los ítems de la lista	
	   	 	final QuickAction mQuickAction = new QuickAction(getActivity()); 

			ActionItem addAction = new ActionItem();
			// Ítem Agregar a Fav
			addAction.setTitle(getString(R.string.agregarAFavoritos));
			addAction.setIcon(getResources().getDrawable(R.drawable.add_fav));
			// Actions are added in order, so favourites is position 0 and playlist is position 1
			// in onItemClick.
			mQuickAction.addActionItem(addAction);

			// Ítem Agregar a Playlist
			addAction.setTitle(getString(R.string.agregarAPlaylist));
			addAction.setIcon(getResources().getDrawable(R.drawable.add_playlists));
			mQuickAction.addActionItem(addAction);

			mQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
					
				@Override
				public void onItemClick(int pos) {
					switch(pos){
						case 0: // Agregar a favoritos
							FavoritosDataSource fav_data = new FavoritosDataSource(getActivity());
							
							fav_data.open();
							fav_data.createFavorito(items.get(itemListElegido).getVideoId());
							fav_data.close();
							
							Toast.makeText(getActivity(), getString(R.string.agregadoAFavoritos), Toast.LENGTH_SHORT).show();
							break;
						case 1:	// Agregar a Lista de reproducción
							Intent i = new Intent(getActivity(),
												   Dialog_PlayLists.class);
							i.putExtra("titulo", 
									    items.get(itemListElegido).GetTitulo());
							i.putExtra("id", 
								    	items.get(itemListElegido).getVideoId());
							startActivity(i);						
							break;
					}
				}
			});
			
			getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){

				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View v,
						int pos, long id) {
					itemListElegido = pos;
					mQuickAction.show(v);
					
					// Consuming the long click keeps onListItemClick from also firing.
					return true;
				}
			});

			if(adapter == null){
				items = new ArrayList<Video>();
				adapter = new DemoAdapter(items);
				// Loading runs on the main thread, where AsyncTask.execute must be called;
				// BuscaVideos does the network work.
				adapter.setRunInBackground(false);
			}
			setListAdapter(adapter);
		}
		
		@Override
		public void onListItemClick(ListView l, View v, int position, long id) {
			// commit() writes synchronously, so the details activity started below finds the
			// selected video in "vid_sel".
			Video seleccionado = items.get(position);
			SharedPreferences video_sel = getActivity().getSharedPreferences("vid_sel", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = video_sel.edit();
			editor.putString("titulo", seleccionado.GetTitulo());
			editor.putString("autor", seleccionado.getAutor());
			editor.putString("fecha", seleccionado.getFechaSubida());
			editor.putString("reproducciones", seleccionado.getVisitas());
			editor.putString("puntuacion", seleccionado.getValoracion());
			editor.putString("descripcion", seleccionado.getDescripcion());
			editor.putString("vid_id", seleccionado.getVideoId());
			editor.commit();
			
			Intent i = new Intent(getActivity(), Fr_DetallesVideo.class);
			i.putExtra("tipoBusqueda", this.items.get(position).getVideoId());
			startActivity(i);
		}
		
		class BuscaVideos extends AsyncTask<Void, Void, ArrayList<Video>>{

			IItemsReadyListener listener;
			int startPoint;
			// Read here, on the main thread: the fragment may be detached before doInBackground runs.
			Bundle bundle;
			int modo, tiempo;
			
			protected BuscaVideos(IItemsReadyListener listener, int startPoint){
					this.listener = listener;
					this.startPoint = startPoint;
					ListaVideosGenerica actividad = (ListaVideosGenerica) getActivity();
					bundle = actividad.getIntent().getExtras();
					modo = actividad.modo;
					tiempo = actividad.tiempo;
			}
			
			@Override
			protected ArrayList<Video> doInBackground(Void... params) {
				videos = new ServicioVideo();
				ArrayList<Video> result = new ArrayList<Video>();
				
				// The hosting activity's extras. Any tipoBusqueda other than 0 or 1 returns an
				// empty list, which ends paging.
				// Comprobamos el tipo de contenido a mostrar
				switch(bundle.getInt("tipoBusqueda")){
					case ServicioVideo.TBUSQUEDA_BUSC:
						// Búsqueda por palabra clave
						result = videos.ObtenerPorBusqueda(bundle.getString("cadenaBusquedaUrl"), modo, tiempo, startPoint, 15);
						break;
					case ServicioVideo.TBUSQUEDA_CAT:
						// Búsqueda estandar
						result = videos.ObtenerPorCategoria(bundle.getString("categoria"),
															modo, 
															tiempo, 
															startPoint, 
															15);
						break;
						
				}
				
				return result;
			}
			
			@Override
			protected void onPostExecute(ArrayList<Video> result) {
				// Exceptions are only logged, so a result that arrives when the list can no longer
				// be shown does not crash; that page is then dropped.
				try{
					setListShownNoAnimation(true);
					
					// From now on spinner changes may replace the fragment.
					((ListaVideosGenerica) getActivity()).fragment_cargado = true;
					listener.onItemsReady(result);
				}catch(Exception e){
					Log.d("ListaGenérica", "Excepción: " + e);
				}
			}
		}
		
		@Override
		public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
			// The themed context makes the SearchView match the action bar's style.
			SearchView searchView = new SearchView(getSherlockActivity().getSupportActionBar()
																		.getThemedContext());
			menu.add("Search")
				.setIcon(R.drawable.ic_search)
				.setActionView(searchView)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM
								 |
								 MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
			
			searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener()
	        {

				@Override
				public boolean onQueryTextChange(String newText) {
					// Returning false leaves text changes to the SearchView's default handling.
					return false;
				}
	
				@Override
				public boolean onQueryTextSubmit(String query) {
					// Encoded for the URL form, e.g. "new song" becomes "new%20song"; the raw
					// query is kept for display.
					String cadena = Uri.encode(query);
					
					Intent i = new Intent(getActivity(),
										  ListaVideosGenerica.class);
					i.putExtra("tipoBusqueda", 
							    ServicioVideo.TBUSQUEDA_BUSC);
					i.putExtra("cadenaBusqueda", 
							    query);
					i.putExtra("cadenaBusquedaUrl", 
							    cadena);
					
					startActivity(i);
					
					// The current list is closed so the search results replace it instead of
					// stacking on top.
					GenericaListaFragment.this.getActivity().finish();
					
					return true;
				}

	        });
		}
	}
}
