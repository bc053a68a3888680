package com.velrinor.listaExpandible;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.app.SherlockListFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.commonsware.cwac.endless.EndlessAdapter;
import com.velrinor.Fr_MostrarListas;
import com.velrinor.R;
import com.velrinor.detallesVideo.Fr_DetallesVideo;
import com.velrinor.json.JSONParser;
import com.velrinor.listavideos.Miniatura;
import com.velrinor.listavideos.ServicioVideo;
import com.velrinor.listavideos.Video;
import com.velrinor.listavideos.lista_adaptador;
import com.velrinor.playlists.Playlist;
import com.velrinor.quickactions.ActionItem;
import com.velrinor.quickactions.QuickAction;
import com.velrinor.sql.FavoritosDataSource;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import Memoria.MemoriaApp;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Actividad que muestra la lista de videos de una lista de exitos usando un adaptador.
 *
 */
public class Fr_lista extends SherlockFragmentActivity {

    /**
     * Static so that the static nested fragment and its tasks can read it; onCreate sets it from
     * the "idLista" extra, and CargarListaId switches on it.
     */
    private static int idSeleccionada;
	/**
	 * Endpoint for the chart request, assigned in onCreate and shared by every fragment instance
	 * because it is static.
	 */
	private static String url_lista = null;
	public static class GenericaListaFragment extends SherlockListFragment {
		
		/**
		 * Stays null until the first onActivityCreated; because the fragment is retained, a later
		 * call finds it set and skips the whole reload.
		 */
		private DemoAdapter adapter = null;
		/**
		 * Videos currently shown; list positions index into it, and onItemsReady appends each new
		 * slice to it.
		 */
		ArrayList<Video> items = null;
		/**
		 * Every chart entry parsed by CargarListaId, including those with id "-1"; BuscaVideos
		 * reads slices of it, and the menu saves it as a playlist.
		 */
		ArrayList<Video> todos_cargados = null;
		private ServicioVideo videos;
		int itemListElegido = -1; //Id del elemento sobre el cual se pulso larga
		private ArrayList<String> lista_id = null;
		/**
		 * Date text from the response, kept on the retained fragment so the new date TextView can
		 * be refilled after the activity is recreated.
		 */
		String fecha_lista;

		
		//Variables para el parsing de JSON
		// Creating JSON Parser object
	    static JSONParser jParser = new JSONParser();
	    JSONArray lista_ids = null;
	    private TextView fecha;
	    /**
	     * Chart name passed in by the activity; it starts the suggested playlist name.
	     */
	    private String nombreLista;
	    
	    
	    /**
	     * True until the first pending row is built, so only the first load hides the whole list
	     * instead of showing a spinner inside the row.
	     */
	    private boolean prim_carga = true;
	    

		  
		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			setRetainInstance(true);
			setHasOptionsMenu(true);	
			
			
			// Looked up on every call because a recreated activity brings a new TextView, even
			// when no reload happens.
			fecha =(TextView)getActivity().findViewById(R.id.listaFecha);
			
			 //Prepare Quick Action
            final QuickAction mQuickAction 	= new QuickAction(getActivity());
 
            ActionItem addAction 			= new ActionItem();
            
            //Setup the action item
            addAction.setTitle(getString(R.string.agregarAFavoritos));
            addAction.setIcon(getResources().getDrawable(R.drawable.add_fav));
 
            //Add action item into QuickAction
            mQuickAction.addActionItem(addAction);
           
			
            // Only one action item is added, so position 0 is the favourites action; it uses the
            // row saved by the long-click listener below.
            mQuickAction.setOnActionItemClickListener(
            		new QuickAction.OnActionItemClickListener(){
            			@Override
            			public void onItemClick(int pos) {
            				switch(pos){
            				case 0:
            					FavoritosDataSource fav_data =
        							new FavoritosDataSource(getActivity());
        					fav_data.open();
        					fav_data.createFavorito(items.get(itemListElegido).getVideoId());
        					fav_data.close();
        					Toast.makeText(
            						getActivity(),
            						getString(R.string.agregadoAFavoritos),
            						Toast.LENGTH_SHORT).show();
            					break;
            				}
            			}
            			
            		});
            
			// Saves the pressed position, then anchors the popup on the row; returning true
			// consumes the long press so the normal click handler does not also run.
			getListView().setOnItemLongClickListener(
					new AdapterView.OnItemLongClickListener() {

						@Override
						public boolean onItemLongClick(AdapterView<?> arg0,
								View v, int pos, long arg3) {
							itemListElegido = pos;
		            		
		            		mQuickAction.show(v);
		            		
		            		return true;
						}
					});
			
			
			
			lista_id = new ArrayList<String>();
		    if(adapter==null){
		    	//Realiza una llamada a una API JSON y carga los id de los videos
		    	//de la lista seleccionada por el usuario
		    	lista_ids = new JSONArray();

				items = new ArrayList<Video>();
				adapter = new DemoAdapter(items);
				// cacheInBackground only starts a BuscaVideos task, and the network work happens
				// inside that task.
				adapter.setRunInBackground(false);
	
		    	new CargarListaId().execute();	
		    }else{
		    	fecha.setText(fecha_lista);
		    }
			
		}

		public void setNombreLista(String nom){
			nombreLista = nom;
		}
		
		/**
		 * Al hacer clic sobre un video. Se arranca una nueva actividad con dicho video
		 */
		@Override
		public void onListItemClick(ListView l, View v, int position, long id) {
			
			// Positions map straight into items because the adapter wraps that same list; the
			// pending row comes after the last item.
			Video seleccionado = items.get(position);
			
			// The details screen gets the video's fields through the private "vid_sel"
			// preferences, and the id also travels as the "tipoBusqueda" extra.
			SharedPreferences video_sel =
				getActivity().getSharedPreferences("vid_sel", Context.MODE_PRIVATE);
			// Obtenemos un editor
			SharedPreferences.Editor editor = video_sel.edit();
			editor.putString("titulo", seleccionado.GetTitulo());
			editor.putString("autor", seleccionado.getAutor());
			editor.putString("fecha", seleccionado.getFechaSubida());
			editor.putString("reproducciones", seleccionado.getVisitas());
			editor.putString("puntuacion", seleccionado.getValoracion());
			editor.putString("descripcion", seleccionado.getDescripcion());
			editor.putString("vid_id", seleccionado.getVideoId());
			
            // Y por último....
            editor.commit();
			
			Intent i = new Intent(getActivity(), Fr_DetallesVideo.class);
			i.putExtra("tipoBusqueda", items.get(position).getVideoId());
			startActivity(i);	
		}


			/**
			 * Wraps lista_adaptador over items and acts as the listener that BuscaVideos reports
			 * to. cacheInBackground starts each load and onItemsReady finishes it.
			 */
			class DemoAdapter extends EndlessAdapter implements IItemsReadyListener {
				private boolean hasMoreData=true;
				
				public DemoAdapter(ArrayList<Video> list) {
					super(new lista_adaptador(list));
				}
				
								
				@Override
				protected View getPendingView(ViewGroup parent) {
					// The pending row reuses the item layout with its content hidden, leaving only
					// the loading indicator.
					View row = getActivity().getLayoutInflater().inflate(R.layout.item_lista, null);
		
					row.findViewById(R.id.layout_item).setVisibility(View.GONE);
					
					// The first pending row appears while the list is still empty, so the
					// fragment's own progress view is shown instead; BuscaVideos shows the list
					// again.
					if(prim_carga){
						setListShownNoAnimation(false);
					}else
						row.findViewById(R.id.list_carga).setVisibility(View.VISIBLE);
					
					prim_carga=false;
					
					return(row);
				}
				
				@Override
				protected boolean cacheInBackground() throws Exception {															
					// startPoint is one-based: with 20 items loaded it asks for 21, and the task
					// reads indices 20 to 29. The returned flag comes from the previous
					// onItemsReady, not from this request.
					new BuscaVideos(this, items.size()+1).execute();		
					
					return hasMoreData;
				}
				
	
				@Override
				public void onItemsReady(ArrayList<Video> data) {
					// onDataReady must follow the append so the adapter redraws with the new rows
					// and handles the pending row.
					items.addAll(data);
					adapter.onDataReady();
					
					// Paging stops at 900 items or on an empty slice. For a 25-entry chart the
					// slices hold 10, 10 and 5, and the next request, starting at 26, returns
					// nothing and clears the flag.
					if(items.size()<900){
						hasMoreData = true;
					}else{hasMoreData=false;}
					if(data.size()==0){
						hasMoreData=false;
					}
					
				}
				
				@Override
				protected void appendCachedData() {
					
		
				}
				
			}
			

			//Busqueda de videos en segundo plano.
			class BuscaVideos extends AsyncTask<Void, Void, ArrayList<Video>>{
		
				/**
				 * Receives the slice on the UI thread in onPostExecute.
				 */
				IItemsReadyListener listener;
				int startPoint;
				
				protected BuscaVideos(IItemsReadyListener lis, int startPoint){
					listener=lis;
					this.startPoint=startPoint;
				
				}
				
				@Override
				protected ArrayList<Video> doInBackground(Void... params) {
					ArrayList<Video> result = new ArrayList<Video>();
					
					videos = new ServicioVideo();				
					
					//Loop para cargar los videos de 10 en 10
					for(int i=startPoint-1; i<Math.min(todos_cargados.size(), startPoint+9); i++){
						Video actual = todos_cargados.get(i);						
						
						// Entries with id "-1" are parsed without thumbnails, so they are added
						// without a download.
						if(actual.getVideoId().compareTo("-1")!=0){//Id valido
							URL url;
							
							try {
								// Only the first thumbnail of each video is fetched and decoded.
								url = new URL(
										actual.getMiniaturas().get(0).getRuta());
				
							
								URLConnection conn = url.openConnection();
								
								conn.connect();
								InputStream is = conn.getInputStream();
								BufferedInputStream bis = new BufferedInputStream(is);
								Bitmap bm = BitmapFactory.decodeStream(bis);
								
								  bis.close();
								  is.close();
								  
								actual.miniaturas.get(0).setMiniatura(bm);
							} catch (MalformedURLException e) {
								Log.e("ServicioVideo", e.getMessage());
							} catch (IOException e) {
								Log.e("ServicioVideo", e.getMessage());
							}
						}
						
						// Overwrites the parsed indLista with the one-based position: the entry at
						// index 12 becomes 13.
						actual.setIndice(i+1);
						result.add(actual);
					}	    	
			
					return result; 
				}
				
				protected void onPostExecute(ArrayList<Video> result) {			
					//Parapara que aparezca la lista.
					try{
						// Shows the list hidden by the first pending row before passing the slice
						// to the listener; any exception from either call is only logged.
						setListShownNoAnimation(true);
						listener.onItemsReady(result);
			
					}catch(Exception e){
						Log.d("Relacionados","Excepción: "+e);
					}	
				}
				
			};
		    
	
		    
		    /**
		     * Tarea en segundo plano que carga la lista de videos mediante una peticion HTTP
		     * */
		    class CargarListaId extends AsyncTask<String, String, String> {
				/**
				 * Date built in the background; it shadows the fragment's TextView field, which is
				 * why onPostExecute writes through GenericaListaFragment.this.
				 */
				private String fecha;

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
				
				}

				/**
				 * Getting Video Id information from url
				 * */
				protected String doInBackground(String... args) {
		
		    	    // Building Parameters
		    	    List<NameValuePair> params = new ArrayList<NameValuePair>();
		    	    BasicNameValuePair pair;
		    	    
		    	    // A new list on each run, so entries from an earlier load are not mixed in.
		    	    todos_cargados = new ArrayList<Video>();
		    	    
		    	    // Turns the chart constant into the request's "id" parameter; a value with no
		    	    // case leaves pair null.
		    	    switch (idSeleccionada) {
		    		case Fr_MostrarListas.LOS_40PRINCIPALES:
		    			pair = new BasicNameValuePair("id", "los40");// url parameters
		    			break;
		    		case Fr_MostrarListas.BILLBOARD_HOT100:
		    			pair = new BasicNameValuePair("id", "billboardhot100");// url parameters	    			
		    			break;
		    		case Fr_MostrarListas.TOP40_UK:
		    			pair = new BasicNameValuePair("id", "top40uk");// url parameters
		    			break;
		    		case Fr_MostrarListas.BILLBOARD_CANADIAN_HOT100:
		    			pair = new BasicNameValuePair("id", "billboardCanadianhot100");// url parameters	    			
		    			break;
		    		case Fr_MostrarListas.MEDIACONTROL_TOP100_ALEMANIA:
		    			pair = new BasicNameValuePair("id", "MediaControlTop100Alemania");// url parameters
		    			break;
		    		case Fr_MostrarListas.ARIA_CHARTS_AUSTRALIA:
		    			pair = new BasicNameValuePair("id", "Aria_Singles_Chart_Australia");// url parameters
		    			break;
		    		case Fr_MostrarListas.HOT100_BRASIL:
		    			pair = new BasicNameValuePair("id", "Hot100Brasil");// url parameters
		    			break;
		    		case Fr_MostrarListas.FIMI_ITALIA:
		    			pair = new BasicNameValuePair("id", "FimiTop20Italia");// url parameters
		    			break;
		    		case Fr_MostrarListas.BB_POPSONGS:
		    			pair = new BasicNameValuePair("id", "BillBoardPopSongs");// url parameters
		    			break;
		    		case Fr_MostrarListas.BB_HOTCOUNTRY_SONGS:
		    			pair = new BasicNameValuePair("id", "BillBoardCountrySongs");// url parameters
		    			break;
		    		case Fr_MostrarListas.BB_HOTROCK_SONGS:
		    			pair = new BasicNameValuePair("id", "BillBoardHotRockSongs");// url parameters
		    			break;
		    		case Fr_MostrarListas.BB_HOT_RB_HIPHOP:
		    			pair = new BasicNameValuePair("id", "BillBoardHotHipHopSongs");// url parameters
		    			break;
		    		case Fr_MostrarListas.BB_RAPSONGS:
		    			pair = new BasicNameValuePair("id", "BillBoardRapSongs");// url parameters
		    			break;
		    		case Fr_MostrarListas.BB_DANCE_ELECTRO:
		    			pair = new BasicNameValuePair("id", "BillBoardDanceElectroSongs");// url parameters
		    			break;
		    		case Fr_MostrarListas.BB_HOTLATIN_SONGS:
		    			pair = new BasicNameValuePair("id", "BillBoardHotLatinSongs");// url parameters
		    			break;
		    		case Fr_MostrarListas.BB_UKSINGLES:
		    			pair = new BasicNameValuePair("id", "BillBoardUKSinglesChart");// url parameters
		    			break;
		    		case Fr_MostrarListas.OFFICIAL_UKTOP100:
		    			pair = new BasicNameValuePair("id", "OfficialUKSinglesTop100");// url parameters
		    			break;
		    		case Fr_MostrarListas.EUROPAFMRADIO:
		    			pair = new BasicNameValuePair("id", "EuropaFMExitosRadio");// url parameters
		    			break;
		    		default:
						pair = null;
						break;
					}
		    	    params.add(pair);
	
		    	    // getting JSON string from URL
		    	    JSONObject json = jParser.makeHttpRequest(url_lista, "GET", params);
		   	    
		    	    // Parsing JSON
		    	    JSONArray lista_songs = new JSONArray();
		    		try {
		    			lista_songs = json.getJSONArray("lista");
		    			for (int i = 0; i < lista_songs.length(); i++){
		    				JSONObject actual = lista_songs.getJSONObject(i);
		    				Video v_actual = new Video();
		    				
		    				//Extraccion de los datos
		    				String titulo = actual.getString("titulo");
		    				v_actual.SetTitulo(titulo);
		    				
		    				String autor = actual.getString("autor");
		    				v_actual.setAutor(autor);
		    			
		    				String video_id = actual.getString("video_id");
		    				v_actual.setVideoId(video_id);
		    		
		    				// Entries with id "-1" keep only title, author and id; the rest also
		    				// get stats, description, chart index and thumbnails.
		    				if(video_id.compareTo("-1")!=0){
			    				String visitas = actual.getString("visitas");
			    				v_actual.setVisitas(visitas);
			    				
			    				String valoracion = actual.getString("valoracion");
			    				v_actual.setValoracion(valoracion);
			    				
			    				String fecha_subida = actual.getString("fecha_subida");
			    				v_actual.setFechaSubida(fecha_subida);
			    				
			    				String duracion = actual.getString("duracion");
			    				v_actual.setDuracion(duracion);
			    				
			    				// The description arrives as an object whose "value" field holds
			    				// the text.
			    				JSONObject descripcion = actual.getJSONObject("descripcion");
			    				String descripcion_str = descripcion.getString("value");
			    				v_actual.setDescripcion(descripcion_str);
			    				
			    				
			    				int indLista = actual.getInt("indLista");
			    				v_actual.setIndice(indLista);
			    				
			    				JSONArray miniaturas_array = actual.getJSONArray("miniaturas");
			    				
			    				ArrayList<Miniatura> miniaturas = new ArrayList<Miniatura>();
			    				for(int m=0; m<miniaturas_array.length();m++){
			    					JSONObject jsmin = miniaturas_array.getJSONObject(m);
			    					
			    					Miniatura act = new Miniatura();
			    					String url = jsmin.getString("ruta");
			    					act.setRuta(url);
			    					
			    					String width = jsmin.getString("width");
			    					act.setWidth(width);
			    					
			    					String height = jsmin.getString("height");
			    					act.setHeight(height);
			    					
			    					String time = jsmin.getString("time");
			    					act.setTime(time);
			    					
			    					miniaturas.add(act);
			    				}
			    				v_actual.setMiniaturas(miniaturas);
			    				todos_cargados.add(v_actual);
			    				
		    				}else{
		    					todos_cargados.add(v_actual);	
		    				}
		    			}
					    // Keeps the first three space-separated parts, so "a b c d" becomes "a b
					    // c".
					    String prueba = json.getString("fecha_actual");
					    //Se queda con las tres primeras partes de la fecha
					    String[] trozos = prueba.split(" ");
					    fecha = trozos[0]+" "+trozos[1]+" "+trozos[2];

					    fecha_lista = fecha;

				    } catch (Exception e) {
						e.printStackTrace();
					}
			
					
					return null;
				}
			
		    	/**
		    	 * Al terminar, asigna el adaptador y muestra la fecha de la lista
		    	 * **/
		    	protected void onPostExecute(String file_url) {
		    		// Attaching the adapter lets the list ask for its first row, which for an
		    		// empty list is the pending row that starts the first slice.
		    		setListAdapter(adapter);
		    		GenericaListaFragment.this.fecha.setText(fecha);
		    	}
		    }	
		    
			@Override
			public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
				// Only one item is added, so onOptionsItemSelected treats every selection as this
				// one.
				menu.add(getString(R.string.agregar))
				.setIcon(R.drawable.add_video_p)
				.setShowAsAction(
						com.actionbarsherlock.view.MenuItem.SHOW_AS_ACTION_IF_ROOM
				);
			}
			
			@Override
			public boolean onOptionsItemSelected(
				com.actionbarsherlock.view.MenuItem item) {
				
				// Builds a dialog that asks for a name and saves the whole chart as a playlist.
				AlertDialog.Builder alt_bld = new AlertDialog.Builder(
						getActivity());
				
		        LayoutInflater inflater = getActivity().getLayoutInflater();
		        // Inflate and set the layout for the dialog
		        // Pass null as the parent view because its going in the dialog layout
		        final View viewDialog = inflater.inflate(R.layout.dialogo_nueva_playlist, null);
		        alt_bld.setView(viewDialog);
		        
				alt_bld.setTitle(getString(R.string.tituloDialogoAnadirPlaylists));
				alt_bld.setIcon(R.drawable.add_video_g);
				
				final Context context = 
						getActivity().getApplicationContext();
				
				alt_bld.setPositiveButton(
						getString(R.string.botonOK),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {			
								
							
								//Validar nombre de Playlist
								TextView  text = (TextView)viewDialog.findViewById(R.id.newPlayList);
								String nueva = text.getText().toString();
								
								// An empty name saves nothing.
								if(nueva.length()>0){								
									Playlist playlist = new Playlist();
									playlist.setNombre(nueva);
									// Gets the full chart, not just the loaded slices. The loop
									// removes "-1" entries by index, and i-- checks again the
									// element that shifts into the freed slot, so two such entries
									// in a row are both removed.
									playlist.setVideos(todos_cargados);
									
		                            //elimina los videos no válidos de la playlist
		                            for(int i=0; i<playlist.getNumVideos(); i++){
		                                if(playlist.getVideos().get(i).idVideo.compareTo("-1")==0){
		                                    playlist.getVideos().remove(i);
		                                    i--;
		                                }
		                            }
									//Guarda playlist en memoria interna
									MemoriaApp mp=new MemoriaApp(context);
									mp.guardarPlayList(playlist);
								
									Toast.makeText(
											getActivity(),
											getString(R.string.creadaNuevaPlaylist),
											Toast.LENGTH_SHORT).show();
									
									dialog.dismiss();
								}
								
							}
						});
				
				alt_bld.setNegativeButton(
						getString(R.string.botonCancel),
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						
					}
				});
		
				AlertDialog alert = alt_bld.create();
				
				alert.show();		
				
				
				EditText edit =
						(EditText)viewDialog.findViewById(R.id.newPlayList);
				// Suggests the chart name followed by the shown date as the playlist name.
				edit.setText(nombreLista+" "+fecha.getText());
			
				return true;	
			}
		
	}
	
	interface IItemsReadyListener {
		public void onItemsReady(ArrayList<Video> items);
	}
	
	
	/**
	 * Kept so that onCreate can pass the chart name to the fragment.
	 */
	GenericaListaFragment newFragment;
    public String nombre;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	setContentView(R.layout.lista_videos_toplists);
    	
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        
    	// first time
		
    	newFragment = (GenericaListaFragment) getSupportFragmentManager()
				.findFragmentById(R.id.frame_cont_lista);
		
		if (newFragment == null) {
			newFragment = new GenericaListaFragment();
			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			ft.replace(R.id.frame_cont_lista, newFragment).commit();
		}
	
	    // The extras must hold "idIcon", "nombreLista" and "idLista".
	    Bundle bundle = this.getIntent().getExtras();
        int idImage = bundle.getInt("idIcon");
        String nom = bundle.getString("nombreLista");
        
        // Must be set before CargarListaId reads it in the background.
        idSeleccionada = bundle.getInt("idLista");
        
        ImageView icon = (ImageView)findViewById(R.id.lista_icono);
        TextView titulo = (TextView)findViewById(R.id.lista_titulo_lista);
        
        url_lista = "http://listas.example/api";
        
        //se enviará el nombre de la lista al fragmento de la lista de videos
        //para así poder generar el nombre para la nueva playlist
        newFragment.setNombreLista(nom);
        titulo.setText(nom);
        icon.setImageResource(idImage);	
    }
    

}
