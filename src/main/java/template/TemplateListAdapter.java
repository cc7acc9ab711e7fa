/*
 * Feeds the template grid with an optional ad row followed by one thumbnail cell per template. The
 * ad row exists only while nativeAdView is non-null, and adRows() shifts every template index by
 * that count, so item count, view type and binding agree on positions. Thumbnails come through
 * Glide from the static linkRoot, which must be set before cells are bound. A tap hands the
 * holder, now carrying its DataCollage, to the listener given in setData.
 */
package template;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selmeria.libs.collage.api.model.collage.DataCollage;
import com.telvivo.multicollage.art.R;

import java.util.ArrayList;
import java.util.List;

import v4.TemplateClickListener;

/** One category's templates as thumbnails from the link root; the native ad container, when set, is row 0. */
public class TemplateListAdapter extends RecyclerView.Adapter<TemplateHolder> {
    /**
     * View type of the ad row; template cells use 0.
     */
    public static final int TYPE_AD = 1;

    /** linkStart + rootFolder of the loaded template list; template images live below it. */
    public static String linkRoot;

    public LinearLayout nativeAdView;
    private final List<DataCollage> templates = new ArrayList<>();
    private TemplateClickListener listener;

    public void setData(List<DataCollage> data, TemplateClickListener listener) {
        this.listener = listener;
        // Replaces the whole list rather than appending; null data leaves no templates, only the
        // ad row if one is set.
        templates.clear();
        if (data != null) {
            templates.addAll(data);
        }
        notifyDataSetChanged();
    }

    private int adRows() {
        return nativeAdView == null ? 0 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With an ad view, position 0 is the ad and position 1 is template 0; without one,
        // positions map to templates one to one.
        return position < adRows() ? TYPE_AD : 0;
    }

    @Override
    public int getItemCount() {
        return adRows() + templates.size();
    }

    @NonNull
    @Override
    public TemplateHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_AD) {
            FrameLayout frame = new FrameLayout(parent.getContext());
            frame.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new TemplateHolder(frame);
        }
        return new TemplateHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_template_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TemplateHolder holder, int position) {
        if (getItemViewType(position) == TYPE_AD) {
            // A view can have only one parent, so the ad view is taken out of any earlier
            // container before it is added to this holder's frame.
            if (nativeAdView.getParent() != null) {
                ((ViewGroup) nativeAdView.getParent()).removeView(nativeAdView);
            }
            ((FrameLayout) holder.itemView).addView(nativeAdView);
            return;
        }
        // Position 3 with an ad row gives template index 2.
        DataCollage data = templates.get(position - adRows());
        holder.dataCollage = data;
        Glide.with(holder.thumbnail)
                .load(linkRoot + "/" + data.getFolderName() + "/" + data.getThumbnailImage())
                .into(holder.thumbnail);
        holder.itemView.setOnClickListener(v -> listener.onTemplateClick(holder));
    }
}
