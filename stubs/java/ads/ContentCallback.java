// Stand-in for the ad SDK's full-screen content callback.
package ads;

public abstract class ContentCallback {
    public void onDismissed() {
    }

    public void onFailedToShow(ShowError error) {
    }

    public void onShowed() {
    }
}
