/*
 * Maps cache-folder files to content URIs and serves them read-only.
 */
package android.support.v4.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Stand-in for the support library's FileProvider, which no served package holds. It shares the
 * files under the app's cache folder: content://AUTHORITY/cache/PATH names CACHE_DIR/PATH, and
 * openFile serves that file for reading.
 */
public class FileProvider extends ContentProvider {

    private static final String CACHE_ROOT = "cache";

    public static Uri getUriForFile(Context context, String authority, File file) {
        try {
            String cachePath = context.getCacheDir().getCanonicalPath() + File.separator;
            String path = file.getCanonicalPath();
            if (!path.startsWith(cachePath)) {
                throw new IllegalArgumentException("Not under the cache folder: " + file);
            }
            return new Uri.Builder().scheme("content").authority(authority)
                    .appendPath(CACHE_ROOT).appendEncodedPath(Uri.encode(path.substring(cachePath.length()), "/"))
                    .build();
        } catch (IOException e) {
            throw new IllegalArgumentException("Cannot resolve " + file, e);
        }
    }

    private File fileFor(Uri uri) throws FileNotFoundException {
        String path = uri.getPath();
        String prefix = "/" + CACHE_ROOT + "/";
        if (path == null || !path.startsWith(prefix)) {
            throw new FileNotFoundException("No shared file for " + uri);
        }
        return new File(getContext().getCacheDir(), path.substring(prefix.length()));
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Ignores mode and opens read-only, unlike the support library, which honors mode.
        return ParcelFileDescriptor.open(fileFor(uri), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        // Null here; the support library derives a MIME type from the extension.
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("Read only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Throws, unlike the support library, which deletes the file.
        throw new UnsupportedOperationException("Read only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Read only");
    }
}
