/*
 * Shows every image on the device in one grid for the single-photo picker. newInstance packs the
 * options into the arguments bundle. onCreate builds the grid adapter over a folders list that
 * this fragment owns and starts loader 0 with that same bundle, so SHOW_GIF reaches the shared
 * query. onLoadFinished fills one combined folder and refreshes the grid.
 */
package photopicker;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telvivo.multicollage.art.R;

import java.util.ArrayList;

import adapter.PhotoGridAdapter;
import media.PhotoDirectoryTask;
import model.Photo;
import model.PhotoDirectory;

/** The single-photo picker's grid of all the device's images, newest first. */
public class PhotoPickerFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {
    private final ArrayList<PhotoDirectory> folders = new ArrayList<>();
    private PhotoGridAdapter photoGridAdapter;

    public static PhotoPickerFragment newInstance(boolean camera, boolean gif, boolean preview, int columns,
                                                  int maxCount, ArrayList<String> originalPhotos) {
        // These key names must match the ones read in onCreate and onCreateView, and SHOW_GIF must
        // match what PhotoDirectoryTask.createLoader reads.
        Bundle args = new Bundle();
        args.putBoolean("SHOW_CAMERA", camera);
        args.putBoolean("SHOW_GIF", gif);
        args.putBoolean("PREVIEW_ENABLED", preview);
        args.putInt("column", columns);
        args.putInt("MAX_COUNT", maxCount);
        args.putStringArrayList("ORIGINAL_PHOTOS", originalPhotos);
        PhotoPickerFragment fragment = new PhotoPickerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = requireArguments();
        // The adapter is made here, before any view exists, so it is ready both when the loader
        // answers and when onCreateView attaches it; it gets the same folders list that
        // onLoadFinished refills.
        photoGridAdapter = new PhotoGridAdapter(requireContext(), Glide.with(this), folders,
                args.getStringArrayList("ORIGINAL_PHOTOS"), args.getInt("column"));
        photoGridAdapter.showCamera = args.getBoolean("SHOW_CAMERA");
        photoGridAdapter.maxCount = args.getInt("MAX_COUNT");
        LoaderManager.getInstance(this).initLoader(0, args, this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView photoList = (RecyclerView) inflater.inflate(R.layout.photo_picker_fragment_photo_picker, container, false);
        // The same column count from the arguments goes to the adapter and to this layout manager,
        // so the grid's span matches what the adapter was built with.
        photoList.setLayoutManager(new GridLayoutManager(getContext(), requireArguments().getInt("column")));
        photoList.setAdapter(photoGridAdapter);
        return photoList;
    }

    public PhotoGridAdapter getPhotoGridAdapter() {
        return photoGridAdapter;
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return PhotoDirectoryTask.createLoader(requireContext(), args);
    }

    /** Puts every loaded image into one folder, the one the grid shows. */
    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
        PhotoDirectory all = new PhotoDirectory("ALL", getString(R.string.str_all_photos));
        // On a restart the loader hands back the same cursor, already read to its end.
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            // Columns 0 and 1 are _ID and DATA in the shared loader's projection, so these indices
            // hold only while that projection keeps its order.
            all.photos.add(new Photo(cursor.getInt(0), cursor.getString(1)));
        }
        // The list is cleared and refilled in place because the adapter holds this same instance.
        folders.clear();
        folders.add(all);
        photoGridAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
    }
}
