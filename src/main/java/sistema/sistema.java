/*
 * Thin layer over MemoriaApp for playlists: it loads them all, or removes one video from a
 * playlist by editing the given object and saving it again under its name.
 */
package sistema;

import Memoria.MemoriaApp;

import android.content.Context;

import com.velrinor.playlists.Playlist;
import com.velrinor.playlists.Video_Playlist;

import java.util.ArrayList;

public class sistema {

    MemoriaApp memoria;
    public sistema(Context context){
        memoria = new MemoriaApp(context);
    }

    public ArrayList<Playlist> recuperarPlaylists(){

        return memoria.cargarPlayLists();
    }

    public void borrarDePlaylist(Playlist lista, Video_Playlist video){
        // The video leaves the in-memory list first, then the whole playlist is saved again.
        lista.getVideos().remove(video);
        memoria.guardarPlayList(lista);
    }


}
