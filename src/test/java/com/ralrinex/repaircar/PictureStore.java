/*
 * Answers every query with a single row and writes a small JPEG into the app's cache directory on
 * each query. Each requested column named _data gets that file's absolute path, and every other
 * column gets the string "7". The remaining provider methods do nothing and return null or zero.
 */
package com.ralrinex.repaircar;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** The phone's picture store (MediaStore "media"): one picture, with its thumbnail. Install with Robolectric.buildContentProvider(PictureStore.class).create("media"). */
public class PictureStore extends ContentProvider {

    /** The one picture, a small JPEG file. */
    public static File picture() {
        // Each call overwrites the same cache file, so repeated queries all point to one path.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return f;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor c = new MatrixCursor(projection);
        // The row has one value per requested column, so a projection must be given. For example,
        // {"_id","_data"} gives {"7", path}.
        Object[] row = new Object[projection.length];
        for (int i = 0; i < projection.length; i++) {
            row[i] = "_data".equals(projection[i]) ? picture().getAbsolutePath() : "7";
        }
        c.addRow(row);
        return c;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
