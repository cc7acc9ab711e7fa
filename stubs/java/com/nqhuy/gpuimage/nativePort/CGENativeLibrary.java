// Stand-in for the native GPU filter library's entry point (com.nqhuy.gpuimage, a port of CGE,
// android-gpuimage-plus): no native renderer runs here, so a filter config is applied as a colour
// matrix built from its steps ("@adjust saturation|brightness|contrast v", "@colormul vec r g b",
// "@colormul mat" with 9 values); other steps leave the colours as they are.
package com.nqhuy.gpuimage.nativePort;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public final class CGENativeLibrary {
    /** Supplies the library with the images a config names (textures); none is needed here. */
    public interface LoadImageCallback {
        Bitmap loadImage(String name, Object arg);

        void loadImageOK(Bitmap bmp, Object arg);
    }

    private CGENativeLibrary() {
    }

    /**
     * The callback and its argument are dropped here, while the real library keeps them to load
     * the images a config names.
     */
    public static void setLoadImageCallback(LoadImageCallback callback, Object arg) {
    }

    /** A new ARGB_8888 bitmap: the input with the config applied at the intensity (0 none, 1 full). */
    public static Bitmap filterImage_MultipleEffects(Bitmap bmp, String config, float intensity) {
        ColorMatrix all = new ColorMatrix();
        for (String step : config.split("@")) {
            String[] t = step.trim().split("\\s+");
            float[] v = new float[Math.max(0, t.length - 2)];
            for (int i = 0; i < v.length; i++) {
                v[i] = Float.parseFloat(t[i + 2]);
            }
            ColorMatrix s = new ColorMatrix();
            String kind = v.length == 0 ? "" : t[0] + " " + t[1];
            if (kind.equals("adjust saturation")) {
                s.setSaturation(v[0]);
            } else if (kind.equals("adjust brightness")) {
                float d = v[0] * 255;
                s.set(new float[]{1, 0, 0, 0, d, 0, 1, 0, 0, d, 0, 0, 1, 0, d, 0, 0, 0, 1, 0});
            } else if (kind.equals("adjust contrast")) {
                float d = 128 * (1 - v[0]);
                s.set(new float[]{v[0], 0, 0, 0, d, 0, v[0], 0, 0, d, 0, 0, v[0], 0, d, 0, 0, 0, 1, 0});
            } else if (kind.equals("colormul vec")) {
                s.setScale(v[0], v[1], v[2], 1);
            } else if (kind.equals("colormul mat")) {
                s.set(new float[]{v[0], v[1], v[2], 0, 0, v[3], v[4], v[5], 0, 0, v[6], v[7], v[8], 0, 0, 0, 0, 0, 1, 0});
            }
            all.postConcat(s);
        }
        // Intensity blends between no change and the full effect.
        float[] a = all.getArray();
        float[] id = new ColorMatrix().getArray();
        for (int i = 0; i < a.length; i++) {
            a[i] = id[i] + (a[i] - id[i]) * intensity;
        }
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(a));
        Bitmap out = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
        new Canvas(out).drawBitmap(bmp, 0, 0, paint);
        return out;
    }
}
