package com.quavitix.housewallpaper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads one photo's thumbnail off the main thread: decodes the asset down-sampled to about the
 * cell's size and caches it. The thumbnail is shown only while the view's tag still names that
 * photo; a recycled view may have been bound to another one meanwhile.
 */
public class ThumbnailTask extends AsyncTask<Void, Void, BitmapDrawable> {

	private final ImageView imageView;
	private final String    assetPath;
	private final Context   context;
	private final int       size;

	public ThumbnailTask(ImageView imageView, String assetPath) {
		this.imageView = imageView;
		this.assetPath = assetPath;
		this.context   = imageView.getContext().getApplicationContext();
		this.size      = (imageView.getLayoutParams() != null) ? imageView.getLayoutParams().width : 0;
	}

	@Override
	protected BitmapDrawable doInBackground(Void... params) {
		Resources res = context.getResources();

		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			decode(options);

			// Halves the size while the photo stays at least as large as the cell.
			options.inSampleSize = 1;
			while (size > 0 && options.outWidth / (options.inSampleSize * 2) >= size
					&& options.outHeight / (options.inSampleSize * 2) >= size) {
				options.inSampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			Bitmap bitmap = decode(options);
			if (bitmap == null) {
				return null;
			}
			BitmapDrawable thumbnail = new BitmapDrawable(res, bitmap);
			ThumbnailCache.getInstance(context).put(assetPath, thumbnail);
			return thumbnail;
		} catch (IOException e) {
			return null;
		}
	}

	private Bitmap decode(BitmapFactory.Options options) throws IOException {
		InputStream in = context.getAssets().open(assetPath);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}

	@Override
	protected void onPostExecute(BitmapDrawable thumbnail) {
		if (thumbnail != null && assetPath.equals(imageView.getTag())) {
			imageView.setImageDrawable(thumbnail);
		}
	}
}
