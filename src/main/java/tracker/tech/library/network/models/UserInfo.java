/*
 * Carries one user's id, name, icon and phone, plus a local bitmap and a card type, between
 * Android components as a Parcelable. writeToParcel and the protected Parcel constructor form a
 * pair that must keep the same field order, and CREATOR exposes that constructor to the framework.
 * Equality is by object identity, and TypeCard lists the three card kinds a user can be shown as.
 */
package tracker.tech.library.network.models;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserInfo implements Parcelable {

    @Expose
    @SerializedName("UserId")
    private String UserId;
    @Expose
    @SerializedName("Name")
    private String Name;
    @Expose
    @SerializedName("Icon")
    private String Icon;
    @Expose
    @SerializedName("Phone")
    private String Phone;
    /**
     * Not written to the parcel, so a copy rebuilt through CREATOR always has a null bitmap and
     * must load it again.
     */
    private Bitmap bitmap;

    private  TypeCard Type;

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getIcon() {
        return Icon;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setIcon(String icon) {
        Icon = icon;
    }

    public UserInfo(String userId, String name) {
        this.UserId = userId;
        this.Name = name;
    }

    public UserInfo() {

    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the parcelled fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Four strings and then Type, in this exact order; the Parcel constructor reads them back
        // in the same sequence, so adding or moving a field means changing both places together.
        dest.writeString(this.UserId);
        dest.writeString(this.Name);
        dest.writeString(this.Icon);
        dest.writeString(this.Phone);
        dest.writeSerializable(this.Type);
    }

    protected UserInfo(Parcel in) {
        this.UserId = in.readString();
        this.Name = in.readString();
        this.Icon = in.readString();
        this.Phone = in.readString();
        this.Type = (TypeCard) in.readSerializable();
    }

    public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel source) {
            return new UserInfo(source);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        this.Phone = phone;
    }

    @Override
    public boolean equals(Object o) {
    	// Two instances with the same UserId are still unequal, so List.contains, indexOf and
    	// remove only match the very same object.
    	return this == o;
    }

    public enum TypeCard{
        RequestFriend, InviteFriend, Friend
    }

    public TypeCard getType() {
        return Type;
    }

    public void setType(TypeCard type) {
        Type = type;
    }
}
