// Stand-in for the ad SDK's placement settings; it carries nothing.
package adconfig;

public final class AdConfig {
}
