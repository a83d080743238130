/*
 * Robolectric tests of the long-press menu on grid cells. Each test starts a fresh gallery in
 * start(). liftRestriction then resets the two static switches, so a test that turns on the
 * wallpaper restriction or the full-device failure can't affect the next one. Helpers build the
 * menu a long press would show, pick an item by group and idle the main looper. The tests then
 * read back what was exported, broadcast, toasted or started.
 */
package com.quavitix.housewallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The long-press menu of a grid cell: set as wallpaper and share. */
@RunWith(RobolectricTestRunner.class)
public class PhotoMenuTest {

	private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

	private final Application app = RuntimeEnvironment.getApplication();
	private Gallery95939 activity;

	@Before
	public void start() throws Exception {
		activity = GalleryStartTest.startLauncherActivity();
	}

	@After
	public void liftRestriction() {
		// The restriction flag is private with no setter, so reflection both sets it in a test and
		// clears it here.
		ReflectionHelpers.setStaticField(WallpaperRestriction.class, "active", false);
		// full is static on the shadow and would otherwise carry into later tests.
		StoringWallpaperManager.full = false;
	}

	/** The menu that a long press on the cell at this position builds. */
	private ContextMenuBuilder longPress(int position) {
		View cell = ((RecyclerView) activity.findViewById(R.id.recycler)).getChildAt(position);
		// A cell that isn't long-clickable couldn't open the menu for a user, so the test stops
		// here.
		assertTrue(cell.isLongClickable());
		ContextMenuBuilder menu = new ContextMenuBuilder(activity);
		// createContextMenu fills the builder as a long press would, without a real touch event.
		cell.createContextMenu(menu);
		return menu;
	}

	private void select(int position, int group) {
		ContextMenuBuilder menu = longPress(position);
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			// Items are told apart by group id, 1 for wallpaper and 3 for share, since both have
			// item id 1.
			if (item.getGroupId() == group) {
				activity.onContextItemSelected(item);
				// Idling runs whatever the item's handler posted to the main thread before the
				// test checks results.
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("no menu item of group " + group);
	}

	private static byte[] read(InputStream in) throws IOException {
		// The stream passed in is closed once drained, even if a read fails.
		try (InputStream stream = in) {
			java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = stream.read(buffer)) != -1; ) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		}
	}

	private byte[] photoBytes(int index) throws IOException {
		// The asset bytes of the photo at this index, used for byte-for-byte comparison with what
		// was exported, shared or set.
		String photo = activity.getResources().getStringArray(R.array.Gallery95939_photo_files)[index];
		return read(activity.getAssets().open(GalleryStartTest.PHOTO_FOLDER + photo));
	}

	private Intent chooserTarget() {
		// Each call consumes one recorded start; the intent inside the chooser is what the user
		// would pick a target for.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertNotNull(chooser);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void longPressOffersWallpaperAndShareForTheCell() {
		ContextMenuBuilder menu = longPress(1);

		assertEquals(activity.getString(R.string.photo_context_menu_title), menu.getHeaderTitle().toString());
		// With the restriction off there are exactly two items, wallpaper first and then share.
		assertEquals(2, menu.size());
		assertEquals(1, menu.getItem(0).getGroupId());
		assertEquals(1, menu.getItem(0).getItemId());
		assertEquals(activity.getString(R.string.photo_context_menu_wallpaper), menu.getItem(0).getTitle().toString());
		assertEquals(3, menu.getItem(1).getGroupId());
		assertEquals(1, menu.getItem(1).getItemId());
		assertEquals(activity.getString(R.string.photo_context_menu_share), menu.getItem(1).getTitle().toString());
	}

	@Test
	public void setAsWallpaperExportsThePhotoAndOffersSetAs() throws Exception {
		// With write permission already granted, the export happens at once, with no rationale
		// dialog.
		shadowOf(app).grantPermissions(WRITE);
		File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "House Wallpaper");

		select(1, 1);

		File exported = new File(folder, "wallpaper.jpg");
		// The exported file must be an exact copy of the asset, not a re-encoded bitmap.
		assertArrayEquals(photoBytes(1), read(new FileInputStream(exported)));
		// The first broadcast asks the media scanner to index the new file.
		Intent scan = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(exported.getPath(), scan.getData().getPath());
		// The file is also inserted into MediaStore with its absolute path in the DATA column.
		assertEquals(exported.getAbsolutePath(), shadowOf(activity.getContentResolver()).getInsertStatements().get(0)
				.getContentValues().getAsString(MediaStore.MediaColumns.DATA));
		Intent setAs = chooserTarget();
		assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
		assertEquals("image/*", setAs.getType());
		// The set-as target points at a MediaStore image row rather than at the file itself.
		assertTrue(setAs.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));

		// A second export takes the next free name.
		select(1, 1);
		// With wallpaper.jpg taken, numbering starts at 1.
		assertTrue(new File(folder, "wallpaper1.jpg").exists());
	}

	@Test
	public void permissionDialogRequestsWriteAndGrantSetsTheWallpaper() {
		// A due rationale makes the wallpaper action show an explanation dialog before requesting
		// anything.
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);

		select(2, 1);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.file_save_permission_request),
				((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// Request code 2 ties the permission result back to the wallpaper action, so the result
		// below must carry the same code.
		assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
		assertArrayEquals(new String[] { WRITE }, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
		// Clears earlier starts so chooserTarget sees only what the grant triggers.
		shadowOf(activity).clearNextStartedActivities();
		// Robolectric doesn't answer the request itself, so the grant is delivered by hand.
		activity.onRequestPermissionsResult(2, new String[] { WRITE }, new int[] { PackageManager.PERMISSION_GRANTED });
		assertEquals(Intent.ACTION_ATTACH_DATA, chooserTarget().getAction());
	}

	@Test
	@Config(shadows = StoringWallpaperManager.class)
	public void fallbackSetsTheStreamAndToastsOnceForTheChangeItAskedFor() throws Exception {
		shadowOf(app).grantPermissions(WRITE);
		// With checkActivities(true), starting an intent that no activity resolves throws
		// ActivityNotFoundException, as on a device. The wallpaper action then ends in
		// WallpaperManager.setStream, which the shadow records.
		shadowOf(app).checkActivities(true);
		Intent changed = new Intent(Intent.ACTION_WALLPAPER_CHANGED);

		// A change this app did not ask for shows nothing.
		app.sendBroadcast(changed);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, ShadowToast.shownToastCount());

		select(0, 1);
		// The shadow's stored bytes show that the photo itself was passed to setStream.
		assertArrayEquals(photoBytes(0), StoringWallpaperManager.stored);
		// Two change broadcasts follow one request, yet only one toast may appear, so the pending
		// request must be forgotten after the first.
		app.sendBroadcast(changed);
		app.sendBroadcast(changed);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(activity.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareOffersThePhotoThroughFileAssetProvider() throws Exception {
		// Group 3 is share.
		select(1, 3);

		// peek leaves the start recorded so chooserTarget can still take it below.
		Intent chooser = shadowOf(activity).peekNextStartedActivity();
		assertEquals(activity.getString(R.string.share_using), chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooserTarget();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The authority routes the receiving app's reads to FileAssetProvider.
		assertEquals("com.quavitix.housewallpaper.provider.FileAssetProvider", stream.getAuthority());
		// Opening through the resolver goes through the provider's openAssetFile and must give the
		// asset's exact bytes.
		assertArrayEquals(photoBytes(1), read(app.getContentResolver().openInputStream(stream)));
	}

	// Error paths and the branches that hold an action back.

	@Test
	public void restrictedWallpaperLeavesOnlyShare() throws Exception {
		ReflectionHelpers.setStaticField(WallpaperRestriction.class, "active", true);
		// The gallery is restarted after the switch is set, so the menu is built by an activity
		// created with the restriction on.
		activity = GalleryStartTest.startLauncherActivity();

		ContextMenuBuilder menu = longPress(0);

		assertEquals(1, menu.size());
		// The one item left is share.
		assertEquals(3, menu.getItem(0).getGroupId());
	}

	@Test
	public void permissionDeclinedOrRefusedSetsNothing() {
		// The dialog's negative button requests nothing.
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
		select(1, 1);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Declining requests no permission at all.
		assertNull(shadowOf(activity).getLastRequestedPermission());

		// No rationale due: the request goes out at once, and a refusal starts nothing.
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, false);
		select(0, 1);
		// Still only the first case's dialog, so the second press showed none.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		// The request went out directly, still under code 2.
		assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
		shadowOf(activity).clearNextStartedActivities();
		activity.onRequestPermissionsResult(2, new String[] { WRITE }, new int[] { PackageManager.PERMISSION_DENIED });
		// A refusal starts nothing, not even the chooser.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	@Config(shadows = StoringWallpaperManager.class)
	public void failedWallpaperManagerShowsTheFailureToast() {
		// full makes the shadow's setStream throw IOException.
		StoringWallpaperManager.full = true;
		shadowOf(app).grantPermissions(WRITE);
		shadowOf(app).checkActivities(true);

		select(0, 1);
		app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();

		// One toast in all, and it is the failure one, although a change broadcast also arrived.
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(activity.getString(R.string.failed_to_set_wallpaper), ShadowToast.getTextOfLatestToast());
	}

	@Test(expected = FileNotFoundException.class)
	public void providerRefusesAnUnknownAsset() throws Exception {
		// The provider turns an asset missing from the app into FileNotFoundException, which the
		// resolver passes on.
		app.getContentResolver().openInputStream(
				Uri.parse("content://com.quavitix.housewallpaper.provider.FileAssetProvider/Gallery95939/none.jpg"));
	}

	/**
	 * Keeps the stream that WallpaperManager is given, or fails as a full device would.
	 * Robolectric's own shadow can't load at SDK 35: it names an SDK 36 class.
	 */
	@Implements(WallpaperManager.class)
	public static class StoringWallpaperManager {

		/**
		 * stored holds the bytes of the last setStream call; both fields are static and reset
		 * after each test.
		 */
		static byte[]  stored;
		static boolean full;

		@Implementation
		protected int setStream(InputStream data, Rect visibleCropHint, boolean allowBackup, int which) throws IOException {
			if (full) {
				throw new IOException("no room");
			}
			// The bytes are copied out before returning, so they stay readable after the caller
			// closes the stream.
			stored = read(data);
			// A nonzero id, as a successful set returns.
			return 1;
		}
	}
}
