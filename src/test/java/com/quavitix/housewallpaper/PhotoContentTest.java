/*
 * Checks the path from a grid tap to the full-size screen. The tap must start Gallery95939_Content
 * with the tapped position, and that screen must then show the matching photo.
 */
package com.quavitix.housewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A tap on a thumbnail opens that photo full size. */
@RunWith(RobolectricTestRunner.class)
public class PhotoContentTest {

	@Test
	public void tapOnSecondCellShowsSecondPhoto() throws Exception {
		Gallery95939 gallery  = GalleryStartTest.startLauncherActivity();
		RecyclerView recycler = gallery.findViewById(R.id.recycler);

		// Position 1 rather than 0, so a screen that ignored the extra and fell back to its
		// default 0 would fail.
		recycler.getChildAt(1).performClick();

		Intent started = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Gallery95939_Content.class.getName(), started.getComponent().getClassName());
		assertEquals(1, started.getIntExtra("index_position", -1));

		// Robolectric only records the started intent, so the content screen is built here from
		// that intent.
		Gallery95939_Content content = Robolectric.buildActivity(Gallery95939_Content.class, started).setup().get();
		ImageView photo = content.findViewById(R.id.photo);
		int       pixel = ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(5, 5);
		assertEquals(GalleryStartTest.photoColour(content, 1), pixel);
		assertNotEquals(GalleryStartTest.photoColour(content, 0), pixel);
	}
}
