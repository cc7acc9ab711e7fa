package com.telvivo.multicollage.art.resource;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.telvivo.multicollage.art.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ResourceGridAdapter extends BaseAdapter {

    private static final String TAG = "ImageGridAdapter";
    /**
     * One shared loader instance handles every tile request from this adapter.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private int[] listImage;
    private int tileSize;
    private LayoutInflater inflater;
    private DisplayImageOptions options;
    private ImageLoadingListener imageListener;

    /**
     * Replaces the id array without notifying observers, so an attached grid keeps its old count
     * until it is told the data changed. Returns this for chaining.
     */
    public ResourceGridAdapter setListPatternAdapter(int[] listImage) {
        this.listImage = listImage;
        return this;
    }

    public ResourceGridAdapter(Activity activity, int[] listImage, int tileSize) {
        this.listImage = listImage;
        inflater = LayoutInflater.from(activity);
        this.tileSize = tileSize;
        // Every request shares these options: the launcher icon is shown for an empty URI, results
        // are cached in memory and on disk, and EXIF orientation is respected.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.ic_launcher)
                .cacheInMemory()
                .cacheOnDisc()
                .considerExifParams(true)
                .build();
        // Built once here so that all tiles share the same displayedImages record.
        imageListener = new ResourceGridAdapter.ImageDisplayListener();
    }

    @Override
    public int getCount() {
        // Count comes straight from the array length, so a null array fails here.
        return listImage.length;
    }

    @Override
    public Object getItem(int i) {
        // Returns the drawable id, boxed as an Integer.
        return listImage[i];
    }

    @Override
    public long getItemId(int i) {
        // Every item reports id 0, so item ids cannot tell entries apart.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        final ResourceGridAdapter.MyViewHolder holder;
        // A null view means nothing is available for reuse, so a new tile is inflated and its
        // holder is stored in the tag. Otherwise the holder is read back from the tag instead of
        // repeating the view lookups.
        if (view == null) {
            view = inflater.inflate(R.layout.resource_item, viewGroup, false);
            holder = new ResourceGridAdapter.MyViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ResourceGridAdapter.MyViewHolder) view.getTag();
        }

        /**
         * set size for all item in GridView
         */
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.width = tileSize;
        params.height = tileSize;
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        // New params on every bind so recycled views always get the current tile size; for
        // example, size 200 gives a 200x200 tile.
        holder.ivIcon.setLayoutParams(params);
        holder.ivIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);

        String uri = "drawable://" + listImage[position];
        // Loading runs asynchronously, and the result is reported through imageListener.
        imageLoader.displayImage(uri, holder.ivIcon, options, imageListener);
        return view;
    }

    /**
     * ViewHolder for fast image scrolling
     */
    private class MyViewHolder {
        ImageView ivIcon;
        ProgressBar mProgressBar;

        public MyViewHolder(View v) {
            ivIcon = v.findViewById(R.id.image_display);
            mProgressBar = v.findViewById(R.id.progressBar);
        }
    }

    private class ImageDisplayListener extends SimpleImageLoadingListener {
        /**
         * Records URIs that have already faded in, so each URI animates only on its first
         * completed load. The list grows by one entry per distinct URI and is never cleared.
         */
        final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
            // A null bitmap leaves the tile's progress bar as it was.
            if (loadedBitmap != null) {
                ImageView imageView = (ImageView) view;
                if (!displayedImages.contains(imageUri)) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
                // Hides the progress bar of the tile that holds this image.
                ((MyViewHolder) ((View) view.getParent()).getTag()).mProgressBar.setVisibility(View.GONE);
            }
        }
    }
}
