package com.velrinor.guardarmp3;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.app.SherlockListFragment;
import com.velrinor.R;
import com.velrinor.listavideos.Video;
import com.google.ads.AdView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Actividad que muestra una lista de mp3 y lanza su busqueda en internet.
 *
 */
public class GuardarMP3 extends SherlockFragmentActivity {
	private AdView adView;
	private static final String MY_AD_UNIT_ID = "YOUR_AD_UNIT_ID";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_guardarmp3);
		
		
		// Requires the launching intent to carry extras. getExtras() returns null when there are
		// none, and then getString throws.
		Bundle extras = getIntent().getExtras();
		String nombre = extras.getString("nombre");

		// On recreation the fragment manager restores the fragment already in the container.
		// Replacing it again would drop that instance and start a second search.
		if (savedInstanceState == null) {
			BusquedaMp3Fragment newFragment = new BusquedaMp3Fragment();
			// The search reads "nombre" from the fragment's arguments.
			newFragment.setArguments(extras);
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.frame_cont_lista, newFragment).commit();
		}
	}
	
	
	
	@SuppressLint("ValidFragment")
	public static class BusquedaMp3Fragment extends SherlockListFragment{
		
		private AdaptadorListaMp3 adaptador;
		private ArrayList<Mp3> items;

		
		public BusquedaMp3Fragment(){
			super();
		}
		
		/**
		 * Introduce los datos y llama a la busqueda de mp3 en internet
		 */
		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			// The retained fragment keeps its adapter and items across configuration changes.
			setRetainInstance(true);			
			
			items = new ArrayList<Mp3>();
			
			// The search runs off the UI thread. The list below is built and shown without waiting
			// for it, and the task's result is never put into items.
			new BuscaMp3().execute();
			
			Mp3 nuevo = new Mp3();
			nuevo.setNombre("mp3 1");
			
			items.add(nuevo);
			
			Mp3 nuevo1 = new Mp3();
			nuevo1.setNombre("mp3 1");
			
			items.add(nuevo1);
	
			adaptador=new AdaptadorListaMp3(getSherlockActivity(), items);
			getListView().setAdapter(adaptador);
	
			setListShownNoAnimation(true);	
		}
		
		@Override
		public void onListItemClick(ListView l, View v, int position, long id) {

		}
		
		/**
		 * Descarga la pagina de resultados del nombre pedido y escribe en el log los enlaces de
		 * descarga
		 * @return Siempre null
		 */
		public ArrayList<Mp3> actualizar() {
			URL url;
			try {	
				url = new URL("http://mp3skull.com/mp3/" + Uri.encode(getArguments().getString("nombre")) + ".html");
				URLConnection yc = url.openConnection();
				BufferedReader in = new BufferedReader(
	                                new InputStreamReader(
	                                yc.getInputStream(),"utf-8"));
				// readLine strips line terminators, so consecutive lines are joined with nothing
				// between them.
				String inputLine, respuesta= "";
				while ((inputLine = in.readLine()) != null) {
					respuesta=respuesta.concat(inputLine);
				}
				in.close();
				//Parsea el html de la pagina para obtener los links de los mp3s
		        Document doc = Jsoup.parse(respuesta);
		        
		        // getElementById returns null when the page has no "content" element: no links.
		        Element contenido = doc.getElementById("content");
		        if(contenido == null)
		        	return null;
		        
		        Elements titulos = contenido.getElementsByClass("left");
		        // This matches every element whose own or descendant text contains "Download", so
		        // ancestors match too. For elements without href, attr returns an empty string.
		        Elements links = contenido.getElementsContainingText("Download");
		        
		        
		        for(Element elemento : titulos){
		        		
		        }
		        
		        for(Element elemento : links){
		        	
		        	Log.d("GuardarMp3", ""+elemento.attr("href"));
		        }

			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}
		
		
		/**
		 * Tarea asincrona que lanza la busqueda de mp3.
		 *
		 */
		class BuscaMp3 extends AsyncTask<Void, Void, ArrayList<Mp3>>{
			
			protected BuscaMp3(){
				// The constructor runs on the creating thread, here the UI thread inside
				// onActivityCreated.
				Log.d("hilos", "Empieza tarea1");
			}
			
			@Override
			protected ArrayList<Mp3> doInBackground(Void... params) {
				ArrayList<Mp3> result = new ArrayList<Mp3>();
				
				// The return value is ignored, so the task always delivers an empty list.
				actualizar();
				
				return result; 
				
			}

			@Override
			protected void onPostExecute(ArrayList<Mp3> result) {
				
				
				
			}
			
		}
		
	}	
	
	interface IItemsReadyListener {
		public void onItemsReady(ArrayList<Video> items);
	}
	

}
