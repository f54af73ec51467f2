/*
 * Drives the gallery screen under Robolectric the way a person would, through taps, long presses
 * and the menu's dialog, and checks what the screen starts, writes, broadcasts and shows. Setup
 * makes image decoding finish within the setup call, so each test reads a grid whose thumbnails
 * are already drawn. The helpers long-press a cell and pick an item by its index, so the tests
 * depend on the menu's order: wallpaper first, share second. The wallpaper tests depend on
 * permission state, which each test sets through the shadow application before acting.
 */
package com.symevan.tonanapps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

/**
 * The gallery screen as a person uses it: the grid, a tap, the long-press menu, share and wallpaper.
 */

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /**
     * The asset folder of the gallery's photos, also used by ProvidersTest to build content URIs;
     * file names such as photo_1.jpg are appended to it.
     */
    static final String FOLDER = "Gallery219922/gallery_1041708_750372_219922/";

    private Gallery219922 gallery;
    private RecyclerView grid;

    @Before
    public void open() {
        // Runs each AsyncTask's background work at once on the calling thread, so ImageLoadTask's
        // decode finishes inside the call that started it; its onPostExecute is still posted to
        // the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        gallery = Robolectric.setupActivity(Gallery219922.class);
        // Without this idle the posted results of the load tasks would not have reached the
        // thumbnails when the tests read them.
        idle();
        grid = (RecyclerView) gallery.findViewById(R.id.recycler);
    }

    /**
     * Runs every task queued on the main looper, such as a load task's onPostExecute or work that
     * a dialog's click posts.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Bitmap picture(final ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /**
     * The asset's raw bytes, read through the context that AndromoApplication keeps; tests compare
     * copies and provider reads against them byte for byte.
     */
    static byte[] asset(final String name) throws IOException {
        try (InputStream input = AndromoApplication.getAppContext().getAssets().open(FOLDER + name)) {
            return input.readAllBytes();
        }
    }

    /** Long-presses a cell and returns the context menu's dialog. */
    private AlertDialog longPress(final int cell) {
        grid.getChildAt(cell).performLongClick();
        // The long press opens the menu as a platform AlertDialog, so the latest shown dialog is
        // that menu.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Long-presses a cell and picks the menu's item. */
    private void choose(final int cell, final int item) {
        final ListView items = longPress(cell).getListView();
        // Passing the child view, position and id makes the list call its item-click listener as a
        // real tap would; the idle then runs anything the choice posted.
        items.performItemClick(items.getChildAt(item), item, items.getItemIdAtPosition(item));
        idle();
    }

    private void grant() {
        // Granting through the shadow application makes later permission checks by the screen
        // report this permission as held.
        shadowOf(gallery.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void showsTheAlbumAsAGridOfThumbnails() {
        assertEquals("С Днем Рождения Брат", gallery.getTitle());
        // the first screen has no parent: no "up"
        assertEquals(0, gallery.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        assertEquals(3, grid.getChildCount());
        // Each cell gets halfSpacing on every side, so two neighbours are two halves apart: a gap
        // of 4 means 2 px per side.
        assertEquals(4, grid.getChildAt(1).getLeft() - grid.getChildAt(0).getRight());
        for (int i = 0; i < 3; i++) {
            final Bitmap thumb = picture((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail));
            // The three test photos differ in width, 21, 22 and 23 px, so each cell is checked
            // against its own picture and not just any picture.
            assertEquals(21 + i, thumb.getWidth());
        }
    }

    @Test
    public void tapOpensThePhoto() {
        grid.getChildAt(1).performClick();
        final Intent opened = shadowOf(gallery).getNextStartedActivity();
        // The extra carries the adapter position of the tapped cell, which Gallery219922_Content
        // uses to index its photo-file array.
        assertEquals(1, opened.getIntExtra("index_position", -1));
        // The content screen is built from the started intent, since Robolectric records the start
        // but never opens the screen itself.
        final Gallery219922_Content content = Robolectric.buildActivity(Gallery219922_Content.class,
                opened).setup().get();
        idle();
        final Bitmap photo = picture((ImageView) content.findViewById(R.id.photo));
        // The full 100 by 60 picture appears here, so the screen loaded the photo file and not a
        // thumbnail.
        assertEquals(100, photo.getWidth());
        assertEquals(60, photo.getHeight());
    }

    @Test
    public void longPressOffersWallpaperAndShare() {
        final ListView items = longPress(0).getListView();
        assertEquals("Photo", shadowOf(ShadowDialog.getLatestDialog()).getTitle());
        // Exactly two entries, and in this order; choose() picks by index, so changing the order
        // changes what every wallpaper and share test exercises.
        assertEquals(2, items.getCount());
        assertEquals("Set as wallpaper", items.getAdapter().getItem(0).toString());
        assertEquals("Share", items.getAdapter().getItem(1).toString());
    }

    @Test
    public void shareSendsTheAssetUri() {
        choose(2, 1);
        final Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // Cell 2 is photo_3.jpg, so file names count from one while positions count from zero; the
        // URI is the asset provider's authority followed by the asset's path.
        assertEquals("content://com.symevan.tonanapps.provider.FileAssetProvider/" + FOLDER + "photo_3.jpg",
                send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    @Test
    public void wallpaperAsksForStoragePermission() {
        choose(0, 0);
        final ShadowActivity.PermissionsRequest asked = shadowOf(gallery).getLastRequestedPermission();
        // The request code that the screen's result callback must match; the wallpaper tests pass
        // the same 2 back.
        assertEquals(2, asked.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked.requestedPermissions);

        // with a rationale to show, the request waits for the dialog's OK
        shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        choose(0, 0);
        // The same request object means no new request was made while the rationale dialog is
        // open.
        assertSame(asked, shadowOf(gallery).getLastRequestedPermission());
        // The rationale comes from the support library's AlertDialog, unlike the menu, so it needs
        // the other cast.
        final android.support.v7.app.AlertDialog rationale =
                (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNotSame(asked, shadowOf(gallery).getLastRequestedPermission());
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
    }

    @Test
    public void wallpaperCopiesThePhotoAndOffersSetAs() throws IOException {
        choose(1, 0);
        // A granted result sent to the callback lets the pending pick go on and write
        // wallpaper.jpg; the second pick, with permission now held, finds that name taken and
        // writes wallpaper1.jpg.
        gallery.onRequestPermissionsResult(2, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        grant();
        choose(1, 0);
        final File folder = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "С Днем Рождения Брат");
        assertArrayEquals(asset("photo_2.jpg"), Files.readAllBytes(new File(folder, "wallpaper.jpg").toPath()));
        assertArrayEquals(asset("photo_2.jpg"), Files.readAllBytes(new File(folder, "wallpaper1.jpg").toPath()));
        final Intent chooser = shadowOf(gallery).getNextStartedActivity();
        final Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The set-as intent points at a MediaStore image row, not at the file itself.
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
        // The first broadcast asks the media scanner about the first copy, wallpaper.jpg.
        final Intent scan = shadowOf(gallery.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(new File(folder, "wallpaper.jpg").getPath(), scan.getData().getPath());
    }

    @Test
    public void wallpaperSetDirectlyWhenNoAppTakesIt() {
        grant();
        // With activity checking on, only activities Robolectric knows about resolve, so the
        // set-as intent finds no app and the screen sets the wallpaper itself through
        // WallpaperManager.
        shadowOf(gallery.getApplication()).checkActivities(true);
        choose(2, 0);
        final Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(gallery))
                .getBitmap(WallpaperManager.FLAG_SYSTEM);
        // 120 px is the width of photo_3.jpg, the picture at cell 2.
        assertEquals(120, wallpaper.getWidth());
        // No toast yet: the success message waits for the system's wallpaper-changed broadcast,
        // which the test sends by hand.
        assertNull(ShadowToast.getTextOfLatestToast());
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        idle();
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
    }
}
