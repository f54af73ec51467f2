/*
 * Shows the gallery's photo thumbnails in a RecyclerView grid and lets the user open, share or set
 * a photo as wallpaper. onCreate sizes square thumbnails from the display and builds a
 * PhotoAdapter that loads each thumbnail through ImageCache. It also registers a receiver for
 * wallpaper-change broadcasts, which onDestroy unregisters. A tap passes the position to
 * onItemClick, which opens the content activity; a long press builds a context menu whose item id
 * is the position and whose group picks the action. Wallpaper requests go through a
 * storage-permission check, copy the asset into the public Pictures folder, register it with
 * MediaStore and offer it to a "set as" chooser, while sharing points an ACTION_SEND chooser at
 * FileAssetProvider.
 */
package com.symevan.tonanapps;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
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

public class Gallery219922 extends AndromoActivity implements PhotoClickListener {
    /**
     * Both flags are static so the static nested ThumbnailHolder can read them without holding a
     * reference to the activity; wallpaperEnabled is fixed once, when the class loads.
     */
    private static boolean wallpaperEnabled = !DeviceSupport.isWallpaperUnsupported();
	private static boolean shareEnabled = true;

    /**
     * This is the adapter for loading photos into a photo index grid view.
     */

    public static final class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.ThumbnailHolder> {
        /**
         * Thumbnail file names, indexed by adapter position; getItemCount is their count.
         */
        String photoFiles[];
        Resources resources;
        /**
         * Thumbnails come from this index array, while full-size paths come from
         * Gallery219922_photo_files in getPhotoPath; both are looked up by the same adapter
         * position.
         */
        int photoIndexArrayId = R.array.Gallery219922_photo_index_files;
        private ImageCache imageCache;
        private final LayoutInflater mInflater;
        private PhotoClickListener clickListener;

		private int thumbnailSize;
        /**
         * thumbnailLength is the side, in pixels, of the square every holder gives its thumbnail.
         */
        public PhotoAdapter(final Context appContext, final int thumbnailLength,
                final PhotoClickListener listener) {
            mInflater = LayoutInflater.from(appContext);
            imageCache = ImageCache.getInstance(appContext);
            resources = appContext.getResources();
            photoFiles = resources.getStringArray(photoIndexArrayId);
            thumbnailSize = thumbnailLength;
            clickListener = listener;
        }

        @Override
        public int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public void onBindViewHolder(final ThumbnailHolder viewHolder, final int position) {
						// A recycled row whose layout has no thumbnail view is skipped, not bound.
						if (viewHolder == null || viewHolder.thumbnail == null) {
							return;
						}
                        // Uses the same asset folder prefix as getPhotoPath, so thumbnails and
                        // full photos live side by side.
                        final String resourceName = "Gallery219922/gallery_1041708_750372_219922/" + photoFiles[position];
                        final ImageLoadTask getThumbTask = new ImageLoadTask(viewHolder.thumbnail, resourceName);
                        // The tag records which asset this view expects. On a cache hit the
                        // drawable is set at once and the tag is cleared; on a miss the view keeps
                        // the tag and the image is left to getThumbTask, which was handed to the
                        // cache.
                        viewHolder.thumbnail.setTag(resourceName);
                        final BitmapDrawable imageDrawable = imageCache
                                .getDrawable(resourceName, getThumbTask);
                        if (imageDrawable != null) {
                            viewHolder.thumbnail.setImageDrawable(imageDrawable);
                            viewHolder.thumbnail.setTag(null);
                        }
                    }

        @Override
        public ThumbnailHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.index_grid_entry, parent, false);
            // Every holder gets the same square size and click listener that the adapter received.
            return new ThumbnailHolder(view, thumbnailSize, clickListener);
        }

        /**
         * An index item that displays a thumbnail.
         */

        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements
                View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail;
            private PhotoClickListener clickListener;

            /**
             * Taps are always listened for, but the context menu is attached only when wallpaper
             * or sharing is enabled, so a long press does nothing when both are off.
             */
            public ThumbnailHolder(final View viewItem, final int viewPhotoLength,
                    final PhotoClickListener listener) {
                super(viewItem);
                clickListener = listener;
                viewItem.setOnClickListener(this);
                if (wallpaperEnabled || shareEnabled) {
                    viewItem.setOnCreateContextMenuListener(this);
                }
                thumbnail = viewItem.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces the thumbnail to a viewPhotoLength square, e.g. 360 by 360 on a
                    // 1080-pixel-wide portrait screen.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(viewPhotoLength, viewPhotoLength));
                }
            }

            @Override
            public void onClick(final View view) {
                if (clickListener != null) {
                    final int position = getAdapterPosition();
                    clickListener.onItemClick(position);
                }
            }

            @Override
            public void onCreateContextMenu(final ContextMenu menu, final View view,
                    final ContextMenu.ContextMenuInfo menuInfo) {
                // The adapter position becomes the menu item id, and the group number picks the
                // action: 1 for wallpaper, 3 for share, matching the switch in
                // onContextItemSelected. A holder with no position yields -1, which
                // onContextItemSelected hands to the superclass.
                final int id = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, id, Menu.NONE, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, id, Menu.NONE, R.string.photo_context_menu_share);
                }
            }

        }

    }

    /**
     * Listens for ACTION_WALLPAPER_CHANGED. It toasts only while wallpaperInProgress is set by
     * applyClassicWallpaper, then clears the flag, so each such request shows one success message
     * and wallpaper changes made elsewhere show none.
     */
    private final class WallpaperResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (wallpaperInProgress) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG)
                        .show();
                wallpaperInProgress = false;
            }
        }

    }

	/**
	 * Shared by every instance; isParentReachable asks it whether up navigation is possible.
	 */
	private static AndromoActivity.NavigationHelper activityHelper = new AndromoActivity.NavigationHelper();
	PhotoAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * -1 marks the column limit as not yet computed; onCreate fills it in from ColumnHelper.
     */
    int gridColumnLimit = -1;
    private int pendingPosition = -1;
    private boolean wallpaperInProgress = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperResultReceiver();
	/**
	 * Keeps the chosen position while a permission request is pending, so
	 * onRequestPermissionsResult can apply the wallpaper afterwards.
	 */
	private int selectedPosition;
    /**
     * Both are computed in onCreate from the display size; itemSize becomes the thumbnail side
     * passed to the adapter.
     */
    private int itemSize = 0;
    private int spanCount = 0;
    // 0 = list, 1 = grid
    private int layoutMode = 1;
    /**
     * Set to 2 for wallpaper requests, the value onRequestPermissionsResult matches on.
     */
    int permissionRequestCode;

    /** Copies a photo asset to the external storage and returns the uri of the copy. */

    private Uri buildPhotoUri(final int imageIndex, final boolean isWallpaper) {
        final String photoPath = getPhotoPath(imageIndex);
        if (photoPath != "") {
            final Uri androidUri = Uri.parse(photoPath);
            if (androidUri != null) {
                // The last path segment is the file name: for
                // Gallery219922/gallery_1041708_750372_219922/sunset.png it is sunset.png, and the
                // extension taken after the last dot is .png.
                final String assetPathName = androidUri.getLastPathSegment();
                String assetBaseName = assetPathName;
                String fileExtension = assetPathName.substring(assetPathName.lastIndexOf("."));
                // A wallpaper copy keeps the extension but takes the base name wallpaper, so
                // repeated copies become wallpaper.png, wallpaper1.png and so on.
                if (isWallpaper) {
                    if (assetPathName != null && !"".equals(assetPathName)) {
                        fileExtension = assetPathName
                                .substring(assetPathName.lastIndexOf("."));
                    } else {
                        fileExtension = ".jpg";
                    }
                    assetBaseName = "wallpaper";
                } else {
                    if (assetPathName == null || "".equals(assetPathName)) {
                        assetBaseName = "image";
                        fileExtension = ".jpg";
                    }
                }
                final File photoFolder;
                // From Froyo on, the public Pictures directory comes from Environment. Older
                // releases build the same Pictures path by hand from the external storage root,
                // and both then use the same fixed subfolder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    photoFolder = new File(Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator
                                    + "С Днем Рождения Брат");
                } else {
                    photoFolder = new File(
                            Environment.getExternalStorageDirectory()
                                    + File.separator
                                    + "Pictures"
                                    + File.separator
                                    + "С Днем Рождения Брат");
                }
                if (!photoFolder.exists()) {
                    // Creates the folder, and any missing parents, before uniqueFileUri probes it
                    // for free names.
                    photoFolder.mkdirs();
                }
                final String uriPath = photoFolder.getAbsolutePath();
                String destination = null;
				if (uriPath != null) {
						destination = uniqueFileUri(uriPath, assetBaseName, fileExtension);
					}
				File destinationFile;
				Uri destinationUri = null;
                if (destination != null) { 
                    destinationUri = Uri.parse(destination);
                }
                if (destinationUri != null) {
					destinationFile = new File(destinationUri.getPath());
					try {
                            // openFd can only open assets stored uncompressed in the package; any
                            // other asset throws and lands in the catch below.
                            copyStream(getResources().getAssets()
                                    .openFd(photoPath), destinationFile);
                            // Asks the media scanner to index the copy so it shows up in
                            // MediaStore and gallery apps.
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                    destinationUri));
                            return destinationUri;
						} catch (final IOException e) {
							e.printStackTrace();
							// The destination uri is returned even when the copy fails.
							return destinationUri;
						}
				}
			}
		}
        // Reached when the photo entry is empty or no destination could be built.
        return null;
    }

	/** Generates a unique uri for a file in case there's a file name collision. */

    private static String uniqueFileUri(final String destinationFolder, final String prefix,
            final String extension) {
        String destinationName = prefix + extension;
        File destinationFile = new File(destinationFolder, destinationName);
        int index = 0;
        while (destinationFile.exists()) {
            destinationName = prefix + ++index + extension;
            destinationFile = new File(destinationFolder, destinationName);
        }
        return "file://" + destinationFolder + File.separator
                + destinationName;
    }

	/** Copies the contents of an asset to a file. */

    private static void copyStream(final AssetFileDescriptor input,
            final File destinationFile) throws IOException {
        InputStream is = null;
        OutputStream os = null;
		byte[] buffer;
		int len;
		try{
			// Copies in 8 KB chunks. read returns -1 at end of stream, and only len bytes are
			// written because the last chunk is usually shorter than the buffer.
			buffer = new byte[8192];
			is = new BufferedInputStream(input.createInputStream());
			os = new BufferedOutputStream(new FileOutputStream(destinationFile));
			while ((len = is.read(buffer)) != -1) {
				os.write(buffer, 0, len);
			}
		} catch (final IOException fileOutExc) {
			fileOutExc.printStackTrace();
			throw fileOutExc;
		} finally {
			// Closing the BufferedOutputStream flushes its last buffered bytes, so the destination
			// file is complete only once this block has run.
			try {
				if (is != null) {
					is.close();
				}
				if (os != null) {
					os.close();
				}
			} catch (final IOException closeInputStreamException) {
				closeInputStreamException.printStackTrace();
				throw closeInputStreamException;
			}
		}
	}

	/**
	 * Retrieves the file path for the asset loaded into the photo view for the given position.
	 * Returns an empty string if the entry is empty.
	 */

    private String getPhotoPath(final int imagePosition) {
        // Looks up the full-size photo by position; a position outside the array throws
        // ArrayIndexOutOfBoundsException.
        final String[] photoArray = getResources().getStringArray(R.array.Gallery219922_photo_files);
        final String photoPathName = photoArray[imagePosition];
        if (photoPathName != "") {
            return "Gallery219922/gallery_1041708_750372_219922/" + photoPathName;
        } else {
            return "";
        }
    }

    /**
     * On Gingerbread and later, or wherever ChooserHelper reports chooser support, the photo is
     * copied out and offered to a "set as" chooser. Otherwise it is set directly through
     * WallpaperManager.
     */
    private void applyWallpaper(int position) {
			if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || ChooserHelper.hasChooserSupport()) {
                if (wallpaperEnabled) {
                    final String wallpaperPathName = getPhotoPath(position);
                    if (wallpaperPathName != "") {
                        // The copy is named wallpaper<n>.<ext>, and its absolute path is the key
                        // used to look it up in MediaStore.
                        final Uri destination = buildPhotoUri(position, true);
                        final File wallpaperFile = new File(destination.getPath());
                        final String wallpaperFilePath = wallpaperFile.getAbsolutePath();
                        final String[] imageProjection = {
                                MediaStore.Images.Media._ID
                        };
                        // Looks for an existing MediaStore row whose _data column equals the
                        // copy's path.
                        final Cursor imageCursor = getContentResolver().query(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageProjection,
                                "_data=? ", new String[] {
                                    wallpaperFilePath
                                }, null);
                        Uri newImageUri = null;
                        // An existing row is reused through its id; otherwise a new row is
                        // inserted, but only when the file really exists. With neither, no chooser
                        // is shown.
                        if (imageCursor != null && imageCursor.moveToFirst()) {
                            final int idColumnIndex = imageCursor.getColumnIndex("_id");
                            final int newImageId = imageCursor.getInt(idColumnIndex);
                            newImageUri = Uri.withAppendedPath(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    String.valueOf(newImageId));
                        } else {
                            if (wallpaperFile.exists()) {
                                final ContentValues values = new ContentValues();
                                values.put("_data", wallpaperFilePath);
                                newImageUri = getContentResolver().insert(
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                            }
                        }
                        if (newImageUri != null) {
                            final Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                            wallpaperIntent.setDataAndType(newImageUri, "image/*");
                            wallpaperIntent.putExtra("mimeType", "image/*");
                            wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            final Intent chooserIntent = Intent.createChooser(wallpaperIntent,
                                    getString(R.string.set_as_chooser_title));
                            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getActivityTitleForAnalytics();
                            try {
                                startActivity(chooserIntent);
                            } catch (final ActivityNotFoundException ignored) {
                                if (ChooserHelper.hasFallback()) {
                                    ChooserHelper.showFallback(this);
                                } else {
                                    try {
                                        applyClassicWallpaper(position);
                                    } catch (final NullPointerException ex) {
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // Reaching this branch means the release is below Gingerbread and there is no
                // chooser support, so the wallpaper is set directly.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
                    applyClassicWallpaper(position);
                }
            }
        }
    }

    /**
     * Streams the asset straight into WallpaperManager. AssetManager.open also reads compressed
     * assets, unlike the openFd copy used by buildPhotoUri.
     */
    private void applyClassicWallpaper(int position) {
			if (wallpaperEnabled) {
				final String wallpaperPathName = getPhotoPath(position);
				if (wallpaperPathName != "") {
						try {
							// Set before the call so the success toast from
							// WallpaperResultReceiver can fire when the change broadcast arrives;
							// on failure it is reset and a failure toast is shown.
							wallpaperInProgress = true;
							final InputStream imageInputStream = getResources().getAssets().open(
									wallpaperPathName);
							WallpaperManager.getInstance(this).setStream(imageInputStream);
							getActivityTitleForAnalytics();
						} catch (final IOException ignored) {
							wallpaperInProgress = false;
							Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
									.show();
						}
					}
				}
			}

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerReceiver(wallpaperReceiver, wallpaperFilter);
        if (gridColumnLimit == -1) {
            gridColumnLimit = ColumnHelper.getColumnLimit(this);
        }
		setToolbarTitle(R.string.Gallery219922_activity_title);

		recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
			WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
            // Starts from a third of the shorter side: on a 1080x1920 portrait display that is
            // min(360, 640) = 360.
            itemSize = Math.min(display.getWidth() / 3,
                                        display.getHeight() / 3);
            // Rounds width/itemSize up to a whole number of columns. Portrait 1080/360 is exactly
            // 3, so there are 3 columns. Landscape 1920x1080 gives itemSize 360 and 1920/360 =
            // 5.33, so there are 6 columns.
            spanCount = (display.getWidth() / itemSize) < (double) display.getWidth() / itemSize ? (display.getWidth() / itemSize) + 1 : (display.getWidth() / itemSize);
            // Shrinks items so the columns fill the width exactly: 1920/6 = 320 pixels in
            // landscape.
            itemSize = display.getWidth() / spanCount;
            recyclerView.setHasFixedSize(true);
            // layoutMode is 1 here, so the grid manager is used; any other value falls back to a
            // vertical list.
            switch (layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;

                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;

                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);
            adapter = new PhotoAdapter(this, itemSize, this);
            if (layoutMode == 1) {
                // Spacing is added only in grid mode.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);
        }
		final LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);

		// onDelayedAdLoad repeats this load into the same layout.
		AdManager.loadAd(this, contentAdLayout);

    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

	@Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
		final LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
		AdManager.loadAd(this, contentAdLayout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }
	
	@Override
	protected void onPause() {
		super.onPause();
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
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery219922_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }
    
    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
		return activityHelper.canNavigateUp(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public final void onItemClick(final int itemPosition) {
        try {
            // The detail activity is looked up by name at run time; if the class cannot be found,
            // the tap does nothing.
            final Class viewClass = Class.forName("com.symevan.tonanapps.Gallery219922_Content");
            final Intent viewItem = new Intent(this, viewClass);
            // CLEAR_TOP brings an existing instance of the detail activity forward and removes the
            // activities above it instead of stacking a new one; index_position tells it which
            // photo to show.
            viewItem.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            viewItem.putExtra("index_position", itemPosition);
            ActivityLauncher.launch(this, viewItem);
        } catch (final ClassNotFoundException ignored) {
        }
    }

    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        // The item id is the adapter position that onCreateContextMenu stored, and -1 means no
        // position.
        final int selectedPosition = item.getItemId();
        if (selectedPosition != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
						permissionRequestCode = 2;
						this.selectedPosition = selectedPosition;
						// Without write-storage permission, the request either goes through a
						// rationale dialog whose OK button asks for it, or is asked for at once.
						// Both paths return true, and the wallpaper is then applied from
						// onRequestPermissionsResult using selectedPosition. Cancel only closes
						// the dialog.
						if (ContextCompat.checkSelfPermission(this,
								Manifest.permission.WRITE_EXTERNAL_STORAGE)
								!= PackageManager.PERMISSION_GRANTED) {
							if (ActivityCompat.shouldShowRequestPermissionRationale(this,
								Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
								String permissionRationale = getString(R.string.file_save_permission_request);
								final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
									@Override
									public final void onClick(DialogInterface dialog, int which) {
										if (which != DialogInterface.BUTTON_POSITIVE) {
											return;
										}
										ActivityCompat.requestPermissions(Gallery219922.this,
												new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
									}
								};
								new AlertDialog.Builder(this).setMessage(permissionRationale).setPositiveButton(android.R.string.ok,
									listener).setNegativeButton(android.R.string.cancel, listener).create().show();
								return true;
							} else {
								ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
								return true;
							}
						}
						// Permission is already granted, so the wallpaper is applied straight
						// away.
						applyWallpaper(selectedPosition);
					}
                    break;
                // Group 2 is accepted but does nothing.
                case 2:
                    break;
                case 3:
					if (shareEnabled) {
						// A null intent means the photo entry is empty; the item is still consumed
						// by the final return true.
						final Intent imageShareIntent = getShareIntent(selectedPosition);
						if (imageShareIntent != null) {
							startActivity(imageShareIntent);
							return true;
						}
					}
					break;
                default:
                    return super.onContextItemSelected(item);
			}
		} else {
            return super.onContextItemSelected(item);
		}
		return true;
	}

	/** Builds a chooser intent to share the asset for a specific image index. */

    private Intent getShareIntent(final int position) {
        Intent shareIntent = null;
        String photoPathName;
        if (shareEnabled) {
            shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
			photoPathName = getPhotoPath(position);
			if (photoPathName != "") {
				shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(
						"content://com.symevan.tonanapps.provider.FileAssetProvider/"
						+ photoPathName));
				shareIntent = Intent.createChooser(shareIntent,
						getString(R.string.share_using));
			} else {
				shareIntent = null;
			}
		}
        return shareIntent;
    }

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 2:
				// grantResults can be empty when the permission dialog is interrupted. The
				// wallpaper is applied only on an explicit grant, and a denial does nothing.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					applyWallpaper(selectedPosition);
				}
				return;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				return;
		}
	}

}
