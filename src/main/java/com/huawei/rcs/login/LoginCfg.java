/*
 * Holds three login flags and carries them through an Android Parcel, writing each flag as its own
 * one-element boolean array.
 */
package com.huawei.rcs.login;

import android.os.Parcel;
import android.os.Parcelable;

public class LoginCfg implements Parcelable {

    public boolean isRememberPassword;

    public boolean isAutoLogin;

    public boolean isVerified;
    
    public LoginCfg() {
    }
    
    /**
     * The reads must follow the order writeToParcel writes: remember password, auto login,
     * verified. Changing one order without the other swaps the flags. One array is reused for all
     * three reads.
     */
    LoginCfg(Parcel in) {
        boolean[] rembpwd = new boolean[1];
        in.readBooleanArray(rembpwd);
        isRememberPassword = rembpwd[0];
        in.readBooleanArray(rembpwd);
        isAutoLogin = rembpwd[0];
        in.readBooleanArray(rembpwd);
        isVerified = rembpwd[0];
    }
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flag) {
        boolean[] rembpwd = {isRememberPassword};
        dest.writeBooleanArray(rembpwd);
        rembpwd[0] = isAutoLogin;
        dest.writeBooleanArray(rembpwd);
        rembpwd[0] = isVerified;
        dest.writeBooleanArray(rembpwd);
    }

    /**
     * CREATOR lets Android rebuild a LoginCfg from a Parcel through the package-private
     * constructor.
     */
    public static final Parcelable.Creator<LoginCfg> CREATOR = new Parcelable.Creator<LoginCfg>() {

        public LoginCfg createFromParcel(Parcel in) {
            return new LoginCfg(in);
        }

        public LoginCfg[] newArray(int size) {
            return new LoginCfg[size];
        }
    };
}
