/*
 * Saves, loads, looks up and deletes playlists in the private shared-preferences file
 * "MemoriaApp". Each playlist is one entry, keyed by its name, with the playlist serialized to
 * JSON by Gson as the value. The constructor opens the file and keeps one editor, which every
 * write method reuses and commits synchronously. Reads go straight to the preferences object and
 * turn each JSON string back into a Playlist.
 */
package Memoria;

import android.content.Context;
import android.content.SharedPreferences;

import com.velrinor.playlists.Playlist;
import com.velrinor.playlists.Video_Playlist;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Para el almacenamiento de playlists en las preferencias compartidas
 *
 */
public class MemoriaApp
{
  SharedPreferences mySharedPreferences;
  SharedPreferences.Editor myEditor;

  final int mode=Context.MODE_PRIVATE;
 
  final String MODMEM="MemoriaApp";
  
  /**
  * Constructor para la clase encargada de la carga y guardado de playlists.
  * Abre el archivo compartido "MemoriaApp" y crea su editor.
  */
  public MemoriaApp(Context c) 
  {
    mySharedPreferences=c.getSharedPreferences(MODMEM,mode);
    myEditor=mySharedPreferences.edit();   
  }
	
  /**
   * The name is the only key, so saving a second playlist with the same name replaces the first
   * one.
   */
  public void guardarPlayList(Playlist nueva)
  {
   String nombre=nueva.getNombre();
   Gson gson=new Gson();
   String json=gson.toJson(nueva);

   myEditor.putString(nombre, json);
   
   myEditor.commit();
  }
  
  /**
   * Every value is cast to String and parsed, so the file must hold only playlist JSON entries. An
   * empty file gives an empty list, and the order follows the map's key set rather than the order
   * of saving.
   */
  public ArrayList<Playlist> cargarPlayLists()
  {
    ArrayList<Playlist> lista=new ArrayList();
    Map<String, ?> todos= mySharedPreferences.getAll();
    
    Set<String> keys=todos.keySet();
    
    Iterator<String> iterator=keys.iterator();
    
    while(iterator.hasNext())
    {
      String key= iterator.next();
      
      Gson gson=new Gson();
      String pl= (String)todos.get(key);
      
      Playlist actual= gson.fromJson(pl, Playlist.class);
      
      lista.add(actual);
    }
    
    return lista;    
  }
  
  /**
   * Writes two sample playlists, "playlist 1" and "playlist 2", each with two videos, replacing
   * any saved playlists with those names.
   */
  public void pruebaGuardadoPlaylists()
  {
   Playlist nuevo=new Playlist();
   nuevo.setNombre("playlist 1");
   
   Video_Playlist v= new Video_Playlist();
   v.Titulo="video1";
   v.idVideo="443435";
   nuevo.addVideo(v);
   
   Video_Playlist v1= new Video_Playlist();
   v1.Titulo="video2";
   v1.idVideo="23423";
   
   nuevo.addVideo(v1);
   
   guardarPlayList(nuevo);
    
   
   Playlist nuevo1=new Playlist();
   nuevo1.setNombre("playlist 2");
   
   Video_Playlist v2= new Video_Playlist();
   v2.Titulo="video11";
   v2.idVideo="54685332";
   nuevo1.addVideo(v2);
   
   Video_Playlist v3= new Video_Playlist();
   v3.Titulo="video22";
   v3.idVideo="2747";
   
   nuevo1.addVideo(v3);
   
   guardarPlayList(nuevo1); 
  }
  
  
  /**
  * Borra la playlist guardada con el nombre de la playlist indicada,
  * si existe.
  * @param lista Playlist que se quiere borrar
  */
  public void borrarPlayList(Playlist lista)
  {
    // Only the name is used, so any Playlist object with the same name deletes the stored entry.
    String nombre=lista.getNombre();
    
    if(mySharedPreferences.contains(nombre))
    {
      myEditor.remove(nombre);
      myEditor.commit();
    } 
  }
  
  /**
   * Returns the playlist saved under the given name, or null when the file has no entry with that
   * name.
   */
  public Playlist recuperarPlaylist(String nombre)
  {
    Playlist ret=null;
    
    if(mySharedPreferences.contains(nombre))
    {
      String cont= mySharedPreferences.getString(nombre, "");
      
      Gson gson=new Gson();
      
      Playlist actual= gson.fromJson(cont, Playlist.class);
      
      ret= actual;
    }
    
    return ret; 
  }
}
