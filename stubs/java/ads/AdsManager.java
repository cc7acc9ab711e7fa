// Stand-in for the ad SDK's banner placement; see NativeAds.
package ads;

import android.view.View;

public final class AdsManager {
    private AdsManager() {
    }

    public static void loadBanner(View container, int type, int loadingLayout, int adLayout) {
        NativeAds.show(container, type, loadingLayout, adLayout);
    }
}
