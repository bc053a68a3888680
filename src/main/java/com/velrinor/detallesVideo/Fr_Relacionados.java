/*
 * Shows videos related to the selected one in a list that loads more in batches of five as the
 * user scrolls. The endless adapter builds a pending row and calls cacheInBackground, which starts
 * a BuscaVideos task; when the task finishes, onItemsReady appends to items, the same list the
 * wrapped adapter displays, and sets whether more are wanted. The selected video is shared through
 * the "vid_sel" preferences: its id is read to fetch related videos, and a tap writes the chosen
 * video there before opening the details screen. A long press picks a row and offers adding it to
 * favourites.
 */
package com.velrinor.detallesVideo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockListFragment;
import com.commonsware.cwac.endless.EndlessAdapter;
import com.velrinor.R;
import com.velrinor.listavideos.ServicioVideo;
import com.velrinor.listavideos.Video;
import com.velrinor.listavideos.lista_adaptador;
import com.velrinor.quickactions.ActionItem;
import com.velrinor.quickactions.QuickAction;
import com.velrinor.sql.FavoritosDataSource;

import java.util.ArrayList;

public class Fr_Relacionados extends SherlockListFragment {
		
	private ServicioVideo videos;
	/**
	 * True until the first pending row is built, so only the initial load hides the whole list.
	 */
	private boolean prim_carga = true;
	private DemoAdapter adapter=null;
	/**
	 * Shared by the wrapped list adapter, the task callback and the click handlers, so a list
	 * position is also an index here.
	 */
	private ArrayList<Video> items = null;
	
	//Control de itemListElegido (QuickActions)
	private int itemListElegido = -1;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The retained fragment keeps adapter and items across recreation, so the null check below
		// skips rebuilding them and fetching again.
		setRetainInstance(true);
		
		// ==============================================================
        // Quick Actions
        // ==============================================================
		
		final QuickAction mQuickAction = new QuickAction(getActivity());
        ActionItem addAction = new ActionItem();
        addAction.setTitle(getString(R.string.agregarAFavoritos));
        addAction.setIcon(getResources().getDrawable(R.drawable.add_fav));
        mQuickAction.addActionItem(addAction);
		
        // Set listeners for action item clicks
        mQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {			
        	public void onItemClick(int pos) {
        		// Gestionar cada acción según su cuantía (0, 1, 2,...)
        		switch (pos) { 	
        		case 0: // Agregar a favoritos
        			FavoritosDataSource fav_data = new FavoritosDataSource(getActivity());
        			fav_data.open();
        			// Uses the row chosen by the last long press and stores only its video id.
        			fav_data.createFavorito(items.get(itemListElegido).getVideoId());
        			fav_data.close();
        			Toast.makeText(getActivity(), getString(R.string.agregadoAFavoritos), Toast.LENGTH_SHORT).show();
        			break;
        		}
        	}
        });
        
        getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() { 
            public boolean onItemLongClick(AdapterView<?> arg0, View v, int pos, long arg3) {
                // Recorded before show so onItemClick reads the row that was pressed.
                itemListElegido = pos;
                mQuickAction.show(v);
                return true;
            }
        });
        
        
        // ==============================================================
	        // Items
	        // ==============================================================
		
		if (adapter == null) {
			items=new ArrayList<Video>();
			adapter = new DemoAdapter(items);	
			// With this off, the endless adapter calls cacheInBackground on the main thread, which
			// is why that method starts its own task instead of fetching directly.
			adapter.setRunInBackground(false);
		}
		
		setListAdapter(adapter);	
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Al hacer clic sobre el vídeo seleccionado, en las preferencias
		// temporales guardamos su info y lanzamos en la actividad uno de los
		// fragment donde leeremos esa info seleccionada
		//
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
	    // commit writes synchronously, so the details screen and Fr_Info read this video and not
	    // the previous selection.
	    editor.commit();
	   
	    Intent i = new Intent(getActivity(),Fr_DetallesVideo.class);
		// The video id travels under the key "tipoBusqueda".
		i.putExtra("tipoBusqueda", items.get(position).getVideoId()); // Aqui va el id del video
		startActivity(i);
	}
	
	class BuscaVideos extends AsyncTask<Void, Void, ArrayList<Video>> {
		
		IItemsReadyListener listener;
		int startPoint = 0;
		
		protected BuscaVideos(IItemsReadyListener listener, int startPoint) {
			this.listener = listener;
			this.startPoint = startPoint;
		}
		
		/**
		 * Falls back to a fixed id when nothing has been selected yet, then asks for five related
		 * videos beginning at startPoint.
		 */
		protected ArrayList<Video> doInBackground(Void... v) {
			// Leer el vídeo seleccionado que está en las Shared Preferences
			String vid_id = getActivity().getSharedPreferences("vid_sel", Context.MODE_PRIVATE).getString("vid_id", "JsD6uEZsIsU");
		    
			videos = new ServicioVideo();
			return videos.ObtenerRelacionados(vid_id, startPoint, 5);
		}
		
		protected void onPostExecute(ArrayList<Video> result) {
			try {
				// Reveals the list hidden while the first pending row was showing; any exception
				// here or during the append is logged and dropped.
				setListShownNoAnimation(true);
				
				//Añadir los resultados de la nueva consulta al AdapterView
				listener.onItemsReady(result);
			}
			catch(Exception e) {
				Log.d("Relacionados", "Excepción: " + e);
			}
		}
	}
	
	class DemoAdapter extends EndlessAdapter implements IItemsReadyListener
	{
		
		private boolean hasMoreData = true;
		
        public DemoAdapter(ArrayList<Video> list) {
            super(new lista_adaptador(list));
        }

        @Override
        protected View getPendingView(ViewGroup parent)
        {
            View row=getActivity().getLayoutInflater().inflate(R.layout.item_lista, null);
            
            // Hides the normal item content so the row shows only a loading state.
            row.findViewById(R.id.layout_item).setVisibility(View.GONE);
            
            if(prim_carga) {
            	setListShownNoAnimation(false);
            }
            else {
            	row.findViewById(R.id.list_carga).setVisibility(View.VISIBLE);	
            }
            prim_carga = false;
	
            return(row);
        }

        protected boolean cacheInBackground() throws Exception
        {
        	// The start point is one past the current count: 1 on the first load, 6 after five
        	// items. The returned flag comes from the previous batch, because this fetch has only
        	// just started.
        	new BuscaVideos(this, items.size()+1).execute();
        	return(hasMoreData);
        }

        /**
         * Left empty because onItemsReady appends the new videos to items directly.
         */
        protected void appendCachedData()
        {
 
        }

		@Override
		public void onItemsReady(ArrayList<Video> data) {
			items.addAll(data);
			
			// onDataReady ends the pending state so the endless adapter may request again;
			// notifying redraws the added rows.
			adapter.onDataReady();
			adapter.notifyDataSetChanged();
			getListView().requestLayout();
			
			// Loading continues while fewer than 29 items are present. At 25 items another batch
			// of five is requested; at 30 it stops. An empty batch means there are no more.
			if(items.size() < 29) {	
				hasMoreData = true;
			}
			else {
				hasMoreData = false;
			}
			if(data.size() == 0) {
				hasMoreData = false;
			}
		}
	}
	
	//Interfaz con el que cada Task devuelve sus datos a los Adapter
	interface IItemsReadyListener {		
		void onItemsReady(ArrayList<Video> data);
	}
}
