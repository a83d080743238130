/*
 * Tests the thumbnail pipeline by driving the grid's adapter directly. Before each test, the cache
 * singleton is cleared through reflection so no bitmaps carry over from another test. The gallery
 * is then started, and every laid-out cell is waited on until its thumbnail is drawn. Its LruCache
 * is then read out for direct checks.
 */
package com.quavitix.housewallpaper;

import static com.quavitix.housewallpaper.GalleryStartTest.waitForThumbnail;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.LruCache;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The thumbnail path's rules, through the grid's own adapter. The default screen is 320x470. */
@RunWith(RobolectricTestRunner.class)
public class ThumbnailTest {

	private Gallery95939 activity;
	private RecyclerView recycler;
	private LruCache<String, BitmapDrawable> cache;

	@Before
	public void loadAllThumbnails() throws Exception {
		ReflectionHelpers.setStaticField(ThumbnailCache.class, "instance", null);
		activity = GalleryStartTest.startLauncherActivity();
		recycler = activity.findViewById(R.id.recycler);
		for (int i = 0; i < recycler.getChildCount(); i++) {
			waitForThumbnail(thumbnail(i));
		}
		// Read after the waits, so every laid-out cell's thumbnail is already in it.
		cache = ReflectionHelpers.getField(ThumbnailCache.getInstance(activity), "cache");
	}

	private ImageView thumbnail(int position) {
		return recycler.getChildAt(position).findViewById(R.id.thumbnail);
	}

	private String path(int position) {
		// Built from the index file names, the same keys the cache holds for the grid's
		// thumbnails.
		return GalleryStartTest.PHOTO_FOLDER
				+ activity.getResources().getStringArray(R.array.Gallery95939_photo_index_files)[position];
	}

	@Test
	public void thumbnailIsDownSampledToAboutTheCellSize() {
		// Cells are 80 wide: the 240-pixel photo is halved once, since a quarter would be smaller.
		assertEquals(80, thumbnail(0).getLayoutParams().width);
		assertEquals(120, ((BitmapDrawable) thumbnail(0).getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void cachedThumbnailIsShownAtOnce() {
		RecyclerView.ViewHolder holder = recycler.getChildViewHolder(recycler.getChildAt(0));

		// Binding a position whose thumbnail is cached sets it at once and clears the tag, so a
		// late task for the view's old photo can't replace it.
		activity.adapter.onBindViewHolder(holder, 2);

		assertSame(cache.get(path(2)), thumbnail(0).getDrawable());
		assertNull(thumbnail(0).getTag());
	}

	@Test
	public void recycledViewKeepsItsNewPhotoWhenTheOldLoadEnds() throws Exception {
		RecyclerView.ViewHolder holder = recycler.getChildViewHolder(recycler.getChildAt(1));
		// Evicting photo 0 forces the next bind of it to start a background load.
		cache.remove(path(0));

		activity.adapter.onBindViewHolder(holder, 0);
		// Rebinding before the load ends mimics a recycled view; photo 1 is cached, so this bind
		// is immediate.
		activity.adapter.onBindViewHolder(holder, 1);
		// Waits up to about five seconds for the pool thread to cache photo 0, while its
		// onPostExecute still waits for the main looper.
		for (int i = 0; i < 500 && cache.get(path(0)) == null; i++) {
			Thread.sleep(10);
		}
		// The cache put comes before the task returns, so this pause lets the result be posted
		// before idling.
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();

		// The late result for photo 0 must have been dropped by the tag check.
		assertSame(cache.get(path(1)), thumbnail(1).getDrawable());
	}
}
