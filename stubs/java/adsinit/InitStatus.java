// Stand-in for the ad SDK's initialisation status; it carries nothing.
package adsinit;

public final class InitStatus {
}
