/*
 * Video detail activity: hosts the YouTube player fragment with the info and related-video
 * fragments, and plays the video whose id arrives in the extra "tipoBusqueda". Fragments are added
 * only on a first creation. The player is initialized on every creation, and the video is loaded
 * only when the player did not restore its own state.
 */
package com.velrinor.detallesVideo;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.velrinor.R;

/**
 * Detalles de un video: el reproductor con el video cuyo id llega en el extra "tipoBusqueda", su
 * información (Fr_Info) y sus videos relacionados (Fr_Relacionados).
 */
public class Fr_DetallesVideo extends SherlockFragmentActivity implements
		Fr_Info.OnInfoFragmentListener, YouTubePlayer.OnInitializedListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detalles_video);

		// After a recreation the fragment manager has restored the three fragments; the player is
		// initialized again either way.
		YouTubePlayerSupportFragment player = (YouTubePlayerSupportFragment) getSupportFragmentManager()
				.findFragmentById(R.id.contenedor_player);
		// Null means a first creation, so all three fragments go in one transaction.
		if (player == null) {
			player = new YouTubePlayerSupportFragment();
			getSupportFragmentManager().beginTransaction()
					.add(R.id.contenedor_player, player)
					.add(R.id.contenedor_info, new Fr_Info())
					.add(R.id.contenedor_lista, new Fr_Relacionados())
					.commit();
		}
		player.initialize(DeveloperKey.DEVELOPER_KEY, this);
	}

	@Override
	public void onInitializationSuccess(YouTubePlayer player, boolean wasRestored) {
		// A restored player resumes what it had; loading again would start the video over.
		if (!wasRestored)
			player.loadVideo(getIntent().getStringExtra("tipoBusqueda"));
	}

	@Override
	public void onInfoCreada(Fr_Info fragment) {
	}
}
