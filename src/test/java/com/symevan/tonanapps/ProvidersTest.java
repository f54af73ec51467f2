/*
 * Reads the app's two content providers as another app would, through the ContentResolver. The
 * asset provider is checked for an existing photo, for its type, its query row and its bytes by
 * plain and typed open, and for a missing asset, for a smaller row and a FileNotFoundException on
 * open. The FileProvider is checked by writing a picture under the public Pictures folder and
 * reading it back through the URI it hands out. Expected bytes always come from GalleryTest.asset,
 * so both providers are compared against the packaged files.
 */
package com.symevan.tonanapps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.support.v4.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

/**
 * The two providers as another app uses them, through the ContentResolver.
 */

@RunWith(RobolectricTestRunner.class)
public class ProvidersTest {

    /**
     * Everything after the authority is taken as the asset's path, so appending a file name
     * addresses one photo.
     */
    private static final String ASSETS = "content://com.symevan.tonanapps.provider.FileAssetProvider/"
            + GalleryTest.FOLDER;

    private final Context context = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = context.getContentResolver();

    private static byte[] read(final AssetFileDescriptor file) throws IOException {
        // Reads from the descriptor's start to its end, and the try closes the stream and with it
        // the descriptor.
        try (InputStream input = file.createInputStream()) {
            return input.readAllBytes();
        }
    }

    @Test
    public void assetProviderGivesThePhoto() throws IOException {
        final Uri uri = Uri.parse(ASSETS + "photo_1.jpg");
        final byte[] bytes = GalleryTest.asset("photo_1.jpg");
        assertEquals("image/jpeg", resolver.getType(uri));
        try (Cursor row = resolver.query(uri, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("photo_1.jpg", row.getString(row.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            // The size column holds the asset's full byte count, compared with the length read
            // straight from the assets.
            assertEquals(bytes.length, row.getLong(row.getColumnIndex(OpenableColumns.SIZE)));
            // Columns 2 and 3 are read by index, so the row must keep the MIME type third and the
            // file name fourth.
            assertEquals("image/jpeg", row.getString(2));
            assertEquals("photo_1.jpg", row.getString(3));
        }
        assertArrayEquals(bytes, read(resolver.openAssetFileDescriptor(uri, "r")));
        assertArrayEquals(bytes, read(resolver.openTypedAssetFileDescriptor(uri, "image/*", null)));
    }

    @Test
    public void assetProviderRefusesAMissingAsset() {
        final Uri uri = Uri.parse(ASSETS + "missing.jpg");
        try (Cursor row = resolver.query(uri, null, null, null, null)) {
            // For an asset that cannot be opened the size column is left out of the row, leaving
            // three columns.
            assertEquals(-1, row.getColumnIndex(OpenableColumns.SIZE));
            assertEquals(3, row.getColumnCount());
        }
        try {
            resolver.openAssetFileDescriptor(uri, "r");
            fail();
        } catch (final FileNotFoundException e) {
            // The resolver's exception carries the full URI in its message.
            assertEquals("Unable to open file: " + uri, e.getMessage());
        }
    }

    @Test
    public void fileProviderGivesTheSavedPicture() throws IOException {
        // where a device has Pictures; Robolectric's public folders lie elsewhere
        final File folder = new File(Environment.getExternalStorageDirectory(),
                "Pictures/С Днем Рождения Брат");
        // The folder may not exist yet, and writing the file fails without it.
        folder.mkdirs();
        final File saved = new File(folder, "wallpaper.jpg");
        Files.write(saved.toPath(), GalleryTest.asset("photo_3.jpg"));
        // The authority must match the FileProvider declared for the app, and the file must lie
        // under one of its configured paths, or getUriForFile throws IllegalArgumentException.
        final Uri uri = FileProvider.getUriForFile(context, "com.symevan.tonanapps.fileprovider", saved);
        try (InputStream input = resolver.openInputStream(uri)) {
            assertArrayEquals(GalleryTest.asset("photo_3.jpg"), input.readAllBytes());
        }
    }

}
