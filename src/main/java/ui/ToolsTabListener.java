package ui;

import com.google.android.material.tabs.TabLayout;
import com.telvivo.multicollage.art.TemplateCollageActivity;

/** Tools tab row of a selected piece: every tap, also on the same tab again, applies that tool. */
public final class ToolsTabListener implements TabLayout.OnTabSelectedListener {
    public final TemplateCollageActivity activity;

    public ToolsTabListener(TemplateCollageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Only the position is passed on; the activity maps it to a tool.
        TemplateCollageActivity.selectToolsTab(activity, tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // Tapping the current tab applies its tool again, so a tool can be repeated without
        // switching tabs.
        TemplateCollageActivity.selectToolsTab(activity, tab.getPosition());
    }
}
