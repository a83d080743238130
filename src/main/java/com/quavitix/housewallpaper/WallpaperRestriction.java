package com.quavitix.housewallpaper;

/**
 * Tells whether setting wallpapers is switched off in this build. It is off by default.
 */
public final class WallpaperRestriction {

	private static boolean active = false;

	private WallpaperRestriction() {
	}

	public static boolean isActive() {
		return active;
	}
}
