/*
 * Wraps a call's result as an untyped Object, so the caller must know which type to cast getData
 * to.
 */
package tracker.tech.library.models;

/**
 * A successful result handed to a ResultHandler; the data's type depends on the call.
 */
public class ApiResponse {

    private Object data;

    public ApiResponse(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
