/*
 * Presents a grid of device photos grouped by folder, lets the user pick some, and hands the picks
 * on to a collage or single-photo step. Intent extras read in onCreate set the limits and the
 * mode. A PhotoDirectoryTask works with the folders list, which is passed to both the grid adapter
 * and the folder popup adapter. Each pick goes into photoAdapter.selectedPhotos and adds a
 * thumbnail to the footer strip, whose child count drives the "(n/max)" label. A camera capture
 * returns through cameraLauncher and is put at the head of the first folder; it is then selected,
 * or opened at once when maxCount is 1 or less.
 */
package com.telvivo.multicollage.art;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import adapter.FolderListAdapter;
import adapter.PhotoGridAdapter;
import ads.AdFlags;
import ads.AdGate;
import ads.NativeAds;
import base.AppUtils;
import base.BaseActivity;
import camera.ImageCaptureManager;
import collage.CollageStyles;
import listener.PhotoAdapterListener;
import media.PhotoDirectoryTask;
import model.Photo;
import model.PhotoDirectory;
import ui.CameraPermissionCallback;
import ui.FolderItemClickListener;
import ui.FolderPopupDismissListener;
import ui.OpenCollageTask;
import ui.OpenSinglePhotoTask;
import ui.RemoveSelectedClickListener;
import ui.ShowFolderClickListener;

public class PhotoPickerActivityNew extends BaseActivity implements PhotoAdapterListener {
    /**
     * Index of the folder that receives new captures, and the grid position scrolled to after a
     * capture.
     */
    public static final int defaultPosition = 0;
    public ImageCaptureManager cameraHelper;
    public ArrayList<PhotoDirectory> folders;
    public PhotoGridAdapter photoAdapter;
    public RecyclerView photoList;
    public TextView countText;
    public HorizontalScrollView footerScroll;
    public ListPopupWindow folderPopup;
    public FolderListAdapter folderAdapter;
    public RequestManager glideManager;
    public LinearLayout selectedContainer;
    /**
     * These are defaults only; onCreate overwrites both from the MAX_COUNT and MIN_COUNT extras,
     * using the same values as fallbacks.
     */
    public int maxCount = 9;
    public int minCount = 1;
    public String mainActivity;
    /**
     * Holds the paths from the ORIGINAL_PHOTOS extra, or an empty list when that extra is absent,
     * and is handed to the grid adapter.
     */
    public ArrayList<String> originalPhotos = null;

    /**
     * Registered in an instance initializer because registerForActivityResult has to be called
     * before the activity reaches the started state.
     */
    public final ActivityResultLauncher<Intent> cameraLauncher;

    {
        cameraLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    AdFlags.resumeAllowed = true;
                    // The helper is rebuilt here if it is missing, so the path checks below always
                    // have an object to read.
                    if (cameraHelper == null) {
                        cameraHelper = new ImageCaptureManager(PhotoPickerActivityNew.this);
                    }
                    // Let the media scanner index the captured photo
                    Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    if (!TextUtils.isEmpty(cameraHelper.currentPhotoPath)) {
                        scanIntent.setData(Uri.fromFile(new File(cameraHelper.currentPhotoPath)));
                        cameraHelper.context.sendBroadcast(scanIntent);
                    }
                    // Nothing is inserted until at least one folder has been loaded, because index
                    // 0 would not exist, nor when the helper holds no capture path.
                    if (folders.size() > 0 && !TextUtils.isEmpty(cameraHelper.currentPhotoPath)) {
                        if (photoList != null) {
                            photoList.scrollToPosition(defaultPosition);
                        }
                        final String nextPath = cameraHelper.currentPhotoPath;
                        PhotoDirectory directory = folders.get(defaultPosition);
                        // The capture is prepended to the first folder, keyed by the hash of its
                        // path, and becomes that folder's cover, so it shows first once the
                        // adapter is notified.
                        directory.photos.add(0, new Photo(nextPath.hashCode(), nextPath));
                        directory.coverPath = nextPath;
                        photoAdapter.notifyDataSetChanged();
                        // Single-pick mode skips selection and opens the captured photo through
                        // AdGate.run, passing the same 120000 argument that the Next button
                        // passes.
                        if (maxCount <= 1) {
                            AdGate.run(new OpenSinglePhotoTask(PhotoPickerActivityNew.this, nextPath), 120000);
                        } else {
                            // The current selection size doubles as the new Photo's id. For
                            // example, with maxCount 9 and 9 paths already selected, the toast
                            // shows and the capture stays in the grid unselected.
                            int selectCount = photoAdapter.selectedPhotos.size();
                            if (selectCount >= maxCount) {
                                AppUtils.showToast(getApplicationContext(), getString(R.string.strMaxPhotoCount, maxCount));
                            } else {
                                Photo imageItem = new Photo(selectCount, nextPath);
                                addSelectedImage(imageItem);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Adds one picked photo both to the footer strip and to the adapter's selection list; a null
     * item only shows a toast. The counter is taken from the strip's child count, not from the
     * list size, so the two have to change together.
     */
    public final void addSelectedImage(Photo imageItem) {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View v = layoutInflater.inflate(R.layout.gallery_footer_item, null);
        ImageView imgeDel = v.findViewById(R.id.imgeDel);
        imgeDel.setOnClickListener(new RemoveSelectedClickListener(this, imageItem, v));
        ImageView imageView = v.findViewById(R.id.imgSelect);
        RelativeLayout relativeLayout = v.findViewById(R.id.rlSelect);
        // Each footer cell is forced to 70 dp square whatever the inflated layout says, while the
        // picture inside is loaded at 200 by 200 pixels.
        relativeLayout.getLayoutParams().height = AppUtils.dpToPx(this, 70f);
        relativeLayout.getLayoutParams().width = AppUtils.dpToPx(this, 70f);
        if (imageItem != null) {
            Glide.with(this).load(imageItem.path).override(200, 200).into(imageView);
            photoAdapter.selectedPhotos.add(imageItem.path);
            selectedContainer.addView(v);

            // The scroll is posted with a 100 ms delay so it runs after the new thumbnail is laid
            // out and the strip's width includes it.
            footerScroll.postDelayed(() -> footerScroll.fullScroll(View.FOCUS_RIGHT), 100);

            // With three thumbnails in the strip and maxCount 9, this reads "(3/9)".
            countText.setText("(" + selectedContainer.getChildCount() + "/" + maxCount + ")");
        } else {
            Toast.makeText(this, getString(R.string.strImageNotAvailable), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sizes the folder popup to the grid's current height so the popup covers the grid area. It
     * does nothing until folderAdapter exists, and it reads 0 if the grid has not been laid out
     * yet.
     */
    public final void updateFolderPopupHeight() {
        if (folderAdapter == null) {
            return;
        }
        if (folderPopup != null) {
            final int maxHeight = (photoList.getHeight());
            folderPopup.setHeight(maxHeight);
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_photo_picker;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        glideManager = Glide.with(this);
        // Every extra has a default, so a bare intent gives camera on, GIFs off, 4 columns, up to
        // 9 picks and at least 1.
        boolean showCamera = getIntent().getBooleanExtra("SHOW_CAMERA", true);
        boolean showGif = getIntent().getBooleanExtra("SHOW_GIF", false);
        boolean previewEnable = getIntent().getBooleanExtra("PREVIEW_ENABLED", true);
        int columnNumber = (getIntent().getIntExtra("column", 4));
        originalPhotos = getIntent().getStringArrayListExtra("ORIGINAL_PHOTOS");
        maxCount = (getIntent().getIntExtra("MAX_COUNT", 9));
        minCount = (getIntent().getIntExtra("MIN_COUNT", 1));
        mainActivity = (getIntent().getStringExtra("MAIN_ACTIVITY"));
        cameraHelper = new ImageCaptureManager(this);
        ImageButton btnHomeShare = findViewById(R.id.btn_home_share);
        btnHomeShare.setImageResource(R.drawable.ic_camera_picker);
        LinearLayout btnDeleteAll = findViewById(R.id.btnDeleteAll);


        selectedContainer = findViewById(R.id.llListImageSelect);
        LinearLayout llBtnNext = findViewById(R.id.llBtnNext);
        llBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scrapbook flag and the collage style are read from the intent on each click,
                // not cached at creation; CollageStyles.parse turns the style string into the int
                // the task takes.
                boolean isScrapbook = getIntent().getBooleanExtra("ISCRABBOOK", false);
                int collageStyle = CollageStyles.parse(getIntent().getStringExtra("COLLAGE_STYLE"));
                ArrayList<String> listImages = photoAdapter.selectedPhotos;
                // Below minCount only a toast shows; otherwise the adapter's selection list goes
                // to OpenCollageTask.
                if (listImages.size() < minCount) {
                    AppUtils.showToast(getApplicationContext(), getString(R.string.strMinPhotoCount, minCount));
                } else {
                    AdGate.run(new OpenCollageTask(PhotoPickerActivityNew.this, collageStyle, listImages, isScrapbook), 120000);
                }
            }
        });
        countText = findViewById(R.id.tvGalleryCount);
        countText.setText("(0/" + maxCount + ")");
        footerScroll = findViewById(R.id.hzFooter);
        // A maxCount above one means multi-select with the footer. With one, the footer and the
        // clear-all button are hidden unless MAIN_ACTIVITY is "TEMPLATE_IMAGES".
        if (maxCount > 1) {
            setTitleText(getString(R.string.str_select_image));
        } else {
            setTitleText(getString(R.string.photo_picker_tap_to_select));
            if (!mainActivity.equals("TEMPLATE_IMAGES")) {
                findViewById(R.id.footer).setVisibility(View.GONE);
                btnDeleteAll.setVisibility(View.GONE);
            }
        }
        NativeAds.show(findViewById(R.id.banner_collage), 2, R.layout.loading_ads_small, R.layout.native_admob_small);
        btnHomeShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From API 33 on, the permission set is PERMISSIONS_33, and below it PERMISSIONS;
                // the same choice is repeated for the request so that the check and the ask agree.
                if (lacksPermissions(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? BaseActivity.PERMISSIONS_33 : BaseActivity.PERMISSIONS)) {
                    askPermissions(new CameraPermissionCallback(this), Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? BaseActivity.PERMISSIONS_33 : BaseActivity.PERMISSIONS);
                } else {
                    try {
                        // Resume handling is switched off while the camera is open and switched
                        // back on after a successful capture, or here when the camera can't open.
                        AdFlags.resumeAllowed = false;
                        Intent intent = cameraHelper.createCaptureIntent();
                        cameraLauncher.launch(intent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        AdFlags.resumeAllowed = true;
                    } catch (ActivityNotFoundException ignored) {
                        AdFlags.resumeAllowed = true;
                    }
                }
            }
        });
        btnDeleteAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing empties the selection list and every footer thumbnail, then resets the
                // counter to zero of maxCount.
                photoAdapter.selectedPhotos.clear();
                if (selectedContainer != null && selectedContainer.getChildCount() > 0) {
                    selectedContainer.removeAllViews();
                }
                countText.setText("(0/" + maxCount + ")");
            }
        });
        // Created empty here and handed, as the same list object, to both the grid adapter and the
        // folder adapter.
        folders = new ArrayList<>();
        if (originalPhotos == null) {
            originalPhotos = new ArrayList<>();
        }
        photoAdapter = new PhotoGridAdapter(this, glideManager, folders, originalPhotos, columnNumber);
        photoAdapter.showCamera = showCamera;
        final Bundle bundle = new Bundle();
        bundle.putBoolean("SHOW_GIF", showGif);
        // Called on the main thread, runOnUiThread runs the task at once, before photoList and the
        // folder popup below are set up.
        runOnUiThread(new PhotoDirectoryTask(this, 2, bundle));
        photoList = findViewById(R.id.rv_photos);
        final GridLayoutManager layoutManager = new GridLayoutManager(this, columnNumber);
        photoList.setItemAnimator(new DefaultItemAnimator());
        photoList.setLayoutManager(layoutManager);
        photoList.setAdapter(photoAdapter);
        final View bgPop = findViewById(R.id.viewBg);
        final TextView title = findViewById(R.id.folder);
        final LinearLayout folderPanel = findViewById(R.id.wrap_folder);

        final ImageView directIcon = findViewById(R.id.directIcon);

        folderAdapter = new FolderListAdapter(this, glideManager, folders);
        folderPopup = new ListPopupWindow(this);
        folderPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        folderPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        folderPopup.setAnchorView(folderPanel);
        // The popup is modal, full width and anchored to the folder panel, so it drops below that
        // panel; dismissal and item clicks go to the listeners set next.
        folderPopup.setAdapter(folderAdapter);
        folderPopup.setModal(true);
        folderPopup.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.bg_tranparent));
        folderPopup.setDropDownGravity(Gravity.BOTTOM); // set popup gravity
        folderPopup.setOnDismissListener(new FolderPopupDismissListener(directIcon, bgPop));
        folderPopup.setOnItemClickListener(new FolderItemClickListener(this, title));
        // The grid reports selection events back to this activity, while its click listener is the
        // empty NoOpClickListener.
        photoAdapter.listener = this;
        photoAdapter.clickListener = new NoOpClickListener();
        final View btnShowFolder = findViewById(R.id.btnShowFolder);
        btnShowFolder.setOnClickListener(new ShowFolderClickListener(this, directIcon, bgPop));

        photoList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
                // A fast scroll of more than 30 pixels in one event pauses Glide loads. Slower
                // movement, or reaching idle, resumes them, but only while the activity is neither
                // destroyed nor finishing.
                if (Math.abs(dy) > 30) {
                    glideManager.pauseRequests();
                } else {
                    if (!isDestroyed() && !isFinishing()) {
                        glideManager.resumeRequests();
                    }
                }
            }

            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!isDestroyed() && !isFinishing()) {
                        glideManager.resumeRequests();
                    }
                }
            }
        });
    }

    /**
     * Click listener whose onClick does nothing; it is set as the grid adapter's click listener.
     */
    public static final class NoOpClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
        }
    }
}
