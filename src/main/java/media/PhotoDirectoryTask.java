package media;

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

/**
 * Loads the device's images (GIFs too when the SHOW_GIF argument is set) through a loader, groups
 * them by folder into the picker's folders, with every photo in folder 0, and refreshes its lists.
 */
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
        boolean showGif = bundle != null && bundle.getBoolean("SHOW_GIF", false);
        String selection = MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE
                + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?"
                + (showGif ? " or " + MediaStore.Images.Media.MIME_TYPE + "=?" : "");
        String[] selectionArgs = showGif
                ? new String[]{"image/jpeg", "image/png", "image/jpg", "image/gif"}
                : new String[]{"image/jpeg", "image/png", "image/jpg"};
        return new CursorLoader(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                selection, selectionArgs, MediaStore.Images.Media.DATE_ADDED + " DESC");
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
        if (cursor == null) {
            return;
        }
        PhotoDirectory all = new PhotoDirectory("ALL", activity.getString(R.string.str_all_photos));
        LinkedHashMap<String, PhotoDirectory> byBucket = new LinkedHashMap<>();
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
            String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            String bucketId = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID));
            String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
            PhotoDirectory directory = byBucket.get(bucketId);
            if (directory == null) {
                directory = new PhotoDirectory(bucketId, name);
                directory.coverPath = path;
                byBucket.put(bucketId, directory);
            }
            directory.photos.add(new Photo(id, path));
            all.photos.add(new Photo(id, path));
        }
        if (!all.photos.isEmpty()) {
            all.coverPath = all.photos.get(0).path;
        }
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
