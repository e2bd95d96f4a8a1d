/*
 * Carries the text of a failed request. An ErrorCode is turned into its message when the error is
 * built, so only the string is kept.
 */
package tracker.tech.library.models;

import tracker.tech.library.models.errors.ErrorCode;

/**
 * An error handed to a ResultHandler: a message, or a known error code that carries one.
 */
public class ApiError {

    private String message;

    /**
     * Leaves the message null.
     */
    public ApiError() {
    }

    public ApiError(String message) {
        this.message = message;
    }

    public ApiError(ErrorCode errorCode) {
        this.message = errorCode.getMessage();
    }

    public String getMessage() {
        return message;
    }
}
