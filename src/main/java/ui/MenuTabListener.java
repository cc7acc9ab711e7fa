package ui;

import com.google.android.material.tabs.TabLayout;
import com.telvivo.multicollage.art.TemplateCollageActivity;

/** Top tab row of the editor: a tap (or a tap again) on a tab opens that panel. */
public final class MenuTabListener implements TabLayout.OnTabSelectedListener {
    public final TemplateCollageActivity activity;

    public MenuTabListener(TemplateCollageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Only the position is passed on; the activity decides what each tab opens.
        TemplateCollageActivity.selectTopTab(activity, tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // A second tap on the current tab opens its panel again, for example after the panel was
        // closed.
        TemplateCollageActivity.selectTopTab(activity, tab.getPosition());
    }
}
