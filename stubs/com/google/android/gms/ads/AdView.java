// Stand-in for the ad service's banner view (com.google.android.gms.ads.AdView): a plain View that
// layouts can hold (the layout gives its size). loadAd shows the slot as a grey box, the ad of an
// unpaid user; nothing is fetched. destroy clears it.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context) {
		super(context);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		setBackgroundColor(0xFFCCCCCC);
	}

	public void destroy() {
		setBackgroundColor(0);
	}
}
