// Stand-in for the ad SDK's show error.
package ads;

public final class ShowError {
    private final String message;

    public ShowError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
