/*
 * Pages the template categories in a ViewPager2. Each page is the prebuilt TemplateFragment at
 * that index of the given list, and the page count is the list's size.
 */
package template;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;

/** The template list's pages: one given fragment per category. */
public class TemplatePagerAdapter extends FragmentStateAdapter {
    public final ArrayList<TemplateFragment> fragments;

    public TemplatePagerAdapter(FragmentManager fragmentManager, FragmentActivity activity,
                                ArrayList<TemplateFragment> fragments) {
        super(fragmentManager, activity.getLifecycle());
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Returns the stored instance rather than a new one, so the data set on it through setData
        // is what the page shows.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
