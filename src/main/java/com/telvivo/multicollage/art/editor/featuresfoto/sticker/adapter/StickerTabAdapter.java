/*
 * Supplies the tab views for RecyclerTabLayout. The tab count follows the pager's page adapter,
 * and each tab shows an icon and is selected when it is the marked tab. A tap moves the pager to
 * that page, and the tab layout's page listener then turns that move into a new marked tab.
 */
package com.telvivo.multicollage.art.editor.featuresfoto.sticker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.telvivo.multicollage.art.R;

/** The sticker panel's tabs: one per sticker pack, showing the pack's icon; a tap opens the pack. */
public class StickerTabAdapter extends RecyclerTabLayout.Adapter<StickerTabAdapter.TabHolder> {
    private static final int[] ICONS = {R.drawable.ic_sticker_tab_1, R.drawable.ic_sticker_tab_2,
            R.drawable.ic_sticker_tab_3, R.drawable.ic_sticker_tab_4};

    public StickerTabAdapter(ViewPager viewPager, Context context) {
        super(viewPager);
    }

    @NonNull
    @Override
    public TabHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TabHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_sticker_tab, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TabHolder holder, int position) {
        // Icons repeat when there are more pages than icons: with four icons, position 5 shows
        // ICONS[1].
        holder.icon.setImageResource(ICONS[position % ICONS.length]);
        holder.itemView.setSelected(position == getCurrentIndicatorPosition());
    }

    @Override
    public int getItemCount() {
        // Without a page adapter there are no tabs.
        return viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    /** One tab. */
    public class TabHolder extends RecyclerView.ViewHolder {
        final ImageView icon;

        TabHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView;
            itemView.setOnClickListener(v -> {
                int position = getAdapterPosition();
                // getAdapterPosition gives NO_POSITION while the holder has no current adapter
                // position; the tap is then ignored.
                if (position != RecyclerView.NO_POSITION) {
                    viewPager.setCurrentItem(position);
                }
            });
        }
    }
}
