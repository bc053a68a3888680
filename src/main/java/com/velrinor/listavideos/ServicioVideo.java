/*
 * Builds request addresses for music video feeds, downloads the XML answer over HTTP and turns it
 * into Video objects, each with its thumbnail data and a bitmap for the first thumbnail. Each
 * public Obtener* method writes its address into the shared field ruta. It then calls
 * ObtenerVideos, which reads a feed of entry elements, or ObtenerVideoPorId, which reads one entry
 * as the document root; both read ruta, so it must be set first. Both parse with DOM and fill each
 * Video field by field. Both log checked network and parse errors under the tag ServicioVideo and
 * return what they have so far. The int and String constants are the values callers pass for sort
 * order, time span and sub-category.
 */
package com.velrinor.listavideos;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ServicioVideo {
	//Tipo fecha
	public static final int	T_HOY =	0;
	/**
	 * The date values 0..3 are matched in the time= switch; any other value appends nothing after
	 * time=.
	 */
	public static final int	T_ESTA_SEMANA =	1;
	public static final int	T_ESTE_MES	=2;
	public static final int	T_SIEMPRE =	3;
	//tipo busqueda
	public static final int	T_MAS_RELEVANTES =	0;
	/**
	 * The order values also run 0..3, independently of the date values; they are matched in the
	 * orderby= switch, and any other value leaves orderby= empty.
	 */
	public static final int	T_MAS_RECIENTES	=1;
	public static final int	T_MAS_VISTOS =	2;
	public static final int T_MAS_VALORADOS=3;
	// Subcategorias//
	public static final String C_TODA 		= "";
	/**
	 * Sub-category values are appended as given after Music%2C (a percent-encoded comma) in
	 * ObtenerPorCategoria; some join several terms with |, and C_TODA adds nothing, so only Music
	 * remains.
	 */
	public static final String C_DANCE		= "dance";
	public static final String C_CLASICA 	= "classic|clasica";
	public static final String C_TUTORIALES = 	"lessons|tutorial|leccion|lesson|clase";
	public static final String C_COVERS =		"cover";	
	public static final String C_JAZZ =			"jazz";
	public static final String C_HIPHOP =		"hip-hop|hiphop|rap";
	public static final String C_LATINA	=		"latina|latin";
	public static final String C_POP =			"pop";
	public static final String C_COUNTRY =		"country";
	public static final String C_ROCK =			"rock";
	/**
	 * Stored already percent-encoded because ruta is built by plain concatenation, and a bare
	 * ampersand would end the category parameter early.
	 */
	public static final String C_RB =			"r%26b";
	public static final String C_REGGAE =		"reggae";
	public static final String C_RELIGIOSA =	"gospel|religiosa";
	public static final String C_BLUES = 		"blues";
	public static final String C_ELECTRO = 		"electronic|electronica";
	public static final String C_METAL = 		"metal|heavy";
	/**
	 * Address for the next fetch; every public Obtener* method overwrites it before ObtenerVideos
	 * or ObtenerVideoPorId reads it.
	 */
	private String ruta = new String();
	//Tipos de busqueda
	public static final int TBUSQUEDA_CAT=0;
	public static final int TBUSQUEDA_BUSC=1;

	/**
	 * Overwritten on every fetch, and url again for every thumbnail download, so these hold only
	 * the most recent request.
	 */
	private URL url 			= null;
	private URLConnection connection 	= null;
	private HttpURLConnection httpConnection = null;
   
    /**
     * Returns null only when ObtenerVideoPorId throws an unchecked exception, such as a
     * NullPointerException for a missing title, author or duration element; a non-OK status or a
     * logged network or parse error gives an empty or partly filled Video instead.
     */
    public Video ObtenerPorId(String id)
    {
    	ruta = "http://gdata.youtube.com/feeds/api/videos/" + id + "?v=2";
    	Video vid = null;
		try{
			vid = ObtenerVideoPorId();
		}catch(Exception e){}
		return vid;
    }
    
    /**
     * Obtiene los videos relacionados con el video indicado
     */
    public ArrayList<Video> ObtenerRelacionados(String id, int i, int f)
    {
    	// i goes into start-index and f into max-results, so f is a count, not an end position; an
    	// unchecked exception while parsing gives null instead of a list.
    	ruta = "http://gdata.youtube.com/feeds/mobile/videos/" + id + "/related?v=2&max-results=" + f + "&start-index=" + i;
    	ArrayList<Video> lista = null;
		try{
			lista = ObtenerVideos(0, 0);
		}catch(Exception e){}
		return lista;
    }
    
    /**
     * Unlike ObtenerRelacionados, this and the other feed methods below let unchecked exceptions
     * from ObtenerVideos reach the caller.
     */
    public ArrayList<Video> ObtenerUltimosDestacados(int i, int f)
    {
    	ruta = "http://gdata.youtube.com/feeds/mobile/standardfeeds/most_popular_Music?v=2&max-results=" + f + "&start-index=" + i;
    	return ObtenerVideos(0, 0);
    }
    
    /**
     * No start-index or max-results are sent, so the page is whatever the feed returns by default;
     * the same holds for ObtenerMasComentados.
     */
    public ArrayList<Video> ObtenerMasRecientes()
    {
    	ruta = "http://gdata.youtube.com/feeds/api/standardfeeds/most_recent_Music?v=2";
    	return ObtenerVideos(0, 0);
    }
    
    public ArrayList<Video> ObtenerMasComentados()
    {
    	ruta = "http://gdata.youtube.com/feeds/api/standardfeeds/most_comment_Music?v=2";
    	return ObtenerVideos(0, 0);
    }
    
    public ArrayList<Video> ObtenerMasVistos()
    {
    	// Fixed to 15 results starting at index 1.
    	ruta = "http://gdata.youtube.com/feeds/api/standardfeeds/most_viewed_Music?v=2&max-results=15&start-index=1";
    	return ObtenerVideos(0, 0);
    }
    /*
     * v2
     * Ordenacion: relevance, published, viewCount, rating
     * Fecha: today, this_week, this_month, all_time
     * */
    public ArrayList<Video> ObtenerPorCategoria(String cat, int tipo_busqueda, int tipo_fecha, int ini, int fin)
    {
    	// Example: cat C_ROCK, T_MAS_VISTOS, T_ESTA_SEMANA, ini 1, fin 25 yields the query
    	// category=Music%2Crock&orderby=viewCount&v=2&start-index=1&max-results=25&time=this_week.
    	ruta = "http://gdata.youtube.com/feeds/mobile/videos?category=Music%2C" + cat + "&orderby=";
    	{
    		switch(tipo_busqueda){
    			case T_MAS_RELEVANTES:
    				ruta += "relevance";//mas relevantes
    				break;
    			case T_MAS_RECIENTES:
    				ruta += "published";//mas recientes
    				break;
    			case T_MAS_VISTOS:
    				ruta += "viewCount";//mas vistos
    				break;
    			case T_MAS_VALORADOS:
    				ruta += "rating";//mas valorados
    				break;
    		}
    		
    		// fin goes into max-results, so it counts results; the next page starts at ini + fin,
    		// for example 26 after ini 1 and fin 25.
    		ruta += "&v=2&start-index=" + ini;
    		ruta += "&max-results=" + fin;
    		ruta += "&time=";
    		
    		switch(tipo_fecha){
    			case T_HOY:
    				ruta += "today";
    				break;
    			case T_ESTA_SEMANA:
    				ruta += "this_week";
    				break;
    			case T_ESTE_MES:
    				ruta += "this_month";
    				break;
    			case T_SIEMPRE:
    				ruta += "all_time";
    				break;
    		}
    		
    	}
    	return ObtenerVideos(0, 0);
    }
    
    /*
     * v2
     * Ordenacion: relevance, published, viewCount, rating
     * Fecha: today, this_week, this_month, all_time
     * */
    public ArrayList<Video> ObtenerPorBusqueda(String query, int tipo_busqueda, int tipo_fecha, int ini, int fin)
    {
    	// Same query shape as ObtenerPorCategoria, but with nothing after Music%2C and the search
    	// text added last as q=; query is appended exactly as given, with no encoding.
    	ruta = "http://gdata.youtube.com/feeds/mobile/videos?category=Music%2C&orderby=";
    	{
    		switch(tipo_busqueda){
    			case T_MAS_RELEVANTES:
    				ruta += "relevance";//mas relevantes
    				break;
    			case T_MAS_RECIENTES:
    				ruta += "published";//mas recientes
    				break;
    			case T_MAS_VISTOS:
    				ruta += "viewCount";//mas vistos
    				break;
    			case T_MAS_VALORADOS:
    				ruta += "rating";//mas valorados
    				break;
    		}
    		
    		ruta += "&v=2&start-index=" + ini;
    		ruta += "&max-results=" + fin;
    		ruta += "&time=";
    		
    		switch(tipo_fecha){
    			case T_HOY:
    				ruta += "today";
    				break;
    			case T_ESTA_SEMANA:
    				ruta += "this_week";
    				break;
    			case T_ESTE_MES:
    				ruta += "this_month";
    				break;
    			case T_SIEMPRE:
    				ruta += "all_time";
    				break;
    		}
    		ruta += "&q=" + query;
    	}
    	return ObtenerVideos(0, 0);
    }
    
    public ArrayList<Video> ObtenerPrueba(int i, int f)
    {
    	// i goes into start-index and f into max-results; unlike the other standard feeds here,
    	// the path has no _Music suffix.
    	ruta = "http://gdata.youtube.com/feeds/api/standardfeeds/top_rated?v=2&start-index=" + i + "&max-results=" + f;
    	
    	return ObtenerVideos(0, 0);
    }
    
    /**
     * Reads ruta as a single-entry answer whose root element is the entry itself. The Video is
     * created first and filled in place, so a caught failure returns it with only the fields set
     * so far, and a non-OK status returns it with none set.
     */
    public Video ObtenerVideoPorId()
    {
    	Video actual = new Video();
		try{
			url = new URL(ruta);
			connection = url.openConnection();
			httpConnection = (HttpURLConnection)connection;

			// getResponseCode sends the request and waits for the status; any status other than
			// 200 skips all parsing.
			int responseCode = httpConnection.getResponseCode(); 
			if (responseCode == HttpURLConnection.HTTP_OK) 
		    {
		        InputStream in = httpConnection.getInputStream();
		        //obtenemos el archivo XML para procesarlo
		        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		        // Entity references stay as nodes instead of being replaced by their text. The
		        // factory is not namespace-aware, so the media:, yt: and gd: lookups below match
		        // qualified names literally.
		        dbf.setExpandEntityReferences(false);
		        DocumentBuilder db = dbf.newDocumentBuilder();
		        Document dom = db.parse(in);
		        in.close();
		        //La respuesta contiene un unico video en el elemento raiz
		        Element entry = dom.getDocumentElement();
		            //Leemos el titulo
		            Element title = (Element) entry.getElementsByTagName("title").item(0);
		            // getElementsByTagName searches all descendants, so this is the first title in
		            // document order; a missing title or one with no child throws
		            // NullPointerException, which none of the catch blocks handles.
		            actual.SetTitulo((title.getFirstChild().getNodeValue()));
		            
		            //Procesamos las miniaturas
		            //Obtenemos el nodo media:group que contiene la thumbnail y la descripcion del video
		            Element mediaGroup = (Element) entry.getElementsByTagName("media:group").item(0);
		            //Obtenemos los nodos thumbnail para obtener las varias miniaturas
		            NodeList thumbnails = mediaGroup.getElementsByTagName("media:thumbnail");
		            ArrayList<Miniatura> listaMiniaturas = new ArrayList<Miniatura>();
		            for(int j=0;j<thumbnails.getLength();j++){
		            	Element e = (Element) thumbnails.item(j);		            	
		            	Miniatura m = new Miniatura();
		            	m.setRuta(e.getAttribute("url"));
		            	m.setWidth(e.getAttribute("width"));
		            	m.setHeight(e.getAttribute("height"));
		            	m.setTime(e.getAttribute("time"));
		            	listaMiniaturas.add(m);
		            }
		            actual.setMiniaturas(listaMiniaturas);
		            
		            //Obtenemos el nodo descripcion para mostrar en el detalle
		            Element desc = (Element) mediaGroup.getElementsByTagName("media:description").item(0);
		            try{
		            	// A missing description element and an empty one both throw here and end
		            	// as an empty string.
		            	String descripcion = desc.getFirstChild().getNodeValue();
		            	actual.setDescripcion(descripcion);
		            }catch(Exception e){
		            	actual.setDescripcion("");
		            }
		            
		            //Obtenemos el nodo author del que contamos su nombre en un nuevo nodo
		            Element autor = (Element) entry.getElementsByTagName("author").item(0);
		            // Takes the first name under the first author; if either is missing,
		            // NullPointerException leaves the method.
		            Element autor_nombre = (Element) autor.getElementsByTagName("name").item(0);
		            actual.setAutor((autor_nombre.getFirstChild().getNodeValue()));
		            
		            //Obtenemos la fecha de subida del video
		            Element fecha = (Element) mediaGroup.getElementsByTagName("yt:uploaded").item(0);
		            String fech = (fecha.getFirstChild().getNodeValue());
		            // Keeps the text before the first 'T'; a value without 'T' is kept whole.
		            actual.setFechaSubida(fech.split("T")[0]);
		            
		            //Obtenemos el nodo videoid
		            Element elId = (Element) mediaGroup.getElementsByTagName("yt:videoid").item(0);
		            String vid = (elId.getFirstChild().getNodeValue());
		            actual.setVideoId(vid);
		            
		            //Obtenemos la duración del video
		            Element dura = (Element) mediaGroup.getElementsByTagName("yt:duration").item(0);
		            // No fallback here: a missing yt:duration throws NullPointerException out of
		            // this method, and ObtenerPorId then returns null.
		            String duracion = dura.getAttribute("seconds");
		            actual.setDuracion(duracion);

		            //Obtenemos el número de visitas
		            Element estadisticas = (Element) entry.getElementsByTagName("yt:statistics").item(0);
		            // Stays "0" only when there is no yt:statistics element; the catch swallows
		            // the NullPointerException that follows.
		            String views = "0";
		            try{
		            	views = estadisticas.getAttribute("viewCount");
		            }catch(Exception e){}
		            actual.setVisitas(views);
		            
		          //Obtenemos la valoración media del video, si es que tiene
		            Element valoracion = (Element) entry.getElementsByTagName("gd:rating").item(0);
		            // Stays "-" when there is no gd:rating element, by the same pattern as the
		            // view count.
		            String val = "-";
		            try{
		            	val = valoracion.getAttribute("average");
		            }catch(Exception e){}
		            
		            actual.setValoracion(val);
		            
		            
		            URLConnection conn;		
		    		// Only the first thumbnail gets a bitmap; an entry with none gets no image.
		    		if(!listaMiniaturas.isEmpty())
		    		try 
		    		{
		    			// This replaces the shared url field, so url no longer holds the feed
		    			// address after this point.
		    			url = new URL(actual.getMiniaturas().get(0).getRuta());
		    			conn = url.openConnection();
		    			conn.connect();
		    			InputStream is = conn.getInputStream();
		    			BufferedInputStream bis = new BufferedInputStream(is);
		    			Bitmap bm = BitmapFactory.decodeStream(bis);
		    			bis.close();
		    			is.close();
		    			// decodeStream returns null for bytes it cannot decode, and that null is
		    			// stored as the bitmap.
		    			actual.miniaturas.get(0).setMiniatura(bm);
		    		}
		    		catch (MalformedURLException e) 
		    		{
		    			// An exception without a message is logged with a fixed text, so Log.e
		    			// always gets a non-null message.
		    			String error;
		    			if(e.getMessage()==null)
		    				error="Problema en BuscaVideos";
		    			else
		    				error=e.getMessage();
		    				
		    			Log.e("ServicioVideo",error );
		    		} 
		    		catch (IOException e) 
		    		{
		    			String error;
		    			if(e.getMessage()==null)
		    				error="Problema en BuscaVideos";
		    			else
		    				error=e.getMessage();
		    				
		    			Log.e("ServicioVideo",error );
		    		}
		    		
		    		//Obtenemos la ruta
		            NodeList datosVideo = mediaGroup.getElementsByTagName("media:content");
		            // The last media:content element supplies the playable address; with none,
		            // ruta stays null.
		            if(datosVideo.getLength()>0){
		            	Element e = (Element) datosVideo.item(datosVideo.getLength() - 1);
		            	actual.setRuta(e.getAttribute("url"));
		            }
		        
		    }
		}catch (MalformedURLException e){
			String error;
			if(e.getMessage()==null)
				error="Problema en BuscaVideos";
			else
				error=e.getMessage();
				
			Log.e("ServicioVideo",error );
		}catch (IOException e){
			String error;
			if(e.getMessage()==null)
				error="Problema en BuscaVideos";
			else
				error=e.getMessage();
				
			Log.e("ServicioVideo",error );
		}catch(ParserConfigurationException e){
			String error;
			if(e.getMessage()==null)
				error="Problema en BuscaVideos";
			else
				error=e.getMessage();
				
			Log.e("ServicioVideo",error );
		}catch(SAXException e){
			String error;
			if(e.getMessage()==null)
				error="Problema en BuscaVideos";
			else
				error=e.getMessage();
				
			Log.e("ServicioVideo",error );
		}
		return actual;
    }
	
	/**
	 * Reads ruta as a feed and returns one Video per entry element; paging lives inside ruta, and
	 * every caller here passes 0, 0. The returned list is never null: a non-OK status, a feed with
	 * no entries or a caught checked exception all return it empty. An unchecked exception from a
	 * malformed entry discards the list and propagates.
	 */
	public ArrayList<Video> ObtenerVideos(int ini, int fin)
    {
    	ArrayList<Video> lista = new ArrayList<Video>();
    	try{
			url = new URL(ruta);
			connection = url.openConnection();
			httpConnection = (HttpURLConnection)connection;

			int responseCode = httpConnection.getResponseCode(); 
			if (responseCode == HttpURLConnection.HTTP_OK) {
		        InputStream in = httpConnection.getInputStream();
		        //obtenemos el archivo XML para procesarlo
		        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		        dbf.setExpandEntityReferences(false);
		        DocumentBuilder db = dbf.newDocumentBuilder();
		        Document dom = db.parse(in);
		        in.close();
		        Element docEle = dom.getDocumentElement();
		        //Recorremos las entradas
		        NodeList nl = docEle.getElementsByTagName("entry");
		        if (nl != null && nl.getLength() > 0) {
		        	//Procesamos cada una de las entradas o videos
		            for (int i = 0; i < nl.getLength(); i++) {
		            	Video actual = new Video();
		                //Obtenemos el actual nodo
		                Element entry = (Element)nl.item(i);
		                //Leemos el titulo
		                Element title = (Element)entry.getElementsByTagName("title").item(0);
		                // Each lookup below is scoped to this entry but still searches all of its
		                // descendants and takes the first match.
		                actual.SetTitulo((title.getFirstChild().getNodeValue()));
		                
		                //Procesamos las miniaturas
		                //Obtenemos el nodo media:group que contiene la thumbnail y la descripcion del video
		                Element mediaGroup = (Element)entry.getElementsByTagName("media:group").item(0);
		                //Obtenemos los nodos thumbnail para obtener las varias miniaturas
		                NodeList thumbnails = mediaGroup.getElementsByTagName("media:thumbnail");
		                ArrayList<Miniatura> listaMiniaturas = new ArrayList<Miniatura>();
		                for(int j=0;j<thumbnails.getLength();j++){
		                	Element e = (Element)thumbnails.item(j);
		                	Miniatura m = new Miniatura();
		                	m.setRuta(e.getAttribute("url"));
		                	m.setWidth(e.getAttribute("width"));
		                	m.setHeight(e.getAttribute("height"));
		                	m.setTime(e.getAttribute("time"));
		                	listaMiniaturas.add(m);
		                }
		                actual.setMiniaturas(listaMiniaturas);
		                
		                //Obtenemos el nodo descripcion para mostrar en el detalle
		                Element desc = (Element)mediaGroup.getElementsByTagName("media:description").item(0);
		                try{
		                	String descripcion = desc.getFirstChild().getNodeValue();
		                	actual.setDescripcion(descripcion);
		                }catch(Exception e){
		                	// Unlike ObtenerVideoPorId, a missing or empty description becomes
		                	// this text instead of an empty string.
		                	actual.setDescripcion("Sin descripción");
		                }
		                
		                
		                //Obtenemos el nodo author del que contamos su nombre en un nuevo nodo
		                Element autor = (Element)entry.getElementsByTagName("author").item(0);
		                Element autor_nombre = (Element)autor.getElementsByTagName("name").item(0);
		                actual.setAutor((autor_nombre.getFirstChild().getNodeValue()));
		                
		                //Obtenemos la fecha de subida del video
		                Element fecha = (Element)mediaGroup.getElementsByTagName("yt:uploaded").item(0);
		                String fech = (fecha.getFirstChild().getNodeValue());
		                actual.setFechaSubida(fech.split("T")[0]);
		                
		                //Obtenemos el nodo videoid
		                Element elId = (Element)mediaGroup.getElementsByTagName("yt:videoid").item(0);
		                String vid = (elId.getFirstChild().getNodeValue());
		                actual.setVideoId(vid);
		                
		                //Obtenemos la duración del video
		                try{
		                	Element dura = (Element)mediaGroup.getElementsByTagName("yt:duration").item(0);
			                String duracion = dura.getAttribute("seconds");
			                actual.setDuracion(duracion);
		                }catch(Exception e){
		                	// With this fallback, item_clase shows a missing duration as 0:00.
		                	actual.setDuracion("0");
		                }

		                //Obtenemos el número de visitas
		                Element estadisticas = (Element)entry.getElementsByTagName("yt:statistics").item(0);
		                String views = "0";
		                try{
		                	views = estadisticas.getAttribute("viewCount");
		                }catch(Exception e){}
		                actual.setVisitas(views);
		                
		              //Obtenemos la valoración media del video, si es que tiene
		                Element valoracion = (Element)entry.getElementsByTagName("gd:rating").item(0);
		                String val = "-";
		                try{
		                	val = valoracion.getAttribute("average");
		                }catch(Exception e){}
		                
		                actual.setValoracion(val);
		                
		                URLConnection conn;		
			    		// An entry with no thumbnail gets no image.
			    		if(!listaMiniaturas.isEmpty())
			    		try 
			    		{
			    			// Each entry makes a second, blocking request for its first thumbnail
			    			// before the next entry is parsed, so a page of 20 entries that all
			    			// have thumbnails costs 21 requests.
			    			url = new URL(actual.getMiniaturas().get(0).getRuta());
			    			conn = url.openConnection();
			    			conn.connect();
			    			InputStream is = conn.getInputStream();
			    			BufferedInputStream bis = new BufferedInputStream(is);
			    			Bitmap bm = BitmapFactory.decodeStream(bis);
			    			bis.close();
			    			is.close();
			    			actual.miniaturas.get(0).setMiniatura(bm);
			    		}
			    		catch (MalformedURLException e) 
			    		{
			    			String error;
			    			if(e.getMessage()==null)
			    				error="Problema en BuscaVideos";
			    			else
			    				error=e.getMessage();
			    				
			    			Log.e("ServicioVideo",error );
			    		} 
			    		catch (IOException e) 
			    		{
			    			String error;
			    			if(e.getMessage()==null)
			    				error="Problema en BuscaVideos";
			    			else
			    				error=e.getMessage();
			    				
			    			Log.e("ServicioVideo",error );
			    		}
			    		
			    		//Obtenemos la ruta
			            NodeList datosVideo = mediaGroup.getElementsByTagName("media:content");
			            if(datosVideo.getLength()>0){
			            	// Same last-element rule as in ObtenerVideoPorId.
			            	Element e = (Element)datosVideo.item(datosVideo.getLength() - 1);
				            actual.setRuta(e.getAttribute("url"));
			            }
			            // An entry is added only after all its fields are read; an unchecked
			            // exception above skips it and ends the whole method.
			            lista.add(actual);
		            }
		        
		        // A feed with no entries skips this return and reaches the empty list at the end.
		        return lista;
		        }
			}
    	} 
    	catch(MalformedURLException e){
    		// Every checked exception that reaches here is raised before the entry loop starts, so
    		// these handlers always return an empty list.
    		String error;
			if(e.getMessage()==null)
				error="Problema en BuscaVideos";
			else
				error=e.getMessage();
			Log.e("ServicioVideo",error );
    	} 
    	catch(IOException e) {
    		String error;
			if(e.getMessage()==null)
				error="Problema en BuscaVideos";
			else
				error=e.getMessage();
			Log.e("ServicioVideo",error );
		} 
		catch(ParserConfigurationException e){
			String error;
			if(e.getMessage()==null)
				error="Problema en BuscaVideos";
			else
				error=e.getMessage();
			Log.e("ServicioVideo",error );
		}
		catch(SAXException e){
			String error;
			if(e.getMessage()==null)
				error="Problema en BuscaVideos";
			else
				error=e.getMessage();
			Log.e("ServicioVideo",error );
		}
    	
    	return lista;
    }
}
