/*
 * Keeps the template screen's tabs and pages in step. When the pager settles on a page, the tab at
 * the same index is selected. That page's fragment then receives the category data at the same
 * index, together with the activity's item listener.
 */
package handlers;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.selmeria.libs.collage.api.model.collage.ListData;
import com.telvivo.multicollage.art.AllTemplateActivity;

import java.util.ArrayList;

import template.TemplateFragment;
import template.TemplatePagerAdapter;

/** A selected page selects its tab and fills its fragment with that category's templates. */
public class TemplatePageCallback extends ViewPager2.OnPageChangeCallback {
    private final AllTemplateActivity activity;
    private final ArrayList<ListData> listData;
    private final TemplatePagerAdapter adapter;

    public TemplatePageCallback(AllTemplateActivity activity, ArrayList<ListData> listData,
                                TemplatePagerAdapter adapter) {
        this.activity = activity;
        this.listData = listData;
        this.adapter = adapter;
    }

    @Override
    public void onPageSelected(int position) {
        // getTabAt returns null for an index that has no tab, so tab selection is skipped instead
        // of failing.
        TabLayout.Tab tab = activity.tabLayout.getTabAt(position);
        if (tab != null) {
            tab.select();
        }
        // This needs the adapter's fragments and listData to both be indexed by page position and
        // to reach this position.
        TemplateFragment fragment = adapter.fragments.get(position);
        fragment.setData(listData.get(position), activity.itemListener);
    }
}
