/*
 * Serves files from the app's assets folder to other apps through content URIs whose path is an
 * asset path. onCreate caches the AssetManager, which openAssetFile, openTypedAssetFile and query
 * all read. Each of these strips the leading slash from the URI path to get the asset name. query
 * answers with a single row giving the name, an optional size and the MIME type, while the open
 * methods return a descriptor into the asset. Delete, insert and update change nothing, and
 * Gallery219922's share intents build URIs of exactly this shape.
 */
package com.symevan.tonanapps;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore.MediaColumns;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * This content provider exposes assets as files via the file provider contract, to share assets with
 * third party applications.
 */

public class FileAssetProvider extends ContentProvider {

    /**
     * Set once in onCreate and then used by query and by both open methods.
     */
    private AssetManager assets;

    private static String errorMessage(final Uri uri) {
        return AndromoApplication.getAppContext().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public int delete(final Uri uri, final String selection,
            final String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(final Uri uri) {
        // Reports image/jpeg for every uri, the same MIME type that query puts in its row.
        return "image/jpeg";
    }

    @Override
    public Uri insert(final Uri uri, final ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        // The provider reads nothing but the app's own assets, so the asset manager is the only
        // state it keeps.
        assets = getContext().getAssets();
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(final Uri uri, final String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openAssetFile(final Uri uri, final String mode)
            throws FileNotFoundException {
        // we pass a relative path in the uri, remove the leading '/' to make it a relative path name
        final String assetName = uri.getPath().substring(1);
        if (assetName == null) {
            throw new FileNotFoundException(errorMessage(uri));
        }
        try {
            // openFd returns a descriptor pointing into the packaged asset; any IOException, such
            // as a missing asset, is rethrown as FileNotFoundException with a localized message
            // naming the uri.
            return assets.openFd(assetName);
        } catch (final IOException e) {
            throw new FileNotFoundException(errorMessage(uri));
        }
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(final Uri uri, final String mimeType,
            final Bundle opts) throws FileNotFoundException {
        // we pass a relative path in the uri, remove the leading '/' to make it a relative path name
        final String assetName = uri.getPath().substring(1);
        if (assetName == null) {
            throw new FileNotFoundException(errorMessage(uri));
        }
        try {
            // mimeType and opts are ignored; the asset is opened exactly as in openAssetFile.
            return assets.openFd(assetName);
        } catch (final IOException e) {
            throw new FileNotFoundException(errorMessage(uri));
        }
    }

    @Override
    public Cursor query(final Uri uri, final String[] projection, final String selection,
            final String[] selectionArgs, final String sortOrder) {
        // we pass a relative path in the uri, remove the leading '/' to make it a relative path name
        final String assetName = uri.getPath().substring(1);
        // Stays 0 when the asset cannot be opened or is empty, and that 0 decides which columns
        // the cursor gets.
        long assetLength = 0;
        try {
            if (assetName != null) {
                final AssetFileDescriptor file = assets.openFd(assetName);
                if (file != null) {
                    assetLength = file.getLength();
                    try {
                        // Only the length is needed, so the descriptor is closed at once, and a
                        // failure to close is ignored.
                        file.close();
                    } catch (final IOException e) {
                    }
                }
            }
        } catch (final IOException e) {
        }
        final String[] columns;
        // When no length is known, the SIZE column is left out instead of being reported as 0.
        if (assetLength == 0) {
            columns = new String[] {
                    OpenableColumns.DISPLAY_NAME, MediaColumns.MIME_TYPE, MediaColumns.DATA
            };
        } else {
            columns = new String[] {
                    OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaColumns.MIME_TYPE,
                    MediaColumns.DATA
            };
        }
        final MatrixCursor cursor = new MatrixCursor(columns);
        if (assetLength == 0) {
            // Display name and data both come from the last path segment: for a uri ending
            // /Gallery219922/x/a.jpg whose asset has 50000 bytes, the row is a.jpg, 50000,
            // image/jpeg, a.jpg.
            cursor.addRow(new Object[] {
                    uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()
            });
        } else {
            cursor.addRow(new Object[] {
                    uri.getLastPathSegment(), assetLength, "image/jpeg", uri.getLastPathSegment()
            });
        }
        return cursor;
    }

    @Override
    public int update(final Uri uri, final ContentValues values, final String selection,
            final String[] selectionArgs) {
        return 0;
    }

}
