// Stand-in for the ad SDK's load error.
package ads;

public final class LoadError {
    private final String message;

    public LoadError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
