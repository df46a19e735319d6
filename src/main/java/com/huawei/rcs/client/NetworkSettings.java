/*
 * Parcelable carrier for server endpoints: DM address, ports and mode, domain, and IMS, XCAP and
 * XCAP-proxy addresses with ports. It also carries the SyncML server details, the RPG server and
 * the call factory URI. writeToParcel and the package constructor use one fixed field order, which
 * differs from the declaration order. CREATOR rebuilds an instance from a parcel with that
 * constructor.
 */
package com.huawei.rcs.client;

import android.os.Parcel;
import android.os.Parcelable;

public class NetworkSettings implements Parcelable {
    /**
     * The Parcelable contract has Android look up this static field to unmarshal instances and to
     * allocate typed arrays.
     */
    public static final Creator CREATOR = new Creator() {
        public NetworkSettings createFromParcel(Parcel parcel) {
            return new NetworkSettings(parcel);
        }

        public NetworkSettings[] newArray(int size) {
            return new NetworkSettings[size];
        }
    };
    /**
     * Values meant for dmMode, which is declared long while these constants are int.
     */
    public static final int DM_MODE_HTTP = 2;
    public static final int DM_MODE_OFF = 0;
    public static final int DM_MODE_OMA = 1;
    public String callFactoryUri;
    public String dmIp;
    public long dmMode;
    public long dmPort;
    public long dmHttpPort;
    public String domain;
    public String imsIp;
    public long imsPort;
    public String rpgServerAddr;
    public long rpgServerPort;
    public String xcapIp;
    public long xcapPort;
    public String xcapProxyIp;
    public long xcapProxyPort;
    public String syncMLServerIp;
    public long syncMLServerPort;
    public String syncMLServerUrl;
    public String syncMLServerUri;

    public NetworkSettings() {
    }

    /**
     * Must read fields in exactly the order writeToParcel writes them, because Parcel data carries
     * no field names. A field added to one method needs the same position in the other, or every
     * later value is read from the wrong slot.
     */
    NetworkSettings(Parcel parcel) {
        this.dmIp = parcel.readString();
        this.dmPort = parcel.readLong();
        this.dmHttpPort = parcel.readLong();
        this.dmMode = parcel.readLong();
        this.domain = parcel.readString();
        this.imsIp = parcel.readString();
        this.imsPort = parcel.readLong();
        this.xcapIp = parcel.readString();
        this.xcapPort = parcel.readLong();
        this.xcapProxyIp = parcel.readString();
        this.xcapProxyPort = parcel.readLong();
        this.syncMLServerIp = parcel.readString();
        this.syncMLServerPort = parcel.readLong();
        this.syncMLServerUrl = parcel.readString();
        this.syncMLServerUri = parcel.readString();
        this.rpgServerAddr = parcel.readString();
        this.rpgServerPort = parcel.readLong();
        this.callFactoryUri = parcel.readString();
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Strings may be null; writeString and readString carry null through.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.dmIp);
        parcel.writeLong(this.dmPort);
        parcel.writeLong(this.dmHttpPort);
        parcel.writeLong(this.dmMode);
        parcel.writeString(this.domain);
        parcel.writeString(this.imsIp);
        parcel.writeLong(this.imsPort);
        parcel.writeString(this.xcapIp);
        parcel.writeLong(this.xcapPort);
        parcel.writeString(this.xcapProxyIp);
        parcel.writeLong(this.xcapProxyPort);
        parcel.writeString(this.syncMLServerIp);
        parcel.writeLong(this.syncMLServerPort);
        parcel.writeString(this.syncMLServerUrl);
        parcel.writeString(this.syncMLServerUri);
        parcel.writeString(this.rpgServerAddr);
        parcel.writeLong(this.rpgServerPort);
        parcel.writeString(this.callFactoryUri);
    }
}
