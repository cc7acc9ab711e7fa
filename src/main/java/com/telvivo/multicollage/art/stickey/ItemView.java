/*
 * Holds a view, its bitmap, and optional text and text color. The constructor sets only the view
 * and bitmap.
 */
package com.telvivo.multicollage.art.stickey;

import android.graphics.Bitmap;
import android.view.View;

public class ItemView {
    public View view;
    public Bitmap bm;
    public String text;
    public int textColor;

    public ItemView(View view, Bitmap bm) {
        this.view = view;
        this.bm = bm;
    }
}
