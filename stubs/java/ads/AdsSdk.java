// Stand-in for the ad SDK's entry point: there is no ad network here, so initialising only calls back.
package ads;

import android.content.Context;

import adsinit.InitStatus;

public final class AdsSdk {
    public interface InitListener {
        void onInitialized(InitStatus status);
    }

    private AdsSdk() {
    }

    public static void initialize(Context context, InitListener listener) {
        listener.onInitialized(new InitStatus());
    }
}
