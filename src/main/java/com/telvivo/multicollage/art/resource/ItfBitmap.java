/*
 * Callback that receives a bitmap once an operation completes.
 */
package com.telvivo.multicollage.art.resource;

import android.graphics.Bitmap;

public interface ItfBitmap {
    void onCompleted(Bitmap bitmap);
}
