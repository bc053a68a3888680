/*
 * Stand-in for the video player API (a renderer, not rebuilt here): the player that
 * YouTubePlayerSupportFragment hands over once initialized. It plays nothing; it records which
 * video plays, and the fragment shows it.
 */
package com.google.android.youtube.player;

import java.util.List;

public interface YouTubePlayer {

	void loadVideo(String videoId);

	void loadVideos(List<String> videoIds, int startIndex, int timeMillis);

	interface OnInitializedListener {
		/**
		 * The library's listener also receives a provider first and has an onInitializationFailure
		 * callback; this one has neither, so it cannot report a failure.
		 */
		void onInitializationSuccess(YouTubePlayer player, boolean wasRestored);
	}
}
