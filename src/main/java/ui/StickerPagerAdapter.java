/*
 * Builds the sticker panel pages for a classic ViewPager. Each page is a four-column RecyclerView
 * listing the asset files of one pack folder; the folders are numbered from 1, while pages are
 * numbered from 0. The page view itself is the key object returned by instantiateItem, which is
 * why isViewFromObject compares identity and destroyItem removes the object as a view. Each cell
 * decodes its asset anew on every bind, and a tap decodes it once more and passes that fresh
 * Bitmap to the listener.
 */
package ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.telvivo.multicollage.art.R;

import java.io.IOException;
import java.io.InputStream;

/** The sticker panel's pages: one grid per pack in assets sticker/pack1, pack2, ...; a tap picks a sticker. */
public class StickerPagerAdapter extends PagerAdapter {
    /** Told which sticker the user picked. */
    public interface OnStickerPickListener {
        void onStickerPicked(Bitmap sticker);
    }

    private final Context context;
    private final int packCount;
    private final OnStickerPickListener listener;

    public StickerPagerAdapter(Context context, int packCount, OnStickerPickListener listener) {
        this.context = context;
        this.packCount = packCount;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return packCount;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        RecyclerView grid = new RecyclerView(context);
        grid.setLayoutManager(new GridLayoutManager(context, 4));
        // Page 0 reads "sticker/pack1", and page 2 reads "sticker/pack3".
        String folder = "sticker/pack" + (position + 1);
        // Starts as an empty array, so a failed list call gives a page with no cells instead of a
        // null array.
        String[] names = {};
        try {
            names = context.getAssets().list(folder);
        } catch (IOException e) {
            // No stickers in this pack.
        }
        grid.setAdapter(new StickerGridAdapter(folder, names));
        container.addView(grid);
        return grid;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    /**
     * Opens and decodes one asset on each call, closing the stream afterwards. It returns null if
     * the asset cannot be opened, and BitmapFactory can also return null for data it cannot
     * decode.
     */
    private Bitmap decode(String path) {
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    /** The stickers of one pack. */
    private class StickerGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final String folder;
        private final String[] names;

        StickerGridAdapter(String folder, String[] names) {
            this.folder = folder;
            this.names = names;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View cell = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sticker, parent, false);
            RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(cell) { };
            cell.setOnClickListener(v -> {
                // Reads the holder's adapter position at tap time rather than at creation, because
                // the same holder is rebound to other positions.
                listener.onStickerPicked(decode(path(holder.getAdapterPosition())));
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((ImageView) holder.itemView).setImageBitmap(decode(path(position)));
        }

        @Override
        public int getItemCount() {
            return names.length;
        }

        private String path(int position) {
            // Builds the full asset path, for example "sticker/pack1/" followed by the file name
            // at that index.
            return folder + "/" + names[position];
        }
    }
}
