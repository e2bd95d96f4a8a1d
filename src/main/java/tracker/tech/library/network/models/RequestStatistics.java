/*
 * Bundles a text UserId, a numeric DstUserId and a StartTime string, all set by the constructor.
 * StartTime is never parsed or checked here, so the caller must pass it in whatever form the
 * receiver expects.
 */
package tracker.tech.library.network.models;

public class RequestStatistics {
    private String UserId;
    private int DstUserId;
    private String StartTime;

    public RequestStatistics(String UserId, int DstUserId, String StartTime){
        this.UserId = UserId;
        this.DstUserId = DstUserId;
        this.StartTime = StartTime;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public int getDstUserId() {
        return DstUserId;
    }

    public void setDstUserId(int dstUserId) {
        DstUserId = dstUserId;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }
}
