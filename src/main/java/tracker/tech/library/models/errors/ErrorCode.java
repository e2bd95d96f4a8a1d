/*
 * Lists fixed library error kinds, each with the user-facing text that ApiError copies when it is
 * built from one.
 */
package tracker.tech.library.models.errors;

public enum ErrorCode {
    USER_ID_NOT_CONFIGURED("User id is not configured"),
    NETWORK_UNAVAILABLE("Network unavailable");

    private final String message;

    ErrorCode(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
