/*
 * Request body for a list of locations between two bounds: two user ids plus start and end, all
 * kept as strings. The JSON keys are fixed by @SerializedName, so they stay UserId, ReqLocUserId,
 * start and end no matter what the accessors are called.
 */
package tracker.tech.library.network.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequestListLocations {
    @Expose
    @SerializedName("UserId")
    private String UserId;

    @Expose
    @SerializedName("ReqLocUserId")
    private String ReqLocUserId;

    @Expose
    @SerializedName("start")
    private String start;

    @Expose
    @SerializedName("end")
    private String end;

    /**
     * The Src accessors read and write the UserId field, and the Dst accessors below map to
     * ReqLocUserId, so renaming either pair leaves the JSON unchanged.
     */
    public String getSrcUserId() {
        return UserId;
    }

    public void setSrcUserId(String srcUserId) {
        this.UserId = srcUserId;
    }

    public String getDstUserId() {
        return ReqLocUserId;
    }

    public void setDstUserId(String dstUserId) {
        this.ReqLocUserId = dstUserId;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }





    public RequestListLocations(String UserId, String ReqLocUserId, String start, String end){
        this.UserId = UserId;
        this.ReqLocUserId = ReqLocUserId;
        this.start = start;
        this.end = end;
    }
}
