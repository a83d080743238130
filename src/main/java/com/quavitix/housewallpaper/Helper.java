package com.quavitix.housewallpaper;

import android.app.Activity;

/**
 * Sets up a screen's helper of the given kind. The app only asks for kind "none", which needs
 * nothing set up.
 */
public class Helper {

	public boolean setup(Activity activity, String kind) {
		return "none".equals(kind);
	}
}
