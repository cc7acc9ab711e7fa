// Stand-in for the ad SDK's app-open ad. No ad network is reached: a load answers later on the main
// thread and fails with a LoadError unless a test sets fill; a filled ad "shows" by calling its
// content callback (shown, then dismissed, as no screen is drawn).
package appopen;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import ads.ContentCallback;
import ads.LoadError;
import ads.LoadRequest;

public final class OpenAd {
    /** Set by a test only: whether loads fill. */
    public static boolean fill;
    /** How many loads were asked for. */
    public static int loadCount;

    private ContentCallback contentCallback;

    public abstract static class LoadCallback {
        public void onLoaded(OpenAd ad) {
        }

        public void onLoadFailed(LoadError error) {
        }
    }

    public static void load(Context context, String unitId, LoadRequest request, int orientation,
                            LoadCallback callback) {
        loadCount++;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fill) {
                callback.onLoaded(new OpenAd());
            } else {
                callback.onLoadFailed(new LoadError("No fill for " + unitId));
            }
        });
    }

    public void setContentCallback(ContentCallback callback) {
        this.contentCallback = callback;
    }

    public void show(Activity activity) {
        if (contentCallback != null) {
            contentCallback.onShowed();
            contentCallback.onDismissed();
        }
    }
}
