// Stand-in for the ad SDK's native ad placements: no ad fills, so the container is left empty and
// gone. NativeAdLoader.load and AdsManager.loadBanner are the same placement under other names.
package ads;

import android.view.View;
import android.view.ViewGroup;

public final class NativeAds {
    private NativeAds() {
    }

    public static void show(View container, int type, int loadingLayout, int adLayout) {
        if (container instanceof ViewGroup) {
            ((ViewGroup) container).removeAllViews();
        }
        if (container != null) {
            container.setVisibility(View.GONE);
        }
    }
}
