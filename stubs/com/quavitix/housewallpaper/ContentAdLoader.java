// Stand-in: no ad service can be had here. It loads no ad, and the ad area stays empty.
package com.quavitix.housewallpaper;

import android.app.Activity;
import android.widget.LinearLayout;

public final class ContentAdLoader {

	private ContentAdLoader() {
	}

	public static void load(Activity activity, LinearLayout adLayout) {
	}
}
