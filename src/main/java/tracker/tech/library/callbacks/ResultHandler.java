package tracker.tech.library.callbacks;

import tracker.tech.library.models.ApiError;
import tracker.tech.library.models.ApiResponse;

/**
 * Result callback. postEvent reports a missing user id through onError; syncEvents reports an
 * empty queue through onResponse.
 */
public interface ResultHandler {
    void onResponse(ApiResponse response);
    void onError(ApiError error);

}
