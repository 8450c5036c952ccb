/*
 * Carries one int through a Parcel. The Parcel constructor and writeToParcel must read and write
 * the same single value in the same order, and CREATOR rebuilds instances from either direction.
 */
package com.fenvaro.eqlibrary.receiver;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The music volume in percent, carried as the "music" extra of the music-info broadcast.
 */
public class MusicInfo implements Parcelable {
    private final int value;

    public MusicInfo(int value) {
        this.value = value;
    }

    protected MusicInfo(Parcel in) {
        // Reads the one int that writeToParcel wrote.
        value = in.readInt();
    }

    public int getValue() {
        return value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(value);
    }

    @Override
    public int describeContents() {
        // No file descriptors are carried.
        return 0;
    }

    public static final Creator<MusicInfo> CREATOR = new Creator<MusicInfo>() {
        @Override
        public MusicInfo createFromParcel(Parcel in) {
            return new MusicInfo(in);
        }

        @Override
        public MusicInfo[] newArray(int size) {
            return new MusicInfo[size];
        }
    };
}
