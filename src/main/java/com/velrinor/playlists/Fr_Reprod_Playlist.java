/*
 * Activity that plays a saved playlist. onCreate reads the playlist by name through MemoriaApp and
 * collects its video ids in order. Once the player is ready it queues all of them, starting at
 * indice. When the list fragment reports it was created, row indice is highlighted, and each row
 * selection moves indice and reloads the queue from that row.
 */
package com.velrinor.playlists;

import Memoria.MemoriaApp;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.velrinor.R;
import com.velrinor.detallesVideo.DeveloperKey;

import java.util.ArrayList;

/**
 * Reproduce los videos de la playlist "nombreLista" desde la posición "indLista", con la lista
 * (Fr_Reprod_ListaTab) debajo: la fila que suena se resalta y pulsar otra la reproduce.
 */
public class Fr_Reprod_Playlist extends SherlockFragmentActivity implements
		Fr_Reprod_ListaTab.OnHeadlineSelectedListener, YouTubePlayer.OnInitializedListener {

	/**
	 * Video ids in playlist order; a position here is the index handed to loadVideos.
	 */
	private final ArrayList<String> ids = new ArrayList<String>();
	private int indice;
	private YouTubePlayer player;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detalles_video);

		Bundle extras = getIntent().getExtras();
		// The extras must carry both indLista and nombreLista; the playlist is read again on every
		// creation.
		indice = extras.getInt("indLista");
		Playlist lista = new MemoriaApp(this).recuperarPlaylist(extras.getString("nombreLista"));
		for (Video_Playlist v : lista.getVideos())
			ids.add(v.idVideo);

		YouTubePlayerSupportFragment reproductor = (YouTubePlayerSupportFragment) getSupportFragmentManager()
				.findFragmentById(R.id.contenedor_player);
		if (reproductor == null) {
			reproductor = new YouTubePlayerSupportFragment();
			getSupportFragmentManager().beginTransaction()
					.add(R.id.contenedor_player, reproductor)
					.add(R.id.contenedor_lista, new Fr_Reprod_ListaTab())
					.commit();
		}
		reproductor.initialize(DeveloperKey.DEVELOPER_KEY, this);
	}

	@Override
	public void onInitializationSuccess(YouTubePlayer player, boolean wasRestored) {
		this.player = player;
		// Queues every id with the one at indice first, from 0 ms, on every initialization,
		// restored or not.
		player.loadVideos(ids, indice, 0);
	}

	@Override
	public void onListaCreada(Fr_Reprod_ListaTab lista) {
		lista.miAdaptador.seleccionado(indice);
	}

	@Override
	public void onArticleSelected(int position) {
		indice = position;
		// A row selection must come after initialization, since player is set only in
		// onInitializationSuccess.
		player.loadVideos(ids, position, 0);
	}
}
