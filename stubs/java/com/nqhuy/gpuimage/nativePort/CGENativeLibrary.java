// Stand-in for the native GPU filter library's entry point (com.nqhuy.gpuimage, a port of CGE,
// android-gpuimage-plus): no native renderer runs here, so a filter config is applied in Java as a
// colour matrix built from the config's steps ("@adjust saturation|brightness|contrast v",
// "@colormul vec r g b", "@colormul mat" with 9 values); other steps leave the colours as they are.
package com.nqhuy.gpuimage.nativePort;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;

public final class CGENativeLibrary {
    /** Supplies the library with the images a config names (textures); kept, not used here. */
    public interface LoadImageCallback {
        Bitmap loadImage(String name, Object arg);

        void loadImageOK(Bitmap bmp, Object arg);
    }

    static LoadImageCallback loadImageCallback;
    static Object loadImageArg;

    private CGENativeLibrary() {
    }

    public static void setLoadImageCallback(LoadImageCallback callback, Object arg) {
        loadImageCallback = callback;
        loadImageArg = arg;
    }

    /** A new ARGB_8888 bitmap: the input with the config applied at the intensity (0 none, 1 full). */
    public static Bitmap filterImage_MultipleEffects(Bitmap bmp, String config, float intensity) {
        float[] m = matrixOf(config, intensity).getArray();
        Bitmap out = bmp.copy(Bitmap.Config.ARGB_8888, true);
        int w = out.getWidth();
        int h = out.getHeight();
        int[] px = new int[w * h];
        out.getPixels(px, 0, w, 0, 0, w, h);
        for (int i = 0; i < px.length; i++) {
            int c = px[i];
            int r = (c >> 16) & 0xff;
            int g = (c >> 8) & 0xff;
            int b = c & 0xff;
            px[i] = (c & 0xff000000)
                    | clamp(m[0] * r + m[1] * g + m[2] * b + m[4]) << 16
                    | clamp(m[5] * r + m[6] * g + m[7] * b + m[9]) << 8
                    | clamp(m[10] * r + m[11] * g + m[12] * b + m[14]);
        }
        out.setPixels(px, 0, w, 0, 0, w, h);
        return out;
    }

    static ColorMatrix matrixOf(String config, float intensity) {
        ColorMatrix all = new ColorMatrix();
        for (String step : config == null ? new String[0] : config.split("@")) {
            String[] t = step.trim().split("\\s+");
            if (t.length < 3) {
                continue;
            }
            float[] v = new float[t.length - 2];
            try {
                for (int i = 0; i < v.length; i++) {
                    v[i] = Float.parseFloat(t[i + 2]);
                }
            } catch (NumberFormatException e) {
                continue;
            }
            ColorMatrix s = new ColorMatrix();
            String kind = t[0] + " " + t[1];
            if (kind.equals("adjust saturation")) {
                s.setSaturation(v[0]);
            } else if (kind.equals("adjust brightness")) {
                float d = v[0] * 255;
                s.set(new float[]{1, 0, 0, 0, d, 0, 1, 0, 0, d, 0, 0, 1, 0, d, 0, 0, 0, 1, 0});
            } else if (kind.equals("adjust contrast")) {
                float d = 128 * (1 - v[0]);
                s.set(new float[]{v[0], 0, 0, 0, d, 0, v[0], 0, 0, d, 0, 0, v[0], 0, d, 0, 0, 0, 1, 0});
            } else if (kind.equals("colormul vec") && v.length >= 3) {
                s.setScale(v[0], v[1], v[2], 1);
            } else if (kind.equals("colormul mat") && v.length >= 9) {
                s.set(new float[]{v[0], v[1], v[2], 0, 0, v[3], v[4], v[5], 0, 0,
                        v[6], v[7], v[8], 0, 0, 0, 0, 0, 1, 0});
            }
            all.postConcat(s);
        }
        // Intensity blends between no change and the full effect.
        float[] a = all.getArray();
        float[] id = new ColorMatrix().getArray();
        for (int i = 0; i < a.length; i++) {
            a[i] = id[i] + (a[i] - id[i]) * intensity;
        }
        return new ColorMatrix(a);
    }

    private static int clamp(float v) {
        return v < 0 ? 0 : v > 255 ? 255 : Math.round(v);
    }
}
