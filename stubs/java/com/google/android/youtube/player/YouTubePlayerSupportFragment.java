/*
 * Stand-in for the video player API's fragment (a renderer, not rebuilt here). initialize hands a
 * player to the listener; the player's load calls record the video that plays, and the fragment's
 * view shows its id.
 */
package com.google.android.youtube.player;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class YouTubePlayerSupportFragment extends Fragment {

	private final List<String> videos = new ArrayList<String>();
	private int actual;
	private TextView pantalla;

	public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
		// The listener is called at once, on the caller's thread, and always with success. The
		// library's fragment first connects to the player service and may report failure.
		listener.onInitializationSuccess(new YouTubePlayer() {
			public void loadVideo(String videoId) {
				loadVideos(java.util.Collections.singletonList(videoId), 0, 0);
			}

			// timeMillis is ignored and nothing plays; only the video at startIndex is shown as
			// text.
			public void loadVideos(List<String> videoIds, int startIndex, int timeMillis) {
				videos.clear();
				videos.addAll(videoIds);
				actual = startIndex;
				mostrar();
			}
		}, false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
		pantalla = new TextView(getActivity());
		pantalla.setMinHeight(120);
		pantalla.setBackgroundColor(0xFF000000);
		pantalla.setTextColor(0xFFFFFFFF);
		mostrar();
		return pantalla;
	}

	private void mostrar() {
		if (pantalla != null)
			pantalla.setText(actual < videos.size() ? "\u25B6 " + videos.get(actual) : "");
	}
}
