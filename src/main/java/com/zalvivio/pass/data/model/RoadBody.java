/*
 * Parcelable road entry holding a road name, a direction and a distance as strings, written to and
 * rebuilt from a Parcel.
 */
package com.zalvivio.pass.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RoadBody implements Parcelable {

    /**
     * Reads the three strings in the order writeToParcel wrote them: roadname, direct, distance;
     * changing one order without the other swaps the values.
     */
    public static final Creator<RoadBody> CREATOR = new Creator<RoadBody>() {
        @Override
        public RoadBody createFromParcel(Parcel source) {
            RoadBody body = new RoadBody();
            body.setRoadname(source.readString());
            body.setDirect(source.readString());
            body.setDistance(source.readString());
            return body;
        }

        @Override
        public RoadBody[] newArray(int size) {
            // Array slots start as null.
            return new RoadBody[size];
        }
    };
    private String roadname;
    private String direct;
    private String distance;

    public RoadBody() {
    }

    /**
     * Arguments run distance, direction, road name, the reverse of the parcel order.
     */
    public RoadBody(String distance, String direct,  String roadname) {
        this.distance = distance;
        this.direct = direct;
        this.roadname = roadname;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getRoadname() {
        return roadname;
    }

    public void setRoadname(String roadname) {
        this.roadname = roadname;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    @Override
    public String toString() {
        return "RoadBody{" +
                "roadname='" + roadname + '\'' +
                ", direct='" + direct + '\'' +
                ", distance='" + distance + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 means the contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(roadname);
        dest.writeString(direct);
        dest.writeString(distance);
    }
}
