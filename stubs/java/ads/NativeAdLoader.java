// Stand-in for the ad SDK's native ad loader; see NativeAds.
package ads;

import android.view.View;

public final class NativeAdLoader {
    private NativeAdLoader() {
    }

    public static void load(View container, int type, int loadingLayout, int adLayout) {
        NativeAds.show(container, type, loadingLayout, adLayout);
    }
}
