// Stand-in for the ad service's banner AdView, which no registry here serves: it loads no ad and
// shows a plain grey placeholder banner instead.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.LTGRAY);
		setTextColor(Color.BLACK);
		setGravity(Gravity.CENTER);
	}

	/**
	 * Only sets the text, unlike the real AdView, which requests an ad.
	 */
	public void loadAd(AdRequest request) {
		setText("Ad");
	}
}
