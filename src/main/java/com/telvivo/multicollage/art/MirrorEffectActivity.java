/*
 * Screen that edits one photo through MirrorSetupRunnable and FilterFragment and saves the
 * rendered result. onCreate registers an asset loader with CGENativeLibrary and wires the save
 * button, bottom menu, exit dialog and a banner ad. If the intent carries a "SELECTED_PHOTOS"
 * path, it then loads that photo with PhotoLoadTask. Bitmaps arriving through onBitmapReady or
 * onBitmapSelected go to applyEffect, which posts a MirrorSetupRunnable sized to the content view.
 * The filter item builds thumbnails once and opens FilterFragment. Saving checks storage
 * permissions, renders contentRoot to a bitmap, writes it in the background and sets saved, which
 * the back-press dialog uses to choose between finishing and saving.
 */
package com.telvivo.multicollage.art;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.nqhuy.gpuimage.nativePort.CGENativeLibrary;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import ads.AdGate;
import ads.NativeAdLoader;
import base.BaseActivity;
import base.BitmapSaver;
import dialog.SaveExitDialog;
import dialog.SaveExitListener;
import editor.EditorFragment;
import filter.FilterFragment;
import filter.FilterThumbnails;
import handlers.MirrorSetupRunnable;
import handlers.PermissionGrantedAction;
import handlers.PhotosLoadedListener;
import loader.PhotoLoadTask;
import mirror.MirrorProcessor;
import mirror.MirrorView;
import ui.ScreenSetup;

public class MirrorEffectActivity extends BaseActivity implements View.OnClickListener, EditorFragment.BitmapListener, FilterFragment.FilterListener
{
    public static final int DEFAULT_EFFECT_INDEX = 0;
    /**
     * Registered with CGENativeLibrary in onCreate; loadImage opens the given path from the app's
     * assets and decodes it.
     */
    public final CGENativeLibrary.LoadImageCallback imageLoadCallback = new CGENativeLibrary.LoadImageCallback() {
        @Override
        public final Bitmap loadImage(String path, Object arg) {
            InputStream stream;
            AssetManager assets = MirrorEffectActivity.this.getAssets();
            try {
                stream = assets.open(path);
            } catch (IOException e) {
                // A missing asset yields null instead of an exception; BitmapFactory.decodeStream
                // likewise returns null for undecodable data.
                return null;
            }
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            try {
                stream.close();
            } catch (IOException ignored) {
            }
            return bitmap;
        }

        @Override
        public void loadImageOK(Bitmap bmp, Object arg) {
            // Once passed here the bitmap is recycled and can no longer be drawn.
            bmp.recycle();
        }
    };
    public final ArrayList effectList = new ArrayList();
    public RelativeLayout contentRoot;
    public Bitmap sourceBitmap;
    public SaveExitDialog exitDialog;
    public MirrorView effectView;
    public MirrorProcessor imageProcessor;
    public BottomNavigationView bottomMenu;
    public LinearLayout rootLayout;
    /**
     * Set by SaveImageTask to what BitmapSaver.save returns; a null value is treated as a failed
     * save.
     */
    public String savedImagePath = "";
    public int selectedEffect = DEFAULT_EFFECT_INDEX;
    /**
     * Becomes true after a successful save, after which the back-press dialog's save choice
     * finishes instead of saving again.
     */
    public boolean saved = false;
    /**
     * Filter thumbnails built once by LoadThumbnailsTask and reused each later time the filter
     * picker opens.
     */
    public final ArrayList thumbnails = new ArrayList();

    public final class SaveImageTask extends AsyncTask<Void, Void, Void> {
        /**
         * Snapshot of contentRoot drawn in onPreExecute and written to storage in doInBackground.
         */
        private Bitmap viewBitmap;

        public final MirrorEffectActivity getActivity() {
            return MirrorEffectActivity.this;
        }

        @Override
        public final Void doInBackground(Void... voids) {
            // Only the file is written off the main thread; onPreExecute drew the views.
            savedImagePath = BitmapSaver.save(MirrorEffectActivity.this, viewBitmap);
            return null;
        }

        @Override
        public final void onPostExecute(Void result) {
            super.onPostExecute(result);
            // On failure only the loading indicator is hidden. On success the file is registered
            // with the media scanner, saved is set, and AfterSaveAction goes to AdGate.runAfterAd
            // without the loading indicator being hidden here.
            if (savedImagePath == null) {
                hideLoading();
            } else {
                MediaScannerConnection.scanFile(MirrorEffectActivity.this,
                        new String[]{savedImagePath},
                        null, null);

                saved = true;
                AdGate.runAfterAd(new AfterSaveAction(this));
            }
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            showLoading(getString(R.string.str_saving));
            // Views are read and drawn here on the main thread; a view with zero width or height
            // makes createBitmap throw.
            viewBitmap = Bitmap.createBitmap(contentRoot.getWidth(), contentRoot.getHeight(), Bitmap.Config.ARGB_8888);
            contentRoot.draw(new Canvas(viewBitmap));
        }
    }

    public final class LoadThumbnailsTask extends AsyncTask<Void, Void, List<Bitmap>> {
        @Override
        public final List<Bitmap> doInBackground(Void... voids) {
            if (thumbnails.size() == 0) {
                // ThumbnailUtils.extractThumbnail scales and center-crops the source to 150x150
                // before the filter previews are made, so every preview works on a small image.
                thumbnails.addAll(FilterThumbnails.create(ThumbnailUtils.extractThumbnail(sourceBitmap, 150, 150)));
            }
            return thumbnails;
        }

        @Override
        public final void onPostExecute(List<Bitmap> result) {
            // hideLoading runs even when onPreExecute showed nothing because the thumbnails were
            // already cached.
            hideLoading();
            if (!(thumbnails == null || thumbnails.size() < 1)) {
                // Any exception while opening the picker is swallowed, leaving the editor as it
                // was.
                try {
                    FilterFragment.show(MirrorEffectActivity.this, MirrorEffectActivity.this, sourceBitmap, result);
                } catch (Exception e) {
                }
            }
        }

        @Override
        public final void onPreExecute() {
            // The loading indicator appears only on the first open, when the thumbnails still have
            // to be built.
            if (thumbnails.size() == 0) {
                showLoading(getString(R.string.str_loading));
            }
        }
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_mirror_effect;
    }

    @Override
    public final void onBackPressed() {
        SaveExitListener listener = new SaveExitListener() {
            @Override
            public void onSave() {
                // Once saved, the save choice just leaves the screen; otherwise it starts the same
                // save path as the save button.
                if (saved) {
                    finish();
                } else {
                    saveImage();
                }
            }

            @Override
            public void onExit() {
                finish();
            }
        };
        // The dialog receives the current saved state each time before it is shown.
        exitDialog.setSaved(saved);
        exitDialog.listener = listener;
        exitDialog.show();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ScreenSetup.apply(this);

        CGENativeLibrary.setLoadImageCallback(imageLoadCallback, null);


        setToolbarTitle(getString(R.string.tittle_mirror));


        findViewById(R.id.btn_save_editor).setOnClickListener(this);
        contentRoot = findViewById(R.id.content_rootView);
        rootLayout = findViewById(R.id.rl_mirror_root);

        bottomMenu = findViewById(R.id.bottom_menu_edit);
        bottomMenu.setSelectedItemId(R.id.btn_style);
        // The filter item opens the filter picker and leaves the style item selected.
        bottomMenu.setOnItemSelectedListener(item -> {
            // The filter item does nothing until a source bitmap exists.
            if (item.getItemId() == R.id.btn_filter && sourceBitmap != null) {
                new LoadThumbnailsTask().execute();
            }
            // Returning false for the filter item keeps it from becoming selected; every other
            // item is selected normally.
            return item.getItemId() != R.id.btn_filter;
        });

        exitDialog = new SaveExitDialog(this);

        ViewGroup viewGroup = findViewById(R.id.banner_collage);
        NativeAdLoader.load(viewGroup, 1, R.layout.loading_ads_banner, R.layout.native_admob_banner);

        Intent intent = getIntent();
        if (intent != null) {
            // Only one photo path is read from the intent; without it nothing is loaded.
            String photoPath = intent.getStringExtra("SELECTED_PHOTOS");
            if (photoPath != null) {
                PhotosLoadedListener callback = new PhotosLoadedListener(this);
                PhotoLoadTask task = new PhotoLoadTask(this, callback, photoPath);
                task.execute();
            }
        }
    }

    public final void applyEffect(Bitmap bmp) {
        // Width and height are read at call time and passed to MirrorSetupRunnable, which runs
        // later from the view's message queue; before the view is laid out both are 0.
        int width = contentRoot.getWidth();
        int height = contentRoot.getHeight();
        contentRoot.post(new MirrorSetupRunnable(this, width, height, bmp));
    }

    @Override
    public final void onBitmapSelected(Bitmap bmp) {
        if (bmp != null) {
            applyEffect(bmp);
        }
    }

    public final void saveImage() {
        // Without storage permissions the save waits on askPermissions with a
        // PermissionGrantedAction; with them, the save task starts at once.
        if (needsPermissions(BaseActivity.getStoragePermissions())) {
            PermissionGrantedAction callback = new PermissionGrantedAction(MirrorEffectActivity.this, 1);
            askPermissions(callback, BaseActivity.getStoragePermissions());
        } else {
            new SaveImageTask().execute();
        }
    }

    @Override
    public final void onBitmapReady(Bitmap bmp) {
        applyEffect(bmp);
    }

    @Override
    public void onClick(View view) {
        // Clicks refused by isClickBlocked are ignored.
        if (isClickBlocked()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_save_editor:
                saveImage();
                break;

        }
    }


}
