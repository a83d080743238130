package com.quavitix.housewallpaper;

import android.content.Context;

/**
 * Gives a screen's content id: the number that ends its class name, as 95939 for Gallery95939.
 */
public final class ContentIdProvider {

	private ContentIdProvider() {
	}

	public static int getContentId(Context context) {
		String name  = context.getClass().getSimpleName();
		int    start = name.length();

		while (start > 0 && Character.isDigit(name.charAt(start - 1))) {
			start--;
		}
		try {
			return Integer.parseInt(name.substring(start));
		} catch (NumberFormatException e) {
			return -1;
		}
	}
}
