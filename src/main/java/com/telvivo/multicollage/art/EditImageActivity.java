/*
 * Loads the photo named by the intent extra on a background load task and hands the resulting
 * bitmap to the editor view; when the load gives null, an error toast is shown and the view is
 * left empty.
 */
package com.telvivo.multicollage.art;

import android.os.Bundle;

import com.telvivo.multicollage.art.editor.view.PhotoEditorView;

import base.BaseActivity;
import base.CommonUtils;
import loader.PhotoLoadTask;

/** The photo editor: shows the photo named by the "SELECTED_PHOTOS" extra in the editor view. */
public class EditImageActivity extends BaseActivity {
    public PhotoEditorView photoEditorView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_image;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Looked up before the load starts, because the load callback writes the bitmap into this
        // view.
        photoEditorView = findViewById(R.id.photo_editor_view);
        new PhotoLoadTask(this, bitmap -> {
            if (bitmap == null) {
                CommonUtils.showToast(this, getString(R.string.str_image_error));
            } else {
                photoEditorView.setImageSource(bitmap);
            }
        }, getIntent().getStringExtra("SELECTED_PHOTOS")).execute();
    }
}
