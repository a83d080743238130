/*
 * Robolectric test that launches the app the way a launcher does and checks the gallery grid on a
 * 1000x1800 dp mdpi screen. Its static helpers launch the gallery, read a photo's sample pixel and
 * wait for a thumbnail to appear. The other tests in this package share these helpers.
 */
package com.quavitix.housewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Starts the app from the manifest's launcher entry, as a launcher does, and checks its grid. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1000dp-h1800dp-mdpi")
public class GalleryStartTest {

	static final String PHOTO_FOLDER = "Gallery95939/gallery_637929_554756_95939/";

	@SuppressWarnings("unchecked")
	static Gallery95939 startLauncherActivity() throws Exception {
		Context app    = RuntimeEnvironment.getApplication();
		Intent  launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The class comes from the manifest's launch intent rather than being named here. If the
		// launcher entry stops being the gallery, the cast on the next line throws.
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		// setup() runs the activity through create, start, resume and visible, so the grid is laid
		// out and its first thumbnail loads have begun.
		return (Gallery95939) Robolectric.buildActivity(launcher, launch).setup().get();
	}

	static int photoColour(Context context, int index) throws IOException {
		String photo = context.getResources().getStringArray(R.array.Gallery95939_photo_files)[index];
		try (InputStream in = context.getAssets().open(PHOTO_FOLDER + photo)) {
			// Pixel (5,5) serves as a fingerprint of the photo, so it can be compared with what a
			// view shows.
			return BitmapFactory.decodeStream(in).getPixel(5, 5);
		}
	}

	static Bitmap waitForThumbnail(ImageView view) throws InterruptedException {
		// Polls up to 500 times at 10 ms each, about five seconds. The decode runs on a pool
		// thread, and idling the main looper lets its onPostExecute run.
		for (int i = 0; i < 500 && view.getDrawable() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotNull(view.getDrawable());
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	@Test
	public void launcherShowsOneThumbnailPerPhoto() throws Exception {
		Gallery95939 activity = startLauncherActivity();
		RecyclerView recycler = activity.findViewById(R.id.recycler);
		int          photos   = activity.getResources().getStringArray(R.array.Gallery95939_photo_index_files).length;

		// 1000x1800: min(333, 600) = 333 gives 3 columns, rounded up to 4 of width 250.
		assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
		assertTrue(photos >= 3);
		// A child for every photo means the tall screen fits the whole grid without scrolling.
		assertEquals(photos, recycler.getChildCount());
		for (int i = 0; i < photos; i++) {
			ImageView thumbnail = recycler.getChildAt(i).findViewById(R.id.thumbnail);
			// 250 is 1000 dp split over 4 columns at mdpi, where one dp is one pixel.
			assertEquals(250, thumbnail.getLayoutParams().width);
			// Each cell must show the photo of its own position, not just any decoded thumbnail.
			assertEquals(photoColour(activity, i), waitForThumbnail(thumbnail).getPixel(5, 5));
		}
	}
}
