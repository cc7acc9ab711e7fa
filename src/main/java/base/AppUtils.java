/*
 * Thin helpers for the picker screens. Toasts go through CommonUtils, and dpToPx rounds dp times
 * screen density, so 8 dp at 2.75 gives 22 px.
 */
package base;

import android.content.Context;

/** Small helpers of the picker screens. */
public final class AppUtils {
    private AppUtils() {
    }

    public static void showToast(Context context, String message) {
        CommonUtils.showToast(context, message);
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
