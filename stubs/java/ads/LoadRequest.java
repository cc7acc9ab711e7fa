// Stand-in for the ad SDK's ad request; it carries nothing.
package ads;

public final class LoadRequest {
    public static final class Builder {
        public LoadRequest build() {
            return new LoadRequest();
        }
    }
}
