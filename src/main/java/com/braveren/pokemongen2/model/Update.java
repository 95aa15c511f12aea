/*
 * Carries one announced update between screens as a Parcelable. writeToParcel and the Parcel
 * constructor handle content, version, needInstall and query in the same order, because a Parcel
 * is read back by position; swapping two writes would hand the fields the wrong values.
 */
package com.braveren.pokemongen2.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * An update announced under the cloud database's "update" node: either a new app to install, or
 * queries to run on the local database.
 */
public class Update implements Parcelable {
    private String content;
    private int version;
    private boolean needInstall;
    private ArrayList<String> query;

    /**
     * The empty constructor and the getter/setter pairs are what Firebase's object mapping uses
     * when the tests write Updates to the "update" node.
     */
    public Update() {
    }

    protected Update(Parcel in) {
        content = in.readString();
        version = in.readInt();
        // needInstall travels as one byte: 1 for true, 0 for false, and any nonzero byte reads
        // back as true.
        needInstall = in.readByte() != 0;
        query = in.createStringArrayList();
    }

    public static final Creator<Update> CREATOR = new Creator<Update>() {
        @Override
        public Update createFromParcel(Parcel in) {
            return new Update(in);
        }

        @Override
        public Update[] newArray(int size) {
            return new Update[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors among the fields, so no special content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeInt(version);
        dest.writeByte((byte) (needInstall ? 1 : 0));
        dest.writeStringList(query);
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public boolean isNeedInstall() {
        return needInstall;
    }

    public void setNeedInstall(boolean needInstall) {
        this.needInstall = needInstall;
    }

    public ArrayList<String> getQuery() {
        return query;
    }

    public void setQuery(ArrayList<String> query) {
        this.query = query;
    }
}
