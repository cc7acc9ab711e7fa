/*
 * Fills the editor's horizontal strip with the current category's template thumbnails and marks
 * the selected template with a highlighted background. Each thumbnail is loaded by Glide from a
 * path built out of linkRoot, the template's folder and its thumbnail file name.
 */
package collage;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selmeria.libs.collage.api.model.collage.DataCollage;
import com.telvivo.multicollage.art.R;
import com.telvivo.multicollage.art.TemplateCollageActivity;

import java.util.List;

/** The editor's strip of the category's templates: thumbnails, the selected one framed. */
public final class TemplateAdapter extends RecyclerView.Adapter<TemplateAdapter.Holder> {
    public final TemplateCollageActivity activity;
    public final List<DataCollage> templates;
    public final String linkRoot;
    /**
     * The selection is applied only when a row is bound, so a new value shows once the affected
     * rows are rebound.
     */
    public int selectedPosition = 0;

    public TemplateAdapter(TemplateCollageActivity activity, List<DataCollage> templates, String linkRoot) {
        this.activity = activity;
        this.templates = templates;
        this.linkRoot = linkRoot;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the RecyclerView adds the row itself.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_template_strip, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        DataCollage template = templates.get(position);
        holder.itemView.setSelected(position == selectedPosition);
        // The selected state and the background are both set on every bind, which clears the
        // highlight left on a recycled row.
        holder.itemView.setBackgroundResource(position == selectedPosition ? R.color.editor_selected : android.R.color.transparent);
        // For example, linkRoot "root", folder "f1" and thumbnail "t.png" give "root/f1/t.png".
        Glide.with(activity).load(linkRoot + "/" + template.getFolderName() + "/" + template.getThumbnailImage())
                .into(holder.thumbnail);
    }

    @Override
    public int getItemCount() {
        return templates.size();
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public final ImageView thumbnail;

        public Holder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.template_thumb);
        }
    }
}
