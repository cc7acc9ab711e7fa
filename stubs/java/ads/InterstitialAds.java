// Stand-in for the interstitial ad shown before a task; see AdGate.
package ads;

public final class InterstitialAds {
    private InterstitialAds() {
    }

    public static void showThen(Runnable task) {
        AdGate.runAfterAd(task);
    }
}
