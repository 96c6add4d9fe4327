/*
 * Stand-in for the ad service's banner view (an outside service, not rebuilt here). It inflates
 * from a layout like the real view and shows nothing: an empty FrameLayout with no height.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

	public AdView(Context context) {
		super(context);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** No ad is fetched. */
	public void loadAd(AdRequest adRequest) {
	}
}
