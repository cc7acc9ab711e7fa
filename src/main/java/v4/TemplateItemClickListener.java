/*
 * Maps a tap on a list row to a template load. The tapped position picks the DataCollage from the
 * list given at construction. The same position, wrapped in a SelectedTemplate with the activity,
 * goes to loadCollageLayers.
 */
package v4;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.selmeria.libs.collage.api.model.collage.DataCollage;
import com.telvivo.multicollage.art.SelectedTemplate;
import com.telvivo.multicollage.art.TemplateCollageActivity;

import java.util.List;

import recycler.ItemClickSupport;

/** A tap in the editor's template strip loads that template's layers into the collage. */
public final class TemplateItemClickListener implements ItemClickSupport.OnItemClickListener {
    public final TemplateCollageActivity activity;
    public final List<DataCollage> templates;

    public TemplateItemClickListener(TemplateCollageActivity activity, List<DataCollage> templates) {
        this.activity = activity;
        this.templates = templates;
    }

    @Override
    public void onItemClicked(RecyclerView recyclerView, int position, View view) {
        // Position indexes templates directly, so the list must match the adapter's rows one for
        // one.
        activity.loadCollageLayers(templates.get(position), new SelectedTemplate(activity, position));
    }
}
