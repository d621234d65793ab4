/*
 * Carries a login response (errorCode, errorMsg and a UserInfo) so it can be written into an
 * Android Parcel and rebuilt from it. writeToParcel and the protected constructor form one
 * contract and must write and read the three fields in the same order. CREATOR rebuilds instances
 * through that constructor.
 */
package com.belvaza.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

// 登录回调bean
public class BelvaZaLoginResult implements Parcelable {

    private String errorCode;
    private String errorMsg;
    private UserInfo data;

    protected BelvaZaLoginResult(Parcel in) {
        errorCode = in.readString();
        errorMsg = in.readString();
        // UserInfo's class loader lets readParcelable find UserInfo.CREATOR, and a null data
        // written by writeParcelable comes back as null.
        data = in.readParcelable(UserInfo.class.getClassLoader());
    }

    public static final Creator<BelvaZaLoginResult> CREATOR = new Creator<BelvaZaLoginResult>() {
        @Override
        public BelvaZaLoginResult createFromParcel(Parcel in) {
            return new BelvaZaLoginResult(in);
        }

        @Override
        public BelvaZaLoginResult[] newArray(int size) {
            return new BelvaZaLoginResult[size];
        }
    };

    public UserInfo getData() {return data;}

    public String getErrorCode() { return errorCode; }

    public String getErrorMsg() { return errorMsg; }

    public void setData(UserInfo data) {this.data = data;}

    public void setErrorCode(String errorCode) {this.errorCode = errorCode;}

    public void setErrorMsg(String errorMsg) {this.errorMsg = errorMsg;}

    @Override
    public int describeContents() {return 0;}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(errorCode);
        dest.writeString(errorMsg);
        dest.writeParcelable(data, flags);
    }

}
