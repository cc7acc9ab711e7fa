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

/**
 * The sticker panel's pages: one grid per sticker pack, read from the assets folder
 * sticker/pack1, sticker/pack2, ...; a tapped sticker's bitmap goes to the listener.
 */
public class StickerPagerAdapter extends PagerAdapter {
    private static final int COLUMNS = 4;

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

    /** The assets folder of a pack (position from 0). */
    public static String packFolder(int position) {
        return "sticker/pack" + (position + 1);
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
        grid.setLayoutManager(new GridLayoutManager(context, COLUMNS));
        String[] names;
        try {
            names = context.getAssets().list(packFolder(position));
        } catch (IOException e) {
            names = new String[0];
        }
        grid.setAdapter(new StickerGridAdapter(packFolder(position), names));
        container.addView(grid);
        return grid;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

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
                int position = holder.getAdapterPosition();
                Bitmap sticker = position == RecyclerView.NO_POSITION ? null : decode(path(position));
                if (sticker != null) {
                    listener.onStickerPicked(sticker);
                }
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
            return folder + "/" + names[position];
        }
    }
}
