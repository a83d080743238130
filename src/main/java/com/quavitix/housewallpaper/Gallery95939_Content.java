/*
 * Shows one gallery photo full size in the photo_content layout. onCreate first lets the base set
 * the layout and the helper, so findViewById can find R.id.photo. It then reads the grid position
 * from the extra, picks that entry of Gallery95939_photo_files and decodes the asset of that name
 * from the gallery's folder into the view.
 */
package com.quavitix.housewallpaper;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows one photo of Gallery95939 full size: the one at the grid position given in the extra
 * "index_position".
 */
public class Gallery95939_Content extends AndromoActivity {

	private static Helper helper = new Helper();

	@Override
	protected final boolean isFlagEnabled() {
		return false;
	}

	@Override
	public final String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final boolean setupHelper() {
		return helper.setup(this, "none");
	}

	@Override
	protected final void setContentLayout() {
		this.setContentView(R.layout.photo_content);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.initContent();
		// Without the extra, position 0, the first photo, is shown.
		int      position   = getIntent().getIntExtra("index_position", 0);
		String[] photoFiles = getResources().getStringArray(R.array.Gallery95939_photo_files);
		String   photoPath  = "Gallery95939/gallery_637929_554756_95939/" + photoFiles[position];

		try {
			InputStream in = getAssets().open(photoPath);
			try {
				((ImageView) findViewById(R.id.photo)).setImageBitmap(BitmapFactory.decodeStream(in));
			} finally {
				// The stream is closed whether or not decoding succeeds.
				in.close();
			}
		} catch (IOException e) {
			// If the open fails, the view keeps what the layout gave it and only the stack trace
			// is printed.
			e.printStackTrace();
		}
	}
}
