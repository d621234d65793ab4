/*
 * Holds a user's profile and session fields and implements Parcelable so it can be nested in
 * BelvaZaLoginResult. writeToParcel and the Parcel constructor must agree field by field in this
 * order: userId, phone, nickName, headUrl, gender, token, realNameValid, inviteLimit,
 * realNameValidResult, adult, indulgeLimitStatus, then guest. A new field must be added at the
 * same position in both, or every later read shifts.
 */
package com.belvaza.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UserInfo implements Parcelable {

    private boolean guest;
    /**
     * userId is a boxed Long, so an absent id stays null instead of becoming 0.
     */
    private Long userId;
    private String phone;
    private String nickName;

    private String headUrl;
    private String gender;

    private String token;
    private boolean realNameValid;
    private boolean inviteLimit;
    private String realNameValidResult;
    private boolean adult;
    private String indulgeLimitStatus;

    protected UserInfo(Parcel in) {
        // readValue returns Object; the cast to Long relies on writeToParcel having written userId
        // with writeValue at this same first position.
        userId = (Long) in.readValue(Long.class.getClassLoader());
        phone = in.readString();
        nickName = in.readString();
        headUrl = in.readString();
        gender = in.readString();
        token = in.readString();
        // Booleans travel as ints and any non-zero value reads as true, so the 1 written for true
        // comes back true and the 0 comes back false.
        realNameValid = in.readInt() != 0;
        inviteLimit = in.readInt() != 0;
        realNameValidResult = in.readString();
        adult = in.readInt() != 0;
        indulgeLimitStatus = in.readString();
        // guest is read last to match its last place in writeToParcel, although it is declared
        // first.
        guest = in.readInt() != 0;
    }

    /**
     * Android uses CREATOR to rebuild UserInfo, including from the readParcelable call in
     * BelvaZaLoginResult.
     */
    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    public String getGender() {return gender;}

    public String getHeadUrl() {return headUrl;}

    public String getIndulgeLimitStatus() {return indulgeLimitStatus;}

    public String getNickName() {return nickName;}

    public String getPhone() {return phone;}

    public String getRealNameValidResult() {return realNameValidResult;}

    public String getToken() {return token;}

    public Long getUserId() { return userId; }

    public boolean isAdult() {return adult;}

    public boolean isGuest() {return guest;}

    public boolean isInviteLimit() {return inviteLimit;}

    public boolean isRealNameValid() {return realNameValid;}

    public void setAdult(boolean adult) {this.adult = adult;}

    public void setGender(String gender) {this.gender = gender;}

    public void setGuest(boolean guest) {this.guest = guest;}

    public void setHeadUrl(String headUrl) {this.headUrl = headUrl;}

    public void setIndulgeLimitStatus(String indulgeLimitStatus) {this.indulgeLimitStatus = indulgeLimitStatus;}

    public void setInviteLimit(boolean inviteLimit) {this.inviteLimit = inviteLimit;}

    public void setNickName(String nickName) {this.nickName = nickName;}

    public void setPhone(String phone) {this.phone = phone;}

    public void setRealNameValid(boolean realNameValid) {this.realNameValid = realNameValid;}

    public void setRealNameValidResult(String realNameValidResult) {this.realNameValidResult = realNameValidResult;}

    public void setToken(String token) {this.token = token;}

    public void setUserId(Long userId) { this.userId = userId; }

    @Override
    public int describeContents() {return 0;}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue keeps a userId that was never set as null.
        dest.writeValue(userId);
        dest.writeString(phone);
        dest.writeString(nickName);
        dest.writeString(headUrl);
        dest.writeString(gender);
        dest.writeString(token);
        // Each boolean is written as 1 or 0, the encoding the constructor decodes with != 0.
        dest.writeInt(realNameValid ? 1 : 0);
        dest.writeInt(inviteLimit ? 1 : 0);
        dest.writeString(realNameValidResult);
        dest.writeInt(adult ? 1 : 0);
        dest.writeString(indulgeLimitStatus);
        dest.writeInt(guest ? 1 : 0);
    }
}
