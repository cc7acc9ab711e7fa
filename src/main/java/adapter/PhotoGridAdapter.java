/*
 * Shows the current folder's photos in a grid, with an optional camera cell in front, and reports
 * a tapped photo to the caller. currentDirectoryIndex chooses which PhotoDirectory is shown, and
 * showCamera shifts every photo one position to the right. A tap is refused with a toast once
 * selectedPhotos has reached maxCount. Otherwise onItemCheckListener takes the tap if it is set,
 * and listener gets it only when onItemCheckListener is not set.
 */
package adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.telvivo.multicollage.art.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import base.AppUtils;
import listener.PhotoAdapterListener;
import model.Photo;
import model.PhotoDirectory;
import photomodel.PhotoSelection;

/**
 * The picker's grid over the photos of the current folder, with a camera cell first when
 * showCamera is set. A tap on a photo hands it to the listener unless the selection is full.
 */
public class PhotoGridAdapter extends RecyclerView.Adapter<PhotoGridAdapter.PhotoHolder> {
    /**
     * These view types tell the camera cell from a photo cell, so RecyclerView recycles each kind
     * only into cells of its own kind.
     */
    private static final int TYPE_CAMERA = 100;
    private static final int TYPE_PHOTO = 101;

    private final Context context;
    private final RequestManager glide;
    private final List<PhotoDirectory> directories;
    private final int imageSize;
    /**
     * Paths that count as already chosen. The list is seeded from originalPhotos, and the tap
     * handler reads its size but never adds to it.
     */
    public final ArrayList<String> selectedPhotos = new ArrayList<>();
    public int currentDirectoryIndex = 0;
    /** The most photos that may be chosen: the screen's MAX_COUNT extra, 9 when absent. */
    public int maxCount;
    public boolean showCamera = true;
    public PhotoAdapterListener listener;
    public View.OnClickListener clickListener;
    private OnItemCheckListener onItemCheckListener;

    /** Told of a tapped photo (the single-photo picker): its position, path and cell type. */
    public interface OnItemCheckListener {
        boolean onItemCheck(int position, PhotoSelection photo, int typeFile);
    }

    public void setOnItemCheckListener(OnItemCheckListener listener) {
        onItemCheckListener = listener;
    }

    public PhotoGridAdapter(Context context, RequestManager glide, List<PhotoDirectory> directories,
                            ArrayList<String> originalPhotos, int columnNumber) {
        this.context = context;
        this.glide = glide;
        this.directories = directories;
        if (originalPhotos != null) {
            selectedPhotos.addAll(originalPhotos);
        }
        // Cells are square, one column's share of the screen width; for example, 1080 px over 3
        // columns gives 360 px, which is the size Glide decodes each photo at.
        imageSize = context.getResources().getDisplayMetrics().widthPixels / columnNumber;
        maxCount = context instanceof Activity ? ((Activity) context).getIntent().getIntExtra("MAX_COUNT", 9) : 9;
    }

    /** The photos of the folder shown now; none before the folders have loaded. */
    public List<Photo> getCurrentPhotos() {
        // The folders arrive after the adapter is built, so an index past the end shows an empty
        // grid instead of throwing.
        if (currentDirectoryIndex >= directories.size()) {
            return Collections.emptyList();
        }
        return directories.get(currentDirectoryIndex).photos;
    }

    @Override
    public int getItemViewType(int position) {
        return showCamera && position == 0 ? TYPE_CAMERA : TYPE_PHOTO;
    }

    @Override
    public int getItemCount() {
        // The camera cell adds one to the photo count; for example, 10 photos with showCamera set
        // gives 11 cells.
        return getCurrentPhotos().size() + (showCamera ? 1 : 0);
    }

    @NonNull
    @Override
    public PhotoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_picker_photo, parent, false);
        PhotoHolder holder = new PhotoHolder(view);
        if (viewType == TYPE_CAMERA) {
            // The camera icon is set once, when the holder is created, because camera holders are
            // only ever reused for the camera cell.
            holder.photo.setScaleType(ImageView.ScaleType.CENTER);
            holder.photo.setImageResource(R.drawable.ic_camera_picker);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoHolder holder, int position) {
        if (getItemViewType(position) == TYPE_CAMERA) {
            holder.itemView.setOnClickListener(clickListener);
            return;
        }
        // With the camera cell at position 0, grid position 1 shows photo 0.
        final Photo photo = getCurrentPhotos().get(showCamera ? position - 1 : position);
        glide.load(photo.path).override(imageSize, imageSize).centerCrop().into(holder.photo);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection limit is checked before either listener is called, so a full
                // selection blocks the single-photo path too.
                if (selectedPhotos.size() >= maxCount) {
                    AppUtils.showToast(context, context.getString(R.string.strMaxPhotoCount, maxCount));
                } else if (onItemCheckListener != null) {
                    onItemCheckListener.onItemCheck(position, new PhotoSelection(photo.path), TYPE_PHOTO);
                } else if (listener != null) {
                    listener.addSelectedImage(photo);
                }
            }
        });
    }

    /** One grid cell: a square photo. */
    public static class PhotoHolder extends RecyclerView.ViewHolder {
        public final ImageView photo;

        public PhotoHolder(View itemView) {
            super(itemView);
            photo = itemView.findViewById(R.id.iv_photo);
        }
    }
}
