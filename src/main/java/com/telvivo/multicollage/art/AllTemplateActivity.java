/*
 * Shows collage templates as tabs over a ViewPager2, with one tab and one TemplateFragment page
 * per category. onCreate first builds a native-ad container and starts loading an ad into it. It
 * then uses the response JSON cached in preferences under "my_app_collage" if there is one.
 * Otherwise, when the network is available, it shows a loading indicator and enqueues the remote
 * request, whose callback is built around a CollageLoadListener holding this activity.
 * showTemplates turns a PhotoCollageResponse into tabs, pages, the shared link root and the
 * page-change callback. With no cache and no network, nothing is loaded and the pager stays empty.
 */
package com.telvivo.multicollage.art;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.Gson;
import com.google.android.material.tabs.TabLayout;
import com.selmeria.libs.collage.api.model.collage.ListData;
import com.selmeria.libs.collage.api.model.collage.PhotoCollageResponse;

import java.util.ArrayList;

import ads.NativeAdLoader;
import base.BaseActivity;
import handlers.CollageLoadListener;
import handlers.TemplatePageCallback;
import remote.CollageCallback;
import remote.CollageRepository;
import remote.PreferencesManager;
import retrofit2.Call;
import template.TemplateFragment;
import template.TemplateListAdapter;
import template.TemplatePagerAdapter;
import v4.TemplateClickListener;

public class AllTemplateActivity extends BaseActivity {

    public static final int DEFAULT_TAB_INDEX = 0;
    /**
     * Click listener for template items, built with this activity and passed along with the first
     * category's data in showTemplates.
     */
    public final TemplateClickListener itemListener = new TemplateClickListener(this);
    public PreferencesManager preferencesHelper;
    public ViewPager2 viewPager;
    public TabLayout tabLayout;
    public LinearLayout nativeAdContainer;

    /**
     * Needs viewPager and tabLayout, which onCreate finds before any call to this method.
     */
    public final void showTemplates(PhotoCollageResponse photoCollageResponse) {
        ArrayList<ListData> listData = photoCollageResponse.getListData();
        // Categories whose data is null get neither a tab nor a page, so tab and page positions match.
        if (listData != null) listData.removeIf(category -> category.getData() == null);
        // A missing list, or one where every category had null data, leaves the screen without
        // tabs or an adapter.
        if (listData == null || listData.size() == 0) return;
        // Static, so this root is shared by every TemplateListAdapter; the two parts are joined
        // with no separator added.
        TemplateListAdapter.linkRoot = photoCollageResponse.getLinkStart() + photoCollageResponse.getRootFolder();
        // Tabs are added in list order, so tab i corresponds to category i and to page i.
        for (int i = 0; i < listData.size(); i++) {
            ListData category = photoCollageResponse.getListData().get(i);
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(category.getNameEn());
            tabLayout.addTab(tab);
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public final void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public final void onTabSelected(TabLayout.Tab tab) {
                if (viewPager != null) {
                    // Selecting a tab moves the pager to the same index, which lines up because
                    // tabs and pages come from the same filtered list.
                    viewPager.setCurrentItem(tab.getPosition());
                }
            }

            @Override
            public final void onTabReselected(TabLayout.Tab tab) {

            }
        });

        ArrayList<TemplateFragment> listFragment = new ArrayList<>();
        for (int i = 0; i < listData.size(); i++) {
            // After the filter above, this gives one fragment per tab.
            if (listData.get(i).getData() != null) {
                listFragment.add(new TemplateFragment());
            }
        }
        TemplatePagerAdapter adapter = new TemplatePagerAdapter(getSupportFragmentManager(), this, listFragment);
// Set adapter
        viewPager.setAdapter(adapter);
        ListData firstCategory = listData.get(0);
        // Only the first page is filled eagerly; other pages are filled by the page callback
        // registered below.
        TemplateFragment collageFragment = adapter.fragments.get(0);
        if (collageFragment != null) {
// Thiết lập container cho quảng cáo
            if (nativeAdContainer != null) {
                // The ad view is attached to the first page's list adapter only if that adapter
                // already exists at this point.
                TemplateListAdapter templateAdapter = collageFragment.templateAdapter;
                if (templateAdapter != null) {
                    templateAdapter.nativeAdView = nativeAdContainer;
                }
            }
            if (firstCategory != null) {
                collageFragment.setData(firstCategory, itemListener);
            }
        }
        // The callback receives the same filtered list and adapter used for the tabs, keeping its
        // positions aligned with them.
        viewPager.registerOnPageChangeCallback(new TemplatePageCallback(this, listData, adapter));
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_all_template;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferencesHelper = new PreferencesManager(this);
// Thiết lập title
        setToolbarTitle(getString(R.string.tittle_template));
// Khởi tạo ViewPager2 và TabLayout
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.sliding_tabs);
        // The ad container is made first, so cached templates shown below already get it.
// Tải quảng cáo từ file XML
        View view = View.inflate(this, R.layout.layout_native_view, null);
        LinearLayout linearLayout = view.findViewById(R.id.viewNative);
        linearLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.color_primary));
        nativeAdContainer = linearLayout;
        NativeAdLoader.load(linearLayout, 3, R.layout.loading_ads_large, R.layout.native_admob_large);
// Kiểm tra dữ liệu trong SharedPreferences
        String cachedJson = preferencesHelper.preferences.getString("my_app_collage", null);
        if (cachedJson != null) {
            // Gson returns null for empty JSON text, so the result is checked before use.
            PhotoCollageResponse photoCollageResponse = new Gson().fromJson(cachedJson, PhotoCollageResponse.class);
            if (photoCollageResponse != null) {
                showTemplates(photoCollageResponse);
            }
        } else {
            if (CollageRepository.isNetworkAvailable(this)) {
                CollageRepository collageLoader = new CollageRepository(this);
                // The loading indicator is shown before the request is enqueued, so it is visible
                // for the whole request.
                showLoading(getString(R.string.str_loading));
                CollageLoadListener loadListener = new CollageLoadListener(this);
                Call<PhotoCollageResponse> call = collageLoader.api.getCollageData();
                if (call != null) {
                    call.enqueue(new CollageCallback(loadListener, collageLoader));
                }
            }
        }
    }
}
