package com.quavitix.housewallpaper;

import android.app.Activity;
import android.content.Intent;

/**
 * How a wallpaper is set where the "set as" chooser can't be used. The SDK check decides between
 * the chooser and WallpaperManager, and there is no fallback screen of the app's own.
 */
public final class WallpaperCompat {

	private WallpaperCompat() {
	}

	public static boolean prefersChooser() {
		return false;
	}

	public static boolean hasFallback() {
		return false;
	}

	// Opens the system's wallpaper picker.
	public static void showFallback(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}
}
