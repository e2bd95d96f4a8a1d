package tracker.tech.library.callbacks;

import tracker.tech.library.models.ApiError;
import tracker.tech.library.models.ApiResponse;

/**
 * Result callback. postEvent reports a missing user id through onError; syncEvents reports an
 * empty queue through onResponse.
 */
public abstract class ResultHandler {
    public abstract void onResponse(ApiResponse response);
    public abstract void onError(ApiError error);

}
