// Stand-in for the ad SDK's native ad loader; see NativeAds.
package ads;

import android.view.View;

import adconfig.AdConfig;

public final class NativeAdLoader {
    public static AdConfig config = new AdConfig();

    private NativeAdLoader() {
    }

    public static void load(View container, int type, int loadingLayout, int adLayout) {
        NativeAds.show(container, type, loadingLayout, adLayout);
    }
}
