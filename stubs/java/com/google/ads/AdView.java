/*
 * Stand-in for the ad service's banner view (ads are not rebuilt here): an empty view that shows
 * no ad.
 */
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {

	public AdView(Activity activity, AdSize size, String adUnitId) {
		// The ad size and ad unit id are ignored here; the ad library's view uses them to size its
		// banner and to request ads.
		super(activity);
	}

	/** With no ad to show, the banner takes no room. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(0, 0);
	}

	/** Asks for no ad: the banner stays empty. */
	public void loadAd(AdRequest request) {
	}

	/** Releases the banner; with no ad there is nothing to stop. */
	public void destroy() {
	}
}
