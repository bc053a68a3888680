/*
 * Shows the featured videos as an endless list, fetched in batches of 10 by an AsyncTask that
 * starts at a random offset. DemoAdapter asks for a batch whenever its pending row appears, and
 * BuscaVideos fetches it off the UI thread. BuscaVideos then passes the batch back through
 * IItemsReadyListener, which adds it to the shared items list. A long press records the row and
 * opens a quick-action panel to add that video to favourites or to a playlist. A tap stores the
 * video's details in preferences and opens the details screen.
 */
package com.velrinor;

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
import com.velrinor.detallesVideo.Fr_DetallesVideo;
import com.velrinor.guardarmp3.GuardarMP3;
import com.velrinor.listavideos.ServicioVideo;
import com.velrinor.listavideos.Video;
import com.velrinor.listavideos.lista_adaptador;
import com.velrinor.playlists.Dialog_PlayLists;
import com.velrinor.quickactions.ActionItem;
import com.velrinor.quickactions.QuickAction;
import com.velrinor.sql.FavoritosDataSource;

import java.util.ArrayList;
import java.util.Random;

public class Fr_Inicio extends SherlockListFragment {

    private ServicioVideo videos;
    private boolean prim_carga = true;
    private DemoAdapter adapter = null;
    private ArrayList<Video> items = null;
    
    /**
     * Position of the row last long-pressed, -1 until the first long press; the quick-action
     * handler uses it to pick the video from items.
     */
    private int itemListElegido=-1;


    @Override
    public void onActivityCreated(Bundle state) {
        super.onActivityCreated(state);       

        // Keeps the fragment, and with it adapter and items, across configuration changes, which
        // is why the adapter below is only built while it is still null.
        setRetainInstance(true);

        // has menu  
        setHasOptionsMenu(true);        
        
        getSherlockActivity().getSupportActionBar().setDisplayShowTitleEnabled(false);
        
        //creación del panel de acciones
        final QuickAction mQuickAction= new QuickAction(getActivity());
        ActionItem addAction= new ActionItem();
        addAction.setTitle(getString(R.string.agregarAFavoritos));
        addAction.setIcon(getResources().getDrawable(R.drawable.add_fav));
        mQuickAction.addActionItem(addAction);
        
        addAction.setTitle(getString(R.string.agregarAPlaylist));
        addAction.setIcon(getResources().getDrawable(R.drawable.add_playlists));
        mQuickAction.addActionItem(addAction);
        
        mQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
        @Override
        public void onItemClick(int pos) 
        {
        	// Positions follow the order in which items were added to the panel: 0 for favourites,
        	// 1 for playlists.
        	switch(pos) 
        	{	
        		//agregar a favoritos
        		case 0:
	        			// The favourites database is opened only for this one insert and closed
	        			// right after it.
	        			FavoritosDataSource fav_data = new FavoritosDataSource(getActivity());

	                    fav_data.open();

	                    fav_data.createFavorito(items.get(itemListElegido).getVideoId());

	                    fav_data.close(); 

	                    Toast.makeText(getActivity(),getString(R.string.agregadoAFavoritos), Toast.LENGTH_SHORT).show();
	                    
        			break;
        		//muestra la pantalla de playlists
        		case 1:
        			// The playlist screen receives the chosen video's title and id as the "titulo"
        			// and "id" extras.
        			Intent i= new Intent (getActivity(), Dialog_PlayLists.class);
	                 
	                i.putExtra("titulo",items.get(itemListElegido).GetTitulo());
	                i.putExtra("id",items.get(itemListElegido).getVideoId());
	                
	                startActivity(i);
	                
	                break;
        		case 2:
        			Intent u= new Intent (getActivity(), GuardarMP3.class);
	                 
	                u.putExtra("nombre",items.get(itemListElegido).GetTitulo());
	                
	                startActivity(u);
        			
        			break;
        	}
        	}
        }); 
        
        getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() 
        {
        	@Override
        	public boolean onItemLongClick(AdapterView<?> arg0, View v,
        			int pos, long arg3) 
        	{            
        		// This must be set before the panel shows, because the click handler reads this
        		// index rather than the row itself.
        		itemListElegido=pos;
        		mQuickAction.show(v);

        		return true;
        	} 
        });

        if (adapter == null) {
            items = new ArrayList<Video>();
            adapter = new DemoAdapter(items);
            // With background running off, EndlessAdapter calls cacheInBackground on the calling
            // thread. That method only starts a BuscaVideos task and returns at once, and the task
            // later hands its batch to onItemsReady.
            adapter.setRunInBackground(false);
        }

        setListAdapter(adapter);
    }

    //selección de elementos de la lista de selección
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
    	
		Video seleccionado= items.get(position); 
		
		// The details are committed synchronously to the private "vid_sel" preferences file, so
		// they are written before the details screen starts. The intent itself carries only the
		// video id, under "tipoBusqueda".
		SharedPreferences video_sel= getActivity().getSharedPreferences("vid_sel", Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor=video_sel.edit();
		
		editor.putString("titulo",seleccionado.GetTitulo());
		editor.putString("autor",seleccionado.getAutor());
		editor.putString("fecha",seleccionado.getFechaSubida());
		editor.putString("reproducciones",seleccionado.getVisitas());
		editor.putString("puntuacion",seleccionado.getValoracion());
		editor.putString("descripcion",seleccionado.getDescripcion());
		editor.putString("vid_id",seleccionado.getVideoId());
				
		editor.commit();
    	
    	Intent i= new Intent (getActivity(), Fr_DetallesVideo.class);            
    	i.putExtra("tipoBusqueda", items.get(position).getVideoId());
    	startActivity(i);
    	
	}
    
    
    /**
     * Clase que realiza la búsqueda de videos de forma asíncrona
     */
    class BuscaVideos extends AsyncTask<Void, Void, ArrayList<Video>> {

        IItemsReadyListener listener;
        int startPoint;
        
        /**
         * startPoint is the position in the featured list where the batch begins, and listener
         * receives the batch on the UI thread.
         */
        protected BuscaVideos(IItemsReadyListener listener, int startPoint) {
            this.listener = listener;
            this.startPoint = startPoint;

            Log.d("hilos", "Empieza tarea1");
        }

        @Override
        protected ArrayList<Video> doInBackground(Void... params) {

            // Runs off the UI thread and requests 10 videos starting at startPoint.
            videos = new ServicioVideo();
            return videos.ObtenerUltimosDestacados(startPoint,10);
        }

        @Override
        protected void onPostExecute(ArrayList<Video> result) {
            Log.d("hilos", "Termina tarea1");

            // An exception while showing the list or handing over results (the fragment is
            // detached) is logged and the batch dropped; the load still ends, so the pending row
            // asks for the batch again when it shows.
            try {
                Fr_Inicio.this.setListShownNoAnimation(true);

                listener.onItemsReady(result);

            } catch (Exception e) {
                Log.d("Fr_inicio", "Excepción: " + e);
                adapter.onDataReady();
            }
        }
    }

    /**
     * Clase que define el adaptador que va a presentar los videos
     */
    class DemoAdapter extends EndlessAdapter implements IItemsReadyListener {

        private boolean hasMoreData = true;
        private int offset = 0;

        public DemoAdapter(ArrayList<Video> list) {

            super(new lista_adaptador(list));

            // Random offset from 0 to 99, so each new adapter starts reading the featured list at
            // a different point.
            offset = new Random().nextInt(100);
        }

        @Override
        protected View getPendingView(ViewGroup parent) {
            View row = getActivity().getLayoutInflater().inflate(
                    R.layout.item_lista, null);

            // The pending row shows only its loading part; the normal video layout inside it is
            // hidden.
            row.findViewById(R.id.layout_item).setVisibility(View.GONE);

            // On the first load the whole list is hidden behind the fragment's progress view, and
            // onPostExecute shows it again. Later loads show the list_carga spinner inside the
            // pending row instead.
            if (prim_carga) {
                Fr_Inicio.this.setListShownNoAnimation(false);
            } else {

                row.findViewById(R.id.list_carga).setVisibility(View.VISIBLE);
            }

            prim_carga = false;
            return row;
        }

        @Override
        protected void appendCachedData() {
        }

        @Override
        protected boolean cacheInBackground() throws Exception {

            // Example: with offset 42 and no items, the first request starts at 43, and after one
            // batch of 10 the next starts at 53. The returned hasMoreData is still the value set
            // by the previous batch, because this batch has not arrived yet.
            new BuscaVideos(DemoAdapter.this,(items.size() + 1 + offset)).execute();

            return hasMoreData;
        }

        @Override
        public void onItemsReady(ArrayList<Video> data) {

            items.addAll(data);
            // onDataReady ends the pending load in EndlessAdapter, and notifyDataSetChanged then
            // redraws the rows with the new items.
            adapter.onDataReady();
            adapter.notifyDataSetChanged();
            getListView().requestLayout();
            
            // Loading stops once 29 or more items are held. With full batches of 10, that happens
            // after the third batch, at 30 items. An empty batch (no more videos, or no network)
            // stops it too.
            if(items.size()<29)
            	hasMoreData=true;
            else
            	hasMoreData=false;
            if(data.size()==0)
            	hasMoreData=false;
        }

    }

    /**
     * Función genérica para manejar el resultado de las llamadas asíncronas.
     */
    interface IItemsReadyListener {

        /**
         * Called by BuscaVideos on the UI thread with the fetched batch, which may be empty.
         */
        void onItemsReady(ArrayList<Video> data);
    }
}
