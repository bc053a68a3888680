/*
 * Stand-in for the ad service's banner view (ads are not rebuilt here): an empty view that shows
 * no ad.
 */
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {

	public AdView(Activity activity, AdSize size, String adUnitId) {
		super(activity);
	}

	/** Asks for no ad: the banner stays empty. */
	public void loadAd(AdRequest request) {
	}
}
