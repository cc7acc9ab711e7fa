/*
 * Runs the template collage editor. It reads a template description and path root from the launch
 * intent, builds the template strip from a cached category list, then loads each layer's mask or
 * frame image with Glide. Once onCollageReady sees loadedCount reach photoCount, it hands the
 * masks and frames to a CollageView; photos picked by the user come back through onActivityResult
 * and LoadPhotosTask, which builds one ShapePiece per shape. The top tab bar switches panels or
 * opens text editing and the photo picker, while the tools bar, shown while a piece is selected,
 * swaps, filters, crops or transforms that piece. SaveCollageTask renders pieces, frames and
 * stickers into a memory-capped bitmap on a background thread and saves it.
 */
package com.telvivo.multicollage.art;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.android.material.tabs.TabLayout;
import com.selmeria.libs.collage.api.model.collage.DataCollage;
import com.selmeria.libs.collage.api.model.collage.LayerObject;
import com.selmeria.libs.collage.api.model.collage.ListData;
import com.selmeria.libs.collage.api.model.collage.PhotoCollageResponse;
import com.telvivo.multicollage.art.editor.featuresfoto.sticker.adapter.RecyclerTabLayout;
import com.telvivo.multicollage.art.editor.featuresfoto.sticker.adapter.StickerTabAdapter;
import com.nqhuy.gpuimage.nativePort.CGENativeLibrary;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import ads.AdsManager;
import ads.InterstitialAds;
import anim.ViewAnimUtils;
import base.BaseActivity;
import base.CommonUtils;
import bitmap.BitmapUtils;
import collage.CollageView;
import collage.TemplateAdapter;
import crop.CropDialogFragment;
import dialog.SaveDialog;
import dialog.SaveDialogListener;
import filter.FilterDialogFragment;
import filter.FilterUtils;
import helper.AdsHelper;
import logging.Logger;
import observer.ActivityObserver;
import permission.PermissionUtils;
import ratio.AspectRatio;
import recycler.ItemClickSupport;
import settings.AppSettings;
import shape.ShapeData;
import shape.ShapeGroup;
import shape.ShapeLayout;
import shape.ShapePiece;
import sticker.EditableStickerView;
import textedit.TextEditorDialogFragment;
import textedit.TextProperty;
import tracking.UsageTracker;
import ui.ActivityObserverListener;
import ui.LoadingVisibilityRunnable;
import ui.MenuTabListener;
import ui.PermissionGrantedAction;
import ui.ScrollToTemplateRunnable;
import ui.StickerPagerAdapter;
import ui.StickerPickListener;
import ui.TextEditorListener;
import ui.ToolsTabListener;
import v4.FilterCallback;
import v4.TemplateItemClickListener;

public class TemplateCollageActivity extends BaseActivity implements View.OnClickListener {

    public RelativeLayout collageContainer;
    public RelativeLayout stickerLayout;
    public ConstraintLayout stickerContainer;

    public RecyclerView templateRecycler;

    public TemplateAdapter templateAdapter;
    public SaveDialog saveDialog;
    public TabLayout topTabLayout;
    public TabLayout toolsTabLayout;

    /**
     * Resets the per-template state, shows loading on the UI thread, and starts one asynchronous
     * load per layer: the default add-photo image, then each photo mask, then each frame. The slot
     * lists get one null entry per photo or frame layer, and each callback receives its index
     * within its own kind, not within listLayer. Example: layers photo, frame, photo give photo
     * indexes 0 and 1 and frame index 0. templateSelection is passed through to the callbacks;
     * onCreate passes null.
     */
    @SuppressLint("NotifyDataSetChanged")
    public final void loadCollageLayers(final DataCollage dataCollage, final SelectedTemplate templateSelection) {
        // Clearing matters when a new template replaces the current one: slots and the loaded
        // counter start again from empty.
        selectedPhotos.clear();
        selectedFrames.clear();
        loadedCount = 0;
        loadingFlag = false;
        runOnUiThread(new LoadingVisibilityRunnable(this, true));

        List<LayerObject> listLayer = dataCollage.getListLayer();
        if (listLayer == null) {
            return;
        }
        int size = listLayer.size();
        // photoCount counts every layer, photo, frame or any other type; onCollageReady waits for
        // loadedCount to reach it.
        photoCount = size;

        String folderName = dataCollage.getFolderName();
        List<String> photoUrls = new ArrayList<>();
        List<String> frameUrls = new ArrayList<>();

        for (int i = 0; i < size; i++) {
            LayerObject layerObject = listLayer.get(i);
            // A null layer ends the method before any load starts, since all loads are requested
            // after this loop.
            if (layerObject == null) {
                return;
            }
            // A layer of any other type gets no slot and no load but still counts in photoCount.
            if (layerObject.getType().equals("photo")) {
                photoUrls.add(buildImagePath(folderName, layerObject.getImageMask()));
                selectedPhotos.add(null);
            }
            if (layerObject.getType().equals("frame")) {
                frameUrls.add(buildImagePath(folderName, layerObject.getImageMask()));
                selectedFrames.add(null);
            }
        }

        // An android.resource URI built from the drawable's package, type and entry names lets
        // Glide load the bundled add-photo icon as a plain string.
        Uri defaultImageUri = new Uri.Builder()
                .scheme("android.resource")
                .authority(getResources().getResourcePackageName(R.drawable.ic_add_collage))
                .appendPath(getResources().getResourceTypeName(R.drawable.ic_add_collage))
                .appendPath(getResources().getResourceEntryName(R.drawable.ic_add_collage))
                .build();

        // Load default image
        loadImage(defaultImageUri.toString(), new DefaultImageCallback(this));

        // Load photos
        for (int i = 0; i < photoUrls.size(); i++) {
            loadImage(photoUrls.get(i),
                    new PhotoMaskCallback(this, i, templateSelection));
        }

        // Load frames
        for (int i = 0; i < frameUrls.size(); i++) {
            loadImage(frameUrls.get(i), new FrameLoadCallback(this, i, templateSelection));
        }
    }

    /**
     * Joins root, folder and file name with slashes and no escaping: with linkRoot "base", folder
     * "f1" and mask "m.png" the result is "base/f1/m.png".
     */
    public final String buildImagePath(String folderName, String imageUrl) {
        return linkRoot + "/" + folderName + "/" + imageUrl;
    }

    /**
     * Mode when no piece is selected; editListener sets mode to 1 otherwise, and onBackPressed and
     * updateTabVisibility branch on it.
     */
    public static final int DEFAULT_MODE = 0;
    /**
     * Set true only after a successful save; the exit dialog then finishes instead of saving
     * again.
     */
    public boolean collageSaved = false;

    /**
     * Tool panels, only one of them is shown at a time
     */
    public final ArrayList<View> toolViews = new ArrayList<>();
    /**
     * Panel shown under the top tabs: templateRecycler, stickerContainer, or null after the Text
     * tab. updateTabVisibility hides it while a piece is selected and restores it afterwards.
     */
    public View currentView;
    public CollageView collageView;

    /**
     * Passed only to a newly created CollageView in onCollageReady.
     */
    public final AspectRatio aspectRatio = new AspectRatio(9, 16);
    /**
     * The two tab bars; showOnly with this list shows one and hides the other.
     */
    public final ArrayList<TabLayout> tabLayouts = new ArrayList<>();
    /**
     * selected tool mode
     */
    public int mode;

    public String savedPath;

    /**
     * viewWidth and viewHeight are read from the editing area in onCollageReady and set the saved
     * image size; canvasWidth and canvasHeight size the sticker snapshot and start at 0.
     */
    public int viewWidth, viewHeight, canvasWidth = 0, canvasHeight = 0;

    public Bitmap previewBitmap = null;
    /**
     * One slot per photo layer and per frame layer, in layer order. onCollageReady copies them
     * into the CollageView, so clearing them for a new template does not empty the view's lists.
     */
    public final ArrayList<Bitmap> selectedPhotos = new ArrayList<>();
    public final ArrayList<Bitmap> selectedFrames = new ArrayList<>();

    /**
     * onCollageReady proceeds only once loadedCount is at least photoCount.
     */
    public int loadedCount = 0;
    public int photoCount;

    public boolean loadingFlag = false;

    /**
     * Installed on the CollageView in onCollageReady; links piece selection to the tab bars and
     * keeps photoBitmaps in step with edited pieces.
     */
    public final EditListener editListener = new EditListener() {
        @Override
        public void onPieceSelected(int index) {
            // Any index of 0 or more means a piece is selected; -1 returns to the default mode.
            mode = index >= 0 ? 1 : DEFAULT_MODE;
            updateTabVisibility(TemplateCollageActivity.this);
        }

        @Override
        public void onPhotoEdited(Bitmap bitmap) {
            int index = collageView.getShapeIndex();
            // A null result or an index outside photoBitmaps is ignored, so a slot with no picked
            // photo is never written.
            if (bitmap == null || index < 0 || photoBitmaps == null || index >= photoBitmaps.size()) {
                return;
            }
            // Both the list and the view are updated, since later filter and crop steps read the
            // bitmap from photoBitmaps.
            photoBitmaps.set(index, bitmap);
            collageView.setPiecePhoto(index, bitmap);
        }
    };

    /**
     * Sticker currently being edited; its edit state is turned off before switching panels or
     * saving.
     */
    public EditableStickerView inEditView;

    public AdsHelper adsHelper;

    public ActivityObserver lifecycleHelper;

    /**
     * Root used by buildImagePath, taken from the LINK_ROOT extra; onCreate stops early without
     * it.
     */
    public String linkRoot;

    /**
     * Registered with CGENativeLibrary in onCreate; it treats image names as asset paths.
     */
    public final CGENativeLibrary.LoadImageCallback loadImageCallback = new CGENativeLibrary.LoadImageCallback() {
        @Override
        public final Bitmap loadImage(String name, Object arg) {
            AssetManager assets = getAssets();
            InputStream stream;
            try {
                // A missing or unreadable asset yields null rather than an exception.
                stream = assets.open(name);
            } catch (IOException e) {
                return null;
            }
            // The stream is closed after decoding; a close failure is ignored because the bitmap
            // is already decoded.
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            try {
                stream.close();
            } catch (IOException ignored) {
            }
            return bitmap;
        }

        @Override
        public final void loadImageOK(Bitmap bitmap, Object arg) {
            // The bitmap is recycled here, so it must not be used after the library reports it
            // loaded.
            bitmap.recycle();
        }
    };

    @Override
    public final int getLayoutId() {
        return R.layout.activity_template_collage;
    }


    public RelativeLayout loadingView;

    public TextEditorDialogFragment textEditorFragment;

    /**
     * Sets up ads, dialogs, the lifecycle observer, buttons, the sticker pager and both tab bars,
     * then reads the template from the intent. A missing intent, a missing DATA_COLLAGE or
     * LINK_ROOT extra, JSON that parses to null, or no cached my_app_collage preference each
     * return before loadCollageLayers, leaving the screen without a collage. A missing category
     * list inside the cached response still loads the layers, just without a template strip.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        AppSettings.apply(this);
        super.onCreate(savedInstanceState);
        CGENativeLibrary.setLoadImageCallback(loadImageCallback, null);
        AdsManager.loadBanner(findViewById(R.id.banner_collage), 1, R.layout.loading_ads_banner, R.layout.native_admob_banner);
        adsHelper = new AdsHelper(this);
        loadingView = findViewById(R.id.loadingView);
        saveDialog = new SaveDialog(this);
        UsageTracker.track(getApplicationContext(), 0);
        // The observer keeps the listener list; onResume and onPause below forward to it.
        final ActivityObserver helper = new ActivityObserver(this);
        lifecycleHelper = helper;
        ActivityObserverListener observerListener = new ActivityObserverListener(this);
        helper.listeners.add(observerListener);

        TextView btnSaveCollage = findViewById(R.id.btnSaveMain);
        btnSaveCollage.setOnClickListener(this);
        View btnBack = findViewById(R.id.btnbackMain);
        btnBack.setOnClickListener(this);


        stickerContainer = findViewById(R.id.stickerLayoutCollage);
        templateRecycler = findViewById(R.id.recycleViewTemplate);
        collageContainer = findViewById(R.id.rlMainCollageView);
        // Only these two panels are in toolViews, so showOnly with this list switches between the
        // template strip and stickers.
        toolViews.add(templateRecycler);
        toolViews.add(stickerContainer);
        stickerLayout = findViewById(R.id.rlMainSticker);

// Cấu hình ViewPager cho sticker
        int stickerPacksCount = AppSettings.stickerPageCount;
        ViewPager stickerViewPager = findViewById(R.id.sticker_collage_viewpaper);
        StickerPickListener stickerPickListener = new StickerPickListener(this);

// Thiết lập Adapter cho ViewPager
        StickerPagerAdapter stickerPagerAdapter = new StickerPagerAdapter(this, stickerPacksCount, stickerPickListener);
        stickerViewPager.setAdapter(stickerPagerAdapter);

// Thiết lập RecyclerTabLayout
        RecyclerTabLayout recyclerTabLayout = findViewById(R.id.recycler_sticker_ab_layout_collage);
        StickerTabAdapter tabAdapter = new StickerTabAdapter(stickerViewPager, getApplicationContext());
        recyclerTabLayout.setUpWithAdapter(tabAdapter);
        recyclerTabLayout.setPositionThreshold(0.5f);
        recyclerTabLayout.setBackgroundColor(getResources().getColor(R.color.colorWhite));


        // The template strip is shown first, matching tab 0 of the top bar.
        currentView = templateRecycler;

        int innerColor = ContextCompat.getColor(this, R.color.textColorPrimary);
        topTabLayout = findViewById(R.id.tabs_menu);
        // Tab order matches the cases of selectTopTab: 0 Template, 1 Sticker, 2 Text, 3 Change.
        if (topTabLayout != null) {
            topTabLayout.setTabTextColors(innerColor, innerColor);
            topTabLayout.addTab(topTabLayout.newTab().setText("Template").setIcon(R.mipmap.ic_collage_white));
            topTabLayout.addTab(topTabLayout.newTab().setText("Sticker").setIcon(R.mipmap.ic_emoticon_white));
            topTabLayout.addTab(topTabLayout.newTab().setText("Text").setIcon(R.mipmap.ic_text_white));
            topTabLayout.addTab(topTabLayout.newTab().setText("Change").setIcon(R.mipmap.ic_image_grey));
            topTabLayout.addOnTabSelectedListener(new MenuTabListener(this));
        }
        innerColor = ContextCompat.getColor(this, R.color.colorWhite);
        toolsTabLayout = findViewById(R.id.itemTabsTools);
        // Eleven tabs, indexes 0 to 10, matching the cases of selectToolsTab.
        if (toolsTabLayout != null) {
            toolsTabLayout.setTabTextColors(innerColor, innerColor);
            toolsTabLayout.addTab(toolsTabLayout.newTab().setText("Swap").setIcon(R.mipmap.ic_swap_horizontal_white));
            toolsTabLayout.addTab(toolsTabLayout.newTab().setText("Filter").setIcon(R.mipmap.ic_filter_white));
            toolsTabLayout.addTab(toolsTabLayout.newTab().setText("Crop").setIcon(R.mipmap.ic_crop_white));
            toolsTabLayout.addTab(toolsTabLayout.newTab().setText("Fill").setIcon(R.mipmap.ic_fullscreen_white));
            toolsTabLayout.addTab(toolsTabLayout.newTab().setText("Inside").setIcon(R.mipmap.ic_fullscreen_exit_white));
            toolsTabLayout.addTab(toolsTabLayout.newTab().setText("Left").setIcon(R.mipmap.ic_rotate_left_white));
            toolsTabLayout.addTab(toolsTabLayout.newTab().setText("Right").setIcon(R.mipmap.ic_rotate_right_white));
            toolsTabLayout.addTab(toolsTabLayout.newTab().setText("horizontal").setIcon(R.mipmap.ic_flip_h_white));
            toolsTabLayout.addTab(toolsTabLayout.newTab().setText("Vertical").setIcon(R.mipmap.ic_flip_v_white));
            toolsTabLayout.addTab(toolsTabLayout.newTab().setText("Zoom In").setIcon(R.mipmap.ic_plus_circle_white));
            toolsTabLayout.addTab(toolsTabLayout.newTab().setText("Zoom Out").setIcon(R.mipmap.ic_minus_circle_white));
            toolsTabLayout.addOnTabSelectedListener(new ToolsTabListener(this));
        }

        tabLayouts.add(topTabLayout);
        tabLayouts.add(toolsTabLayout);
        // Banner, tool root and loading view are raised in that order, so the loading view ends on
        // top.
        findViewById(R.id.banner_collage).bringToFront();
        findViewById(R.id.root_tool_view).bringToFront();
        loadingView.bringToFront();

        Intent intent = getIntent();
        if (intent == null) return;

        String dataCollageJson = intent.getStringExtra("DATA_COLLAGE");
        linkRoot = intent.getStringExtra("LINK_ROOT");
        if (dataCollageJson == null || linkRoot == null) return;

        DataCollage dataCollage = new Gson().fromJson(dataCollageJson, DataCollage.class);
        if (dataCollage == null) return;

        // The template strip is built from the category list cached under my_app_collage.
        String myListDataStr = adsHelper.preferences.getString("my_app_collage", null);
        if (myListDataStr == null) {
            return;
        }
        PhotoCollageResponse objPhotoCollageResponse = new Gson().fromJson(myListDataStr, PhotoCollageResponse.class);

        if (objPhotoCollageResponse == null) return;
        List<ListData> lstListData = objPhotoCollageResponse.getListData();
        if (lstListData != null) {
            ListData selectedCategory = null;
            // No break: if several categories share the folder name, the last match wins, and the
            // id search below works the same way.
            for (ListData data : lstListData) {
                if (Objects.equals(data.getFolderName(), dataCollage.getCategory())) {
                    selectedCategory = data;
                }
            }
            if (selectedCategory != null) {
                ArrayList<DataCollage> dataCollages = selectedCategory.getData();
                if (dataCollages != null) {
                    int collageIndex = -1;
                    for (int i = 0; i < dataCollages.size(); i++) {
                        if (dataCollage.getId() == dataCollages.get(i).getId()) {
                            collageIndex = i;
                        }
                    }
                    templateAdapter = new TemplateAdapter(this, dataCollages, linkRoot);

                    // When the launched template is in the list it becomes the selected row;
                    // notifying both old and new positions redraws both highlights.
                    if (collageIndex != -1) {
                        int prePosition = templateAdapter.selectedPosition;
                        templateAdapter.selectedPosition = collageIndex;
                        templateAdapter.notifyItemChanged(prePosition);
                        templateAdapter.notifyItemChanged(templateAdapter.selectedPosition);
                        collageIndex = templateAdapter.selectedPosition;

                        // Posted, so the scroll runs after this method returns, when the layout
                        // manager and adapter set below are already in place.
                        templateRecycler.post(new ScrollToTemplateRunnable(this, collageIndex));
                    }

                    LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
                    templateRecycler.setLayoutManager(layoutManager);
                    templateRecycler.setAdapter(templateAdapter);
                    // The click listener receives the same list the adapter shows.
                    ItemClickSupport.addTo(templateRecycler).onItemClickListener =
                            new TemplateItemClickListener(this, dataCollages);
                }
            }
        }
        // No selection is passed, as the strip highlight was already set above.
        loadCollageLayers(dataCollage, null);
    }

    /**
     * Listener attached to the collage view
     */
    public interface EditListener {
        /** A piece was selected (index), or the selection cleared (-1). */
        void onPieceSelected(int index);

        /** The selected piece's photo after a filter or crop. */
        void onPhotoEdited(Bitmap bitmap);
    }

    /**
     * Template chosen in the template list
     */
    public interface TemplateSelection {

    }

    /**
     * Receiver for one loadImage request; ImageTarget forwards a ready bitmap to onImageLoaded and
     * a failure to onImageFailed.
     */
    public interface ImageLoadCallback {

        void onImageLoaded(Bitmap bitmap);

        void onImageFailed();
    }

    /**
     * Holds every target made by loadImage, keeping a reference to each for the activity's life.
     */
    public final ArrayList<ImageTarget> imageTargets = new ArrayList<>();

    /**
     * Starts an asynchronous bitmap load of url, a path or resource URI, through Glide bound to
     * this activity, with automatic disk caching; the result reaches callback through a new
     * ImageTarget.
     */
    public final void loadImage(final String url, final ImageLoadCallback callback) {
        final ImageTarget target = new ImageTarget(callback);

        Glide.with(this).asBitmap().load(url).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(target);

        imageTargets.add(target);
    }

    /**
     * With a piece selected (mode 1), back only clears the selection. Otherwise the save dialog is
     * shown and told whether the collage is saved: its save action finishes if so and runs
     * saveCollage if not, and its exit action finishes without saving.
     */
    @Override
    public final void onBackPressed() {
        if (mode == 1) {
            collageView.clearSelection();
        } else {
            final SaveDialogListener exitDialogListener = new SaveDialogListener() {
                @Override
                public void onSave() {
                    if (collageSaved) {
                        finish();
                    } else {
                        saveCollage();
                    }
                }

                @Override
                public void onExit() {
                    finish();
                }
            };

            saveDialog.setSaved(collageSaved);
            saveDialog.listener = exitDialogListener;
            saveDialog.show();
        }
    }

    /**
     * Without storage permission, asks for it with PermissionGrantedAction code 1 and does not
     * save in this call. With permission, it needs a CollageView and at least one decoded photo
     * before starting SaveCollageTask, otherwise it shows an image-not-found toast.
     */
    public final void saveCollage() {
        if (isPermissionMissing(BaseActivity.getSavePermissions())) {
            askPermissions(new PermissionGrantedAction(this, 1), BaseActivity.getSavePermissions());
        } else {
            if (collageView == null || photoBitmaps == null || photoBitmaps.size() <= 0) {
                CommonUtils.showToast(getApplicationContext(), getString(R.string.str_image_not_found));
                return;
            }
            new SaveCollageTask().execute();
        }
    }

    @SuppressLint({"ResourceType", "NonConstantResourceId"})
    @Override
    public void onClick(View view) {
        // Clicks are dropped while isClickBlocked returns true; both tab handlers start with the
        // same guard.
        if (isClickBlocked()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btnSaveMain:
                saveCollage();
                break;
            case R.id.btnbackMain:
                onBackPressed();
                break;
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 233 is the request code openPhotoPicker uses; photoBitmaps is emptied first because
        // LoadPhotosTask appends to it.
        if (resultCode == RESULT_OK && requestCode == 233 && data != null && data.getExtras() != null) {
            if (photoBitmaps != null) {
                photoBitmaps.clear();
            }
            new LoadPhotosTask().execute(data.getExtras());
        }
    }

    /**
     * Filter thumbnails cached across LoadFilterTask runs: filled on the first run, then reused.
     */
    public final ArrayList filterBitmaps = new ArrayList<>();

    /**
     * Picked file paths in the order the picker returned them; the two-piece swap swaps them along
     * with the pieces.
     */
    public List<String> selectedPaths = new ArrayList<>();

    /**
     * Decoded picked photos, indexed like the collage pieces; null until the first LoadPhotosTask
     * run creates it.
     */
    public List<Bitmap> photoBitmaps;

    /**
     * Handles the top bar: 0 shows the template strip, 1 the sticker panel, 2 hides both panels
     * and opens the text editor, 3 opens the photo picker and keeps the current panel. Nothing
     * happens before a CollageView exists, and any sticker in edit is released first.
     */
    @SuppressLint("ResourceType")
    public static void selectTopTab(TemplateCollageActivity activity, int index) {
        if (activity.isClickBlocked()) {
            return;
        }
        if (activity.collageView == null) {
            return;
        }
        if (activity.inEditView != null) {
            activity.inEditView.setInEdit(false);
        }
        switch (index) {
            case 0:
                ViewAnimUtils.showOnly(activity.templateRecycler, activity.toolViews);
                activity.currentView = activity.templateRecycler;
                if (activity.inEditView != null) {
                    activity.inEditView.setInEdit(false);
                }
                break;
            case 1:
                ViewAnimUtils.showOnly(activity.stickerContainer, activity.toolViews);
                activity.currentView = activity.stickerContainer;
                break;

            case 3:
                activity.openPhotoPicker();
                break;
            case 2:
                ViewAnimUtils.showOnly(null, activity.toolViews);
                activity.currentView = null;
                // Each Text tap opens a fresh editor with default text properties, kept in
                // textEditorFragment.
                final TextProperty property = TextProperty.createDefault();
                final TextEditorDialogFragment fragment = new TextEditorDialogFragment();
                fragment.textProperty = property;
                fragment.show(activity.getSupportFragmentManager(), "n");
                activity.textEditorFragment = fragment;
                fragment.listener = new TextEditorListener(activity);


                break;
        }
    }

    /**
     * MIN_COUNT and MAX_COUNT are both the number of photo slots, so the picker is asked for
     * exactly as many photos as the template has masks.
     */
    public final void openPhotoPicker() {
        final Bundle bundle = new Bundle();
        final Intent intent = new Intent();
        bundle.putInt("MAX_COUNT", selectedPhotos.size());
        bundle.putInt("MIN_COUNT", selectedPhotos.size());

        bundle.putBoolean("PREVIEW_ENABLED", false);
        bundle.putString("COLLAGE_STYLE", "TEMPLATE");
        bundle.putString("MAIN_ACTIVITY", "TEMPLATE_IMAGES");
        bundle.putBoolean("SHOW_CAMERA", false);


        // On API 33 and later READ_MEDIA_IMAGES is checked instead of READ_EXTERNAL_STORAGE.
        // Without it, permission is requested with code 2 and the picker is not opened in this
        // call; with it, the picker starts for result 233.
        int storagePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            storagePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES);
        }
        boolean check = storagePermission == PackageManager.PERMISSION_GRANTED;
        if (!check) {
            ActivityCompat.requestPermissions(this, PermissionUtils.STORAGE_PERMISSIONS, 2);
        }
        if (check) {
            intent.setClass(this, PhotoPickerActivityNew.class);
            intent.putExtras(bundle);
            this.startActivityForResult(intent, 233);
        }
    }

    /**
     * Acts only on the selected piece: it returns unless that piece's index is within photoBitmaps
     * and the CollageView is not busy. For example, with 3 pieces but 2 decoded photos, selecting
     * piece 2 makes every tool do nothing.
     */
    @SuppressLint({"WrongThread", "NonConstantResourceId"})
    public static void selectToolsTab(TemplateCollageActivity activity, int index) {
        if (activity.isClickBlocked()) {
            return;
        }
        if (activity.collageView.getShapeIndex() < 0) {
            return;
        }
        if (activity.photoBitmaps == null) {
            return;
        }
        if (activity.collageView.getShapeIndex() >= activity.photoBitmaps.size()) {
            return;
        }

        if (activity.collageView.busy) {
            return;
        }
        switch (index) {
            case 0:
                // With exactly two pieces the swap happens at once and selectedPaths follows it;
                // otherwise a toast is shown and the view enters swap mode.
                if (activity.collageView.shapeGroup.pieces.length == 2) {
                    activity.collageView.swapPieces(0, 1);
                    Collections.swap(activity.selectedPaths, 0, 1);
                } else {
                    CommonUtils.showToast(activity, activity.getResources().getString(R.string.strSWAP));
                    activity.collageView.setSwapMode(true);
                }
                break;
            case 1:
                // Filter and crop both start from the selected piece's entry in photoBitmaps, and
                // their callbacks wrap collageView.listener.
                activity.new LoadFilterTask(activity.photoBitmaps.get(activity.collageView.getShapeIndex()),
                        new FilterCallback(activity.collageView.listener)).execute();
                break;
            case 2:
                CropDialogFragment.showDialog(activity, new CropPieceCallback(activity.collageView.listener),
                        activity.photoBitmaps.get(activity.collageView.getShapeIndex()));
                break;
            case 3:
                // The remaining tabs pass a code to setShapeScaleMatrix that is not the tab index:
                // Fill 1, Inside 0, Left 3, Right 2, horizontal 4, Vertical 5, Zoom In 8, Zoom Out
                // 9.
                activity.collageView.setShapeScaleMatrix(1);
                break;
            case 4:
                activity.collageView.setShapeScaleMatrix(0);
                break;
            case 5:
                activity.collageView.setShapeScaleMatrix(3);
                break;
            case 6:
                activity.collageView.setShapeScaleMatrix(2);
                break;
            case 7:
                activity.collageView.setShapeScaleMatrix(4);
                break;
            case 8:
                activity.collageView.setShapeScaleMatrix(5);
                break;
            case 9:
                activity.collageView.setShapeScaleMatrix(8);
                break;
            case 10:
                activity.collageView.setShapeScaleMatrix(9);
                break;
        }
    }

    /**
     * Each branch runs only while its bar is hidden, so repeat calls in the same mode do not
     * animate again. Entering mode 1 shows the tools bar and hides the current panel; leaving it
     * shows the top bar and, after a post, brings back currentView, which is null after the Text
     * tab, so then every panel stays hidden.
     */
    public static void updateTabVisibility(TemplateCollageActivity activity) {
        if (activity.mode == 1) {
            if (activity.toolsTabLayout.getVisibility() != View.VISIBLE) {
                ViewAnimUtils.showOnly(activity.toolsTabLayout, activity.tabLayouts);
                ViewAnimUtils.hide(activity.currentView);
            }
        } else if ((activity.topTabLayout.getVisibility() != View.VISIBLE)) {
            ViewAnimUtils.showOnly(activity.topTabLayout, activity.tabLayouts);
            activity.topTabLayout.post(() -> ViewAnimUtils.showOnly(activity.currentView, activity.toolViews));
        }
    }

    /**
     * Builds filter thumbnails off the main thread, then opens the filter dialog for sourceBitmap.
     * The thumbnails come from a 120 by 120 center crop of the first run's source only, because
     * filterBitmaps is filled once and later runs return it unchanged.
     */
    public final class LoadFilterTask extends AsyncTask<Void, Void, List> {

        public final FilterDialogFragment.OnFilterListener filterPiece;
        public final Bitmap sourceBitmap;

        public LoadFilterTask(final Bitmap sourceBitmap, FilterCallback callback) {
            filterPiece = callback;
            this.sourceBitmap = sourceBitmap;
        }

        @Override
        public final void onPreExecute() {
            // Loading is shown only when thumbnails must be built; onPostExecute hides it either
            // way.
            if (filterBitmaps.size() == 0) {
                showLoading(getString(R.string.str_loading));
            }
        }

        @Override
        public final List doInBackground(final Void... voids) {
            if (filterBitmaps.size() == 0) {
                final Bitmap bitmap = ThumbnailUtils.extractThumbnail(sourceBitmap,
                        120, 120);
                final List thumbFilters = FilterUtils.getFilterThumbnails(bitmap);
                filterBitmaps.addAll(thumbFilters);
            }
            return filterBitmaps;
        }

        @Override
        public final void onPostExecute(final List bitmaps) {
            hideLoading();
            // An empty list opens no dialog; an exception while showing the dialog is logged, not
            // rethrown.
            if (bitmaps != null && bitmaps.size() >= 1) {
                try {
                    FilterDialogFragment.showDialog(TemplateCollageActivity.this, filterPiece, sourceBitmap, bitmaps);
                } catch (Exception e) {
                    Logger.DEFAULT.log("LoadFilterBitmapForCurrentPiece = " + e.getMessage());
                }
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        lifecycleHelper.onResume();
    }

    /**
     * Returns until loadedCount reaches photoCount. Past that point it hides loading and stops
     * with a toast if the template has no photo slots; otherwise it measures the editing area,
     * updates the existing CollageView or creates one from copies of the slot lists, moves the
     * template highlight when sel is given, and adds the view to the container.
     */
    @SuppressLint("NotifyDataSetChanged")
    public static void onCollageReady(TemplateCollageActivity activity, final TemplateSelection sel) {
        if (activity.loadedCount < activity.photoCount) {
            return;
        }
        activity.runOnUiThread(new LoadingVisibilityRunnable(activity, false));
        if (activity.selectedPhotos.size() == 0) {
            CommonUtils.showToast(activity.getApplicationContext(), activity.getString(R.string.str_image_error));
            return;
        }
        // The container is emptied first because the same CollageView is added again below, and a
        // view can have only one parent.
        if (activity.collageContainer.getChildCount() > 0) {
            activity.collageContainer.removeAllViews();
        }
        RelativeLayout layoutRoot = activity.findViewById(R.id.rlMainMainViewEdit);
        // These sizes can still be 0 if the area has not been laid out; LayoutSizeRunnable is
        // posted with the same view to run later on the UI thread.
        activity.viewHeight = layoutRoot.getHeight();
        activity.viewWidth = layoutRoot.getWidth();

        layoutRoot.post(new LayoutSizeRunnable(activity, layoutRoot));

        if (activity.collageView != null) {
            // New list copies are passed so that later clears of the slot lists leave the view's
            // lists intact.
            activity.collageView.setMaskBitmaps(new ArrayList<>(activity.selectedPhotos));
            activity.collageView.setFrameBitmap(new ArrayList<>(activity.selectedFrames));
            activity.collageView.setmBitmapList(activity.photoBitmaps);
        } else {
            final ArrayList<Bitmap> collageviewBitmaps = new ArrayList<>(activity.selectedPhotos);
            final ArrayList<Bitmap> frames = new ArrayList<>(activity.selectedFrames);
            final Bitmap previewBitmap = activity.previewBitmap;

            activity.collageView = new CollageView(activity, collageviewBitmaps, frames, previewBitmap, activity.viewWidth,
                    activity.viewHeight, activity.aspectRatio);
        }
        // sel must be a SelectedTemplate; the highlight moves in its activity's adapter, redrawing
        // the old and new rows.
        if (sel != null) {
            SelectedTemplate selected = (SelectedTemplate) sel;
            TemplateAdapter adapter = selected.activity.templateAdapter;
            int previousPosition = adapter.selectedPosition;
            adapter.selectedPosition = selected.position;
            adapter.notifyItemChanged(previousPosition);
            adapter.notifyItemChanged(adapter.selectedPosition);
        }
        activity.collageView.setListener(activity.editListener);
        activity.collageContainer.addView(activity.collageView);
    }

    /**
     * Decodes the picked photos and rebuilds the collage pieces from them. Its photoCount is the
     * number of decoded bitmaps, separate from the activity's layer count.
     */
    public final class LoadPhotosTask extends AsyncTask<Bundle, Void, Void> {
        public int photoCount = 0;

        @Override
        public final void onPreExecute() {
            // Cleared on the main thread; doInBackground then replaces the list with the picker's.
            selectedPaths.clear();
            showLoading(getString(R.string.str_loading));
        }

        @Override
        public final Void doInBackground(final Bundle... params) {
            Bundle bundle = params[0];
            if (bundle != null) {
                selectedPaths = bundle.getStringArrayList("SELECTED_PHOTOS");
                if (selectedPaths == null) {
                    return null;
                }
                int count = selectedPaths.size();
                ArrayList<Bitmap> decodedBitmaps = new ArrayList<>();
                // The decode size is computed for at least 3 photos, so one or two picks decode at
                // the same size as three.
                int maxSize = Math.max(count, 3);
                int targetSize = BitmapUtils.getTargetSize(maxSize);
                for (int i = 0; i < count; i++) {
                    String filePath = selectedPaths.get(i);
                    Bitmap bitmap = BitmapUtils.decodeBitmap(filePath, targetSize, false);
                    // Files that fail to decode are skipped, so photoBitmaps can be shorter than
                    // selectedPaths and later photos shift down: with paths A, B, C and B
                    // unreadable, piece 1 gets C.
                    if (bitmap != null) {
                        decodedBitmaps.add(bitmap);
                    }
                }
                photoCount = decodedBitmaps.size();
                // Appended to rather than replaced; onActivityResult clears the list before this
                // task starts.
                if (photoBitmaps == null) {
                    photoBitmaps = new ArrayList<>();
                }
                for (int i = 0; i < photoCount; i++) {

                    photoBitmaps.add(decodedBitmaps.get(i));
                }
            }
            return null;
        }

        @Override
        public final void onPostExecute(final Void result) {
            super.onPostExecute(result);
            hideLoading();
            if (photoBitmaps == null || photoBitmaps.size() == 0) {
                CommonUtils.showToast(getApplicationContext(), getString(R.string.str_image_error));
                return;
            }
            if (collageView == null) {
                return;
            }
            // prepare runs after photos are set. Without a ShapeLayout, one is made with width
            // ratio.x times baseSize, so 0.75 and 1000 give 750.
            collageView.photos = photoBitmaps;
            collageView.prepare();
            PointF ratio = collageView.getRatio();
            if (collageView.shapeLayout == null) {
                List<Bitmap> masks = collageView.maskBitmaps;
                int layoutWidth = (int) (ratio.x * collageView.baseSize);
                collageView.shapeLayout = new ShapeLayout(layoutWidth, masks);
            }
            ShapeData shapeData = collageView.shapeLayout.data;
            int shapeCount = shapeData.shapes.size();
            List<Bitmap> shapeMasks = shapeData.masks;
            ShapePiece[] pieces = new ShapePiece[shapeCount];
            boolean allShapesBuilt = true;
            // Each shape becomes a piece: with a decoded photo at the same index it shows that
            // photo, otherwise the placeholder with hasPhoto false. With 3 shapes and 2 photos,
            // pieces 0 and 1 get photos and piece 2 the placeholder.
            for (int i = 0; i < shapeCount; i++) {
                // A missing mask or placeholder leaves the current shapes untouched
                if (shapeMasks.get(i) == null || collageView.placeholder == null) {
                    allShapesBuilt = false;
                    break;
                }
                List<Bitmap> photos = collageView.photos;
                if (photos != null && i < photos.size() && collageView.photos.get(i) != null) {
                    pieces[i] = new ShapePiece(shapeData.shapes.get(i), collageView.photos.get(i),
                            collageView.offsetX, collageView.offsetY, shapeMasks.get(i), collageView.baseSize);
                    pieces[i].hasPhoto = true;
                } else {
                    pieces[i] = new ShapePiece(shapeData.shapes.get(i), collageView.placeholder,
                            collageView.offsetX, collageView.offsetY, shapeMasks.get(i), collageView.baseSize);
                    pieces[i].hasPhoto = false;
                }
            }
            // Bounds, group and selection are replaced only when every piece was built; the stored
            // selected index is applied only if it is in range.
            if (allShapesBuilt) {
                collageView.bounds = CollageView.computeBounds(pieces);
                ShapeGroup group = new ShapeGroup(pieces);
                int selectedIndex = shapeData.selectedIndex;
                if (selectedIndex >= 0 && selectedIndex < pieces.length) {
                    group.selectedIndex = selectedIndex;
                }
                collageView.shapeGroup = group;
                collageView.postInvalidate();
            }
            // Adding mode is turned off whether or not the pieces were rebuilt.
            collageView.setAdding(false);


        }
    }

    /**
     * Renders the collage to a bitmap and saves it. The main thread clears selection, closes the
     * sticker panel and snapshots the sticker layer; the background thread draws pieces, frames
     * and that snapshot at output size; the main thread then registers the saved file.
     */
    public final class SaveCollageTask extends AsyncTask<Void,
            Void, Void> {
        public final TemplateCollageActivity activity = TemplateCollageActivity.this;
        private Bitmap stickerCanvasBitmap = null;

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            collageView.clearSelection();
            if (stickerContainer != null && stickerContainer.isShown()) {
                ViewAnimUtils.hide(stickerContainer);
            }

            if (inEditView != null) {
                inEditView.setInEdit(false);
            }

            showLoading(getString(R.string.str_saving));
            // The sticker layer is a view, so it is drawn here on the main thread.
            if (stickerLayout != null && stickerLayout.getChildCount() != 0) {
                // canvasWidth and canvasHeight must be positive here, as createBitmap rejects zero
                // sizes, and they start at 0.
                stickerCanvasBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
                final Canvas stickerCanvas = new Canvas(stickerCanvasBitmap);
                stickerLayout.draw(stickerCanvas);
            }
        }


        @Override
        public final Void doInBackground(Void... voids) {
            // Nothing is drawn or saved while the view size is still 0.
            if (viewWidth != 0 && viewHeight != 0) {
                CollageView view = collageView;
                // Worked example: viewWidth 1080, viewHeight 1920, widthRatio 1, heightRatio 1.5
                // give maxOutputSide 2880; if available memory is 300,000,000 the limit is about
                // 3162, so outputSide is 2880. The collage is 1080 by 1620, scale is 2880/1620,
                // about 1.78, and the output is 1920 by 2880.
                float maxOutputSide = Math.max(viewWidth, viewHeight) * view.heightRatio;
                // Output size is capped by the available memory
                int memoryLimit = (int) Math.sqrt(BitmapUtils.getAvailableMemory() / 30.0F);
                int outputSide = (int) (memoryLimit > 0 ? Math.min(memoryLimit, maxOutputSide) : maxOutputSide);
                float width = viewWidth;
                int collageWidth = (int) (view.widthRatio * width);
                int collageHeight = (int) (view.heightRatio * width);
                // scale makes the longer collage side equal outputSide.
                float scale = (float) outputSide / Math.max(collageWidth, collageHeight);
                float collageWidthF = collageWidth;
                int outputWidth = Math.round(collageWidthF * scale);
                float collageHeightF = collageHeight;
                int outputHeight = Math.round(collageHeightF * scale);
                Bitmap collageBitmap = Bitmap.createBitmap(outputWidth, outputHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(collageBitmap);
                ShapeGroup group = view.shapeGroup;
                Matrix matrix = new Matrix();
                matrix.reset();
                // This first matrix, scale only, places the background rectangle over the whole
                // collage.
                matrix.preScale(scale, scale);
                canvas.setMatrix(matrix);
                canvas.drawRect(0.0F, 0.0F, collageWidthF, collageHeightF, view.backgroundPaint);
                float zoom = view.zoom;
                // For the pieces, the view's zoom is added around the output center and the view
                // offset is subtracted before any scaling.
                matrix.postScale(zoom, zoom, outputWidth / 2, outputHeight / 2);
                matrix.preTranslate(-view.offsetX, -view.offsetY);
                canvas.setMatrix(matrix);
                // All drawing below goes into one offscreen layer, composited by restoreToCount;
                // its bounds come from the view size divided by zoom plus the offset.
                int saveLayer = canvas.saveLayer(-viewWidth / zoom, -viewHeight / zoom,
                        width / zoom + view.offsetX, viewHeight / zoom + view.offsetY, null, Canvas.ALL_SAVE_FLAG);
                if (group != null) {
                    for (int i = 0; i < group.pieces.length; i++) {
                        boolean selected = i == group.selectedIndex;
                        ShapePiece piece = group.pieces[i];
                        // Placeholder pieces are skipped, so empty slots stay blank in the saved
                        // image.
                        if (piece.hasPhoto) {
                            piece.draw(canvas, saveLayer, selected);
                        }
                    }
                }
                // Frames are drawn over the pieces, each stretched to frameRect; recycled frames
                // are skipped.
                for (Bitmap frame : view.frames) {
                    if (frame != null && !frame.isRecycled()) {
                        canvas.drawBitmap(frame, null, view.frameRect, view.framePaint);
                    }
                }
                // The sticker snapshot is scaled to output size and drawn with an identity matrix,
                // so zoom and offset do not move it.
                if (stickerCanvasBitmap != null && !stickerCanvasBitmap.isRecycled()) {
                    matrix.reset();
                    canvas.setMatrix(matrix);
                    canvas.drawBitmap(Bitmap.createScaledBitmap(stickerCanvasBitmap, outputWidth, outputHeight, false),
                            matrix, null);
                }
                canvas.restoreToCount(saveLayer);
                // The returned path, or null, is what onPostExecute checks.
                savedPath = CommonUtils.saveBitmap(TemplateCollageActivity.this, collageBitmap);
            }
            return null;
        }

        @Override
        public final void onPostExecute(Void result) {
            super.onPostExecute(result);

            // A null path only hides loading; otherwise the collage is marked saved, the media
            // scanner is asked to index the file, and an interstitial is shown followed by
            // AfterSaveAction.
            if (savedPath == null) {
                hideLoading();
            } else {
                collageSaved = true;
                MediaScannerConnection.scanFile(TemplateCollageActivity.this, new String[]{savedPath}, null, null);
                InterstitialAds.showThen(new AfterSaveAction(this));
            }
        }

    }


    @Override
    public final void onPause() {
        super.onPause();
        lifecycleHelper.onPause();
    }
}
