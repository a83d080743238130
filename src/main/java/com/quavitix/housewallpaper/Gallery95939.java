/*
 * Shows a grid of photo thumbnails drawn from app assets and lets the user open, share or set each
 * one as wallpaper. A tap starts a content activity at the tapped position. A long press opens a
 * context menu whose item id is that position. Setting a wallpaper first checks the
 * WRITE_EXTERNAL_STORAGE permission, keeping the position in pendingItemId until the result
 * arrives. It then copies the asset into the public Pictures folder, registers the copy with
 * MediaStore and offers an ATTACH_DATA chooser, or calls WallpaperManager directly. The
 * wallpaperPending flag links a direct WallpaperManager call to the receiver that shows the
 * success toast.
 */
package com.quavitix.housewallpaper;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery95939 extends AndromoActivity {

	/**
	 * Binds each position to one thumbnail named in R.array.Gallery95939_photo_index_files. Clicks
	 * and menus pass that position on unchanged, and getPhotoPath uses it to index
	 * R.array.Gallery95939_photo_files, so an index in one array picks the entry at the same index
	 * in the other.
	 */
	public final class PhotoAdapter
			extends RecyclerView.Adapter {

			private ThumbnailCache imageLoader = null;
			 int photoIndexArrayId = R.array.Gallery95939_photo_index_files;

			  /**
			   * Both fields are filled once, when the adapter is built, from the enclosing
			   * activity's resources, so the list is fixed for the adapter's life.
			   */
			  Resources res = getResources();

			  String[] photoFiles = res.getStringArray(photoIndexArrayId); 

		private Context context;
		private final LayoutInflater inflater;
		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			PhotoViewHolder viewHolder = (PhotoViewHolder)holder;
			if ((viewHolder != null) && (viewHolder.thumbnail != null)) {
				// Paths are relative to the assets root; getPhotoPath builds full-size paths with
				// the same folder prefix.
				String photoPath = "Gallery95939/gallery_637929_554756_95939/" + photoFiles[position];
				
				ThumbnailTask task = new ThumbnailTask(viewHolder.thumbnail, photoPath);
				// The tag records which path this view is waiting for. Recycled views get a new
				// tag on each bind.
				viewHolder.thumbnail.setTag(photoPath);
				
				// When the cache already holds a drawable, it is shown at once and the tag is
				// cleared. A null result leaves the view tagged with the path.
				BitmapDrawable thumbnail = imageLoader.getThumbnail(photoPath, task);
				if (thumbnail != null) {
					viewHolder.thumbnail.setImageDrawable(thumbnail);
					viewHolder.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup	viewGroup,
																int			viewType) {
			// attachToRoot is false because RecyclerView attaches the row itself.
			View view = LayoutInflater.from(viewGroup.getContext())
									  .inflate(R.layout.index_grid_entry,
											   viewGroup, false);

			return new PhotoViewHolder(view);
		}
		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}

		public PhotoAdapter(Context context) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			imageLoader = ThumbnailCache.getInstance(context);
		}
		
	public final class PhotoViewHolder
						 extends RecyclerView.ViewHolder
						 implements View.OnClickListener,
									View.OnCreateContextMenuListener {

		ImageView        thumbnail     = null;

		public PhotoViewHolder(View itemView) {
			super(itemView);

			itemView.setOnClickListener(this);

			// With both actions disabled no listener is set, so a long press shows no empty menu.
			if (wallpaperAllowed || shareAllowed) {
				itemView.setOnCreateContextMenuListener(this);
			}
			this.thumbnail = itemView.findViewById(R.id.thumbnail);
			if (this.thumbnail != null) {
				// Cells are square at columnWidth. onCreate computes columnWidth before creating
				// the adapter, so holders never get a width of 0.
				this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(columnWidth, columnWidth));
			}
		}

		@Override
		public final void onCreateContextMenu(ContextMenu		contextMenu,
											  View				view,
											  ContextMenu.ContextMenuInfo contextMenuInfo) {
			// The adapter position becomes the menu item id, and onContextItemSelected reads it
			// back as the photo index. The group id (1 or 3) selects the action.
			int position = this.getAdapterPosition();

			contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
			if (wallpaperAllowed) {
				contextMenu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
			}
			if (shareAllowed) {
				contextMenu.add(3, position, 0, R.string.photo_context_menu_share);
			}
		}

		@Override
		public final void onClick(View view) {
			int position = this.getAdapterPosition();
			
			try {
				// The activity is looked up by name. If it is not found, the exception is
				// swallowed and the tap does nothing.
				Class<?> contentActivityClass = Class.forName("com.quavitix.housewallpaper.Gallery95939_Content");
				Intent   intent               = new Intent(Gallery95939.this, contentActivityClass);

				// CLEAR_TOP reuses an existing content activity already in the task instead of
				// stacking a new one.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("index_position", position);
				ActivityStarter.start(Gallery95939.this, intent);
			}
			catch(ClassNotFoundException e) {

			}
		}
	}
		
	}

	/**
	 * Fires on every ACTION_WALLPAPER_CHANGED broadcast while registered, but only reports success
	 * when this activity set the flag.
	 */
	private final class WallpaperReceiver
						 extends BroadcastReceiver {

		@Override
		public final void onReceive(Context	context,
									Intent intent) {

			// Clearing the flag makes the toast appear once per direct WallpaperManager call, not
			// on later changes made elsewhere.
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully,
							   Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
    /**
     * Holds the photo index across the asynchronous permission request, and
     * onRequestPermissionsResult reads it.
     */
    private int pendingItemId;
	/**
	 * -1 means not yet fetched; onCreate asks ContentIdProvider only in that case.
	 */
	int contentId         = -1;
	private int pendingIndex = -1;
    PhotoAdapter adapter;
    
	/**
	 * Evaluated once when the activity object is built, so a later change of the restriction is
	 * not seen by this instance.
	 */
	private boolean      wallpaperAllowed = (WallpaperRestriction.isActive() == false);
	private boolean      shareAllowed     = true;
	private boolean      wallpaperPending = false;
	
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	/**
	 * Static, so all instances of this activity share one Helper. setupHelper passes the current
	 * activity to it.
	 */
	private static Helper     helper           = new Helper();

	private int columnWidth = 0;
	private int columnCount = 0;
	/**
	 * 1 selects a grid; 0 or any other value selects a single-column list.
	 */
	private int layoutMode  = 1;

	@Override
	protected final boolean	isFlagEnabled() {
		return false;
	}
	@Override
	public final String[]	getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}
	@Override
	protected final boolean setupHelper() {
		return(helper.setup(this, "none"));
	}
	@Override
	protected final void	setContentLayout() {
		this.setContentView(R.layout.photo_index_main);
	}
	@Override
	protected void onPause() {
	    super.onPause();
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy, so the receiver lives as long as the
		// activity.
		IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);

		this.registerReceiver(this.wallpaperReceiver,
							  wallpaperFilter);
		if (contentId == -1) {
			contentId = ContentIdProvider.getContentId(this);
		}
		this.initContent();
		this.recyclerView = findViewById(R.id.recycler);
		if (this.recyclerView != null) {
			WindowManager windowManager  = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
			Display       display        = windowManager.getDefaultDisplay();

			// Aims for at least three columns, rounding the count up and then sharing the width
			// evenly. Example: 1000x1800 gives min(333, 600) = 333, 1000 / 333 = 3, 3 < 3.003 so 4
			// columns, then 1000 / 4 = 250 px.
			columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
	        columnCount = display.getWidth() / columnWidth;
	      	if (columnCount < ((double)display.getWidth() / columnWidth)) {
	      		columnCount++;
	      	}
			columnWidth = display.getWidth() / columnCount;
			
			this.recyclerView.setHasFixedSize(true);
			switch(layoutMode) {
			case 0:
				this.layoutManager = new LinearLayoutManager(this);
				break;
			case 1:
				this.layoutManager = new GridLayoutManager(this, columnCount);
				break;
			default:
				this.layoutManager = new LinearLayoutManager(this);
				break;
					
			}
			this.recyclerView.setLayoutManager(this.layoutManager);
			this.adapter = new PhotoAdapter(this);
			  // The decoration is only added in grid mode; list mode gets none.
			  if (layoutMode == 1) {
				  recyclerView.addItemDecoration(new GridItemDecoration(this));
			  }

			this.recyclerView.setAdapter(this.adapter);
		}

		ContentAdLoader.load(this, this.findViewById(R.id.contentAdLayout));
	}
	
	private Uri exportPhotoUri(int		photoIndex,
							   boolean	wallpaperFlag) {
		String filePath  = this.getPhotoPath(photoIndex);

		if (filePath != "") {
			Uri parsedUri = Uri.parse(filePath);
	
			if (parsedUri != null) {
				File     outputFile    = null;
				File     outputFolder  = null;
				Uri      outputUri     = null;
				String   baseFileName  = parsedUri.getLastPathSegment();
				String   outputUrl     = null;
				String   extension     = baseFileName.substring(baseFileName.lastIndexOf("."));
				String   outputName    = (wallpaperFlag == true) ? "wallpaper" : "image";
	
				if(wallpaperFlag) {
					if ((baseFileName == null) || "".equals(baseFileName)) {
						outputName = "wallpaper";
						extension  = ".jpg";
					} else {
						extension  = baseFileName.substring(baseFileName.lastIndexOf("."));
						outputName = "wallpaper";
					}
				} else {
					if ((baseFileName == null) || "".equals(baseFileName)) {
						extension  = ".jpg";
						outputName = "image";
					} else {
						outputName = baseFileName;
					}
				}
				// Both branches resolve to a "House Wallpaper" folder under the shared Pictures
				// directory. Older platforms build that path by hand.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					outputFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "House Wallpaper");
				} else {
					outputFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "House Wallpaper");
				}
				if (!outputFolder.exists()) {
					outputFolder.mkdirs();
				}
				if ((outputFolder != null) && (outputName != null) && (extension != null)) {
					outputUrl = uniqueFileUrl(outputFolder.getAbsolutePath(), outputName, extension);
				}
				if (outputUrl != null) {
					outputUri = Uri.parse(outputUrl);
					if (outputUri != null) {
						outputFile = new File(outputUri.getPath());
	
						if (outputFile != null) {
							try {
								copyAsset(this.getResources().getAssets().openFd(filePath), outputFile);
								
								// The scan broadcast lets MediaStore index the new file, which
								// setWallpaper then looks up by path.
								Intent intent =  new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputUri);
								sendBroadcast(intent);
							} catch (IOException e) {
								e.printStackTrace();
								// No photo is left behind to be offered, and the user is told.
								outputFile.delete();
								Toast.makeText(this, R.string.failed_to_set_wallpaper,
										Toast.LENGTH_LONG).show();
							}
						}
					}
				}
	
				return outputUri;
			}
		}
		return null;
	}

	@Override
	public void onRequestPermissionsResult(int    requestCode,
			 							  String[] permissions,
										  int[]    grantResults) {
		// Request code 2 is the one onContextItemSelected stores in permissionRequestCode. Only
		// one permission is requested, so only the first result is checked. On denial nothing
		// happens.
		switch (requestCode) {
		case 2:
			if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
				setWallpaper(pendingItemId);
			}
			break;

		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			break;
		}
	}
	
	int permissionRequestCode;

	/**
	 * Maps a photo index to its full-size asset path, or "" when the array entry is empty; callers
	 * check for "" before using the path.
	 */
	private String getPhotoPath(int photoIndex) {
		Resources res = getResources();
		  String[] photoFiles = res.getStringArray(R.array.Gallery95939_photo_files);
		if (photoFiles[photoIndex] != "") {
			return "Gallery95939/gallery_637929_554756_95939/" + photoFiles[photoIndex];
		} else {
			return "";
		}
	}

	// Appends a growing number to the base name until no such file exists in the folder.
	private static String uniqueFileUrl(String folder, String baseFileName, String ext) {
	            File file     = null;
	        boolean fileExists = false;
	
	        String outputName = baseFileName + ext;
	
	        file = new File(folder, outputName);
	        fileExists = file.exists();
	        // Example: with wallpaper.jpg and wallpaper1.jpg present, the loop stops at
	        // wallpaper2.jpg.
	        for(int suffix = 1; fileExists == true; suffix++) {
	            outputName = baseFileName + Integer.toString(suffix) + ext;
	
	            file = new File(folder, outputName);
	            fileExists = file.exists();
	        }
	
	        return ("file://" + folder + File.separator + outputName);
	    }
	
	/**
	 * Streams the asset into outputFile in 8 KB chunks. Both streams are closed in finally, and
	 * any IOException is printed and rethrown so that exportPhotoUri's catch runs.
	 */
	private static void copyAsset(AssetFileDescriptor	assetFileDescriptor,
							 	  File					outputFile )
							throws IOException {
		InputStream inputStream  = null;
		OutputStream outputStream = null;
		try {
			byte[] buff = new byte[8192];

			inputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
			outputStream = new BufferedOutputStream(new FileOutputStream(outputFile));
		
			while (true) {
				int read = inputStream.read(buff);
				if (read == -1) {
					break;
				}		
				outputStream.write(buff, 0, read);
			}
		} catch (IOException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
				throw ex;
			}
		}
	}

	/**
	 * Does nothing unless wallpapers are allowed. The chooser path needs a MediaStore content URI,
	 * so the exported file is looked up by path or inserted.
	 */
	private void setWallpaper(int photoIndex) {
            if (this.wallpaperAllowed) {
                	// The chooser is used from GINGERBREAD on, or earlier when WallpaperCompat
                	// prefers it. Otherwise the else branch sets the asset directly.
                	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperCompat.prefersChooser()) {
                		if (this.wallpaperAllowed) {
		                    String photoPath = this.getPhotoPath(photoIndex);

		                    if (photoPath != "") {
			                    Uri   wallpaperUri  = exportPhotoUri(photoIndex, this.wallpaperAllowed);
			                    File  wallpaperFile = new File(wallpaperUri.getPath());
		                    	  String absPath = wallpaperFile.getAbsolutePath();

		                    	final ContentResolver resolver = getContentResolver();

		                    	Uri urlToQuery    = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		                    	Uri urlToWallpaper = null;

		                    	// Matches the row whose DATA column equals the exported file's
		                    	// absolute path, which the media scan may already have created.
		                    	final Cursor c = resolver.query(urlToQuery, new String[] {MediaStore.Images.ImageColumns._ID}, MediaStore.Images.ImageColumns.DATA+"=? ", new String[]{absPath}, null);

		                    	if(c!=null && c.moveToFirst()) {
		                    		final int id = c.getInt(c.getColumnIndex(MediaStore.MediaColumns._ID));
		                    		urlToWallpaper = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));

		                    	} else if(wallpaperFile.exists()) {
		                    		// When the scan has not indexed the file yet, a row is
		                    		// inserted by hand so a content URI exists.
		                    		final ContentValues values = new ContentValues();
		                    		values.put(MediaStore.MediaColumns.DATA, absPath);

	                        		urlToWallpaper = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

		                    	}
		                    	// The cursor is closed after both branches, since the insert
		                    	// branch runs while it is still open.
		                    	if (c != null) {
		                    		c.close();
		                    	}
	
		                    	if (urlToWallpaper != null) {
		                    		
				              		  // ATTACH_DATA with an image type lets the user pick a "set
				              		  // as" handler. If neither lookup nor insert gave a URI, no
				              		  // chooser is shown.
				              		  Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
				              		  intent.setDataAndType(urlToWallpaper, "image/*");
				              		  intent.putExtra("mimeType", "image/*");      
				                       Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
	
				                       // NEW_TASK is added to the chooser intent before it is
				                       // started from this activity.
				                       chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				                       try {
				                    	   startActivity(chooser);
				                       } catch (ActivityNotFoundException ex) {
				                    	   // Reached only when no activity handles the chooser.
				                    	   // WallpaperCompat's fallback is preferred; otherwise
				                    	   // the asset goes straight to WallpaperManager.
				                    	   if (WallpaperCompat.hasFallback()) {
				                    		   WallpaperCompat.showFallback(this);
				                    	   } else {
				                    		   try {
				                    			   if (photoPath != "") {
				                    				   try {
				                    					   // The flag is set before setStream so the receiver
				                    					   // can report success, and it is reset when reading
				                    					   // the asset fails.
				                    					   wallpaperPending = true;
				                    					   InputStream inputStream = getResources().getAssets().open(photoPath);
				                    					   WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);

				                    					   wallpaperManager.setStream(inputStream);
				                    					   inputStream.close();
				                    				   } catch (IOException ioEx) {
				                    					   wallpaperPending = false;
				                    					   Toast.makeText(this, R.string.failed_to_set_wallpaper,
				                    							   Toast.LENGTH_LONG).show();
				                    				   }
				                    			   }
				                    		   } catch (NullPointerException npe) {

				                    		   }
				                    	   }
				                       }
		                    	}
		                    }
	                    }
	                } else {
	                    // Direct path: no file is exported and no chooser is shown; the asset
	                    // stream feeds WallpaperManager.
	                    String photoPath = this.getPhotoPath(photoIndex);
	
	                    if (photoPath != "") {
	                        try {
	                            wallpaperPending = true;
	                            InputStream inputStream = getResources().getAssets().open(photoPath);
	                            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
	
	                            wallpaperManager.setStream(inputStream);
	                            inputStream.close();
	                        } catch (IOException ex) {
	                            wallpaperPending = false;
	                            Toast.makeText(this, R.string.failed_to_set_wallpaper,
	                                    Toast.LENGTH_LONG).show();
	                        }
	                    }
	                }
	        }
	}

 @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The item id is the photo index set in onCreateContextMenu. It returns true for groups
		// handled here and defers the rest to the superclass.
		boolean result       = true;	 
		 int itemId = item.getItemId();
		if (itemId != -1) {
			switch(item.getGroupId()) {
			case 1: // Set wallpaper
				if (this.wallpaperAllowed) {
	                    // Both values are stored before any request, because the result arrives
	                    // later in onRequestPermissionsResult.
	                    permissionRequestCode     = 2;
	                    pendingItemId = itemId;

                        // Without the permission, a rationale dialog is shown when the platform
                        // asks for one, and its OK button sends the request. With the permission
                        // already granted, the wallpaper is set at once.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String       msg      = getString(R.string.file_save_permission_request);
                                // Only the positive button requests the permission; Cancel closes
                                // the dialog and nothing else happens.
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
    			                 	
    								@Override
    								public final void onClick(DialogInterface dialog,
    														  int             which) {
    									
    									switch (which) {
    									case DialogInterface.BUTTON_POSITIVE:
    										ActivityCompat.requestPermissions(Gallery95939.this,
    										                                  new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
    										                                  permissionRequestCode);
    										break;

    									default:
    										break;
    									}
    								}
    					 };
                                    new AlertDialog.Builder(this)
                                        .setMessage(msg)
                                        .setPositiveButton(android.R.string.ok, listener)
                                    	.setNegativeButton(android.R.string.cancel, listener)
                                        .create()
                                        .show();
                            } else {
                                // permissionRequestCode must match the case in onRequestPermissionsResult.
                                ActivityCompat.requestPermissions(this,
                                                                  new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                                                  permissionRequestCode);
                            }
                        } else {
                        	setWallpaper(pendingItemId);
                        }
				}

				break;

			// Group 2 is never added by onCreateContextMenu, so this case has nothing to do.
			case 2: // Set as
				break;

			case 3: // Share
				if (this.shareAllowed) {

                    Intent     shareIntent  = null;

                        if (this.shareAllowed) {
                            // Shares the asset itself through the app's content provider, so no
                            // file is copied as it is for wallpapers.
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            String photoPath = this.getPhotoPath(itemId);

                            intent.setType("image/jpeg");

                           	if (photoPath != "") {
	                            // The provider URI is the authority followed by the asset path
	                            // from getPhotoPath.
	                            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.quavitix.housewallpaper.provider.FileAssetProvider/" +
                            											   photoPath));
	
	                            shareIntent = Intent.createChooser(intent,
	                                                               getString(R.string.share_using));
                            }
                        }

                    // When the photo path is empty no chooser was built, so nothing starts.
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                    }
				}
				break;

            default:
                result = super.onContextItemSelected(item);
                break;
			}
		}
		else {
			result = super.onContextItemSelected(item);
		}
		return result;
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in onCreate.
		this.unregisterReceiver(this.wallpaperReceiver);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

}
