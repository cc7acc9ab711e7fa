/*
 * Shows one category's templates in a two-column grid backed by this fragment's own
 * TemplateListAdapter. setData fills that adapter directly, so it works before or after
 * onCreateView; the view only attaches the same adapter instance. The span lookup asks the adapter
 * for each position's view type, so whether the ad row spans the full width depends on whether the
 * adapter has a native ad view at that moment.
 */
package template;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmeria.libs.collage.api.model.collage.ListData;
import com.telvivo.multicollage.art.R;

import v4.TemplateClickListener;

/** One category's page of the template list: a grid of its template thumbnails. */
public class TemplateFragment extends Fragment {
    /**
     * Number of grid columns, and also the span the ad row takes so that it fills a whole row.
     */
    public static final int COLUMNS = 2;

    public final TemplateListAdapter templateAdapter = new TemplateListAdapter();

    public void setData(ListData listData, TemplateClickListener listener) {
        templateAdapter.setData(listData.getData(), listener);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_template, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.rvTemplates);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), COLUMNS);
        // The native ad row spans the whole width.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With COLUMNS 2, a template cell takes span 1, so two templates share a row,
                // while the ad row at position 0 takes span 2 and stands alone.
                return templateAdapter.getItemViewType(position) == TemplateListAdapter.TYPE_AD
                        ? COLUMNS : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(templateAdapter);
        return view;
    }
}
