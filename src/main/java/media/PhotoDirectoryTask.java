/*
 * Queries the device's image store through a LoaderManager and groups the rows into picker
 * folders. run starts the loader on the activity, and onCreateLoader hands off to the static
 * createLoader, which PhotoPickerFragment also uses. onLoadFinished rebuilds the activity's shared
 * folders list with a combined folder first and one folder per bucket after it, then refreshes
 * both of the activity's adapters.
 */
package media;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.telvivo.multicollage.art.PhotoPickerActivityNew;
import com.telvivo.multicollage.art.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import model.Photo;
import model.PhotoDirectory;

/** Loads the device's images (GIFs too with SHOW_GIF) into the picker's folders, all of them in folder 0. */
public class PhotoDirectoryTask implements Runnable, LoaderManager.LoaderCallbacks<Cursor> {
    private static final String[] PROJECTION = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};

    private final PhotoPickerActivityNew activity;
    private final int loaderId;
    private final Bundle args;

    public PhotoDirectoryTask(PhotoPickerActivityNew activity, int loaderId, Bundle args) {
        this.activity = activity;
        this.loaderId = loaderId;
        this.args = args;
    }

    @Override
    public void run() {
        LoaderManager.getInstance(activity).initLoader(loaderId, args, this);
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        return createLoader(activity, bundle);
    }

    /** The device's images, newest first; _ID and DATA are columns 0 and 1. */
    public static Loader<Cursor> createLoader(Context context, Bundle bundle) {
        boolean showGif = bundle.getBoolean("SHOW_GIF");
        // With SHOW_GIF false the fourth argument repeats image/jpeg, so the four placeholders are
        // always filled.
        return new CursorLoader(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                MediaStore.Images.Media.MIME_TYPE + " in (?, ?, ?, ?)",
                new String[]{"image/jpeg", "image/png", "image/jpg", showGif ? "image/gif" : "image/jpeg"},
                MediaStore.Images.Media.DATE_ADDED + " DESC");
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
        PhotoDirectory all = new PhotoDirectory("ALL", activity.getString(R.string.str_all_photos));
        // Insertion order is kept and rows arrive newest first, so folders are ordered by their
        // newest photo: a bucket whose latest image was added today comes before one last added to
        // long ago.
        LinkedHashMap<String, PhotoDirectory> byBucket = new LinkedHashMap<>();
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
            String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            String bucketId = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID));
            String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
            PhotoDirectory directory = byBucket.get(bucketId);
            // The first row seen for a bucket is its newest image, so that image becomes the
            // folder's cover.
            if (directory == null) {
                directory = new PhotoDirectory(bucketId, name);
                directory.coverPath = path;
                byBucket.put(bucketId, directory);
            }
            // Each image goes both into its bucket and into the combined folder, as two separate
            // Photo objects.
            directory.photos.add(new Photo(id, path));
            all.photos.add(new Photo(id, path));
        }
        if (!all.photos.isEmpty()) {
            all.coverPath = all.photos.get(0).path;
        }
        // The adapters hold this same list instance, so it is cleared and refilled in place before
        // they are notified.
        ArrayList<PhotoDirectory> folders = activity.folders;
        folders.clear();
        folders.add(all);
        folders.addAll(byBucket.values());
        activity.photoAdapter.notifyDataSetChanged();
        activity.folderAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
    }
}
