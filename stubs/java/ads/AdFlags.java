// Stand-in for the ad SDK's switch that lets an app-open ad show on resume.
package ads;

public final class AdFlags {
    public static boolean resumeAllowed = true;

    private AdFlags() {
    }
}
