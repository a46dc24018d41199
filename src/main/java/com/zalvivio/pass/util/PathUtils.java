/*
 * Snaps a point onto a polyline: findNearestPoint copies the LatLng path into Coordinate objects
 * and returns at once if the point equals a vertex; otherwise findNearestSegmentPoint projects the
 * point onto each segment with projectOntoSegment and keeps the nearest. Distances are planar in
 * raw degrees, not metres.
 */
package com.zalvivio.pass.util;

import android.util.Pair;

import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class PathUtils {
    public static class Coordinate {
        public double latitude;
        public double longitude;

        public Coordinate() {
        }

        public Coordinate(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }

    //返回路径上距离点最近的序号以及线段上最近点坐标
    public static Pair<Integer, LatLng> findNearestPoint(List<LatLng> path, LatLng point) {
        // Returns the vertex index and the point itself on an exact vertex match, otherwise the
        // index of the nearest segment's start vertex and the snapped point; a path with fewer
        // than two points and no exact match gives null.
        List<Coordinate> coordinates = new ArrayList<>();
        int i = 0;
        for (LatLng latLng : path) {
            coordinates.add(new Coordinate(latLng.latitude, latLng.longitude));
            //点在分段点上
            if (latLng.equals(point)) {
                return new Pair<>(i, point);
            }
            i++;
        }
        Pair<Integer, Coordinate> pair = findNearestSegmentPoint(coordinates, new Coordinate(point.latitude, point.longitude));
        return pair == null ? null : new Pair<>(pair.first, new LatLng(pair.second.latitude, pair.second.longitude));
    }

    /**
     * The index returned for segment i, between vertices i and i+1, is i; because the test is
     * strictly greater, a tie keeps the earlier segment.
     */
    public static Pair<Integer, Coordinate> findNearestSegmentPoint(List<Coordinate> path, Coordinate point) {
        //path是否是多段线
        if (path.size() < 2) {
            return null;
        }
        double minLength = 0;
        int pos = 0;
        Coordinate head = null;
        Coordinate nearestPoint = null;
        // head is carried over from the previous tail, so each vertex is fetched once.
        for (int i = 0; i < path.size() - 1; i++) {
            if (i == 0) {
                //head点
                head = path.get(i);
                //点与head点重合
                if (head.equals(point)) {
                    return new Pair<>(i, point);
                }
            }
            Coordinate tail = path.get(i + 1);
            //点与tail点重合
            if (tail.equals(point)) {
                return new Pair<>(i + 1, point);
            }

            // Latitude is passed as x and longitude as y.
            Pair<Double, Coordinate> ret = projectOntoSegment(point.latitude, point.longitude,
                    head.latitude, head.longitude, tail.latitude, tail.longitude);
            if (nearestPoint == null) {
                minLength = ret.first;
                pos = i;
                nearestPoint = ret.second;
            } else if (minLength > ret.first) {
                //距离更近的线段
                minLength = ret.first;
                pos = i;
                nearestPoint = ret.second;
            }
            head = tail;
        }
        return new Pair<>(pos, nearestPoint);
    }


    /**
     * Projects P onto segment AB and clamps: dot = AB·AP at or below 0 means P lies before A, at
     * or above |AB|² means past B, else t = dot / |AB|² picks the foot. For A(0,0), B(2,0),
     * P(1,1): dot 2, |AB|² 4, t 0.5, foot (1,0), distance 1. A zero-length segment gives dot 0 and
     * returns A, so no division by zero occurs.
     */
    private static Pair<Double, Coordinate> projectOntoSegment(double px, double py,
                                                               double Ax, double Ay, double Bx, double By) {
        double dot = (Bx - Ax) * (px - Ax) + (By - Ay) * (py - Ay);
        if (dot <= 0) {
            double length = Math.sqrt((px - Ax) * (px - Ax) + (py - Ay) * (py - Ay));//|AP|
            return new Pair<>(length, new Coordinate(Ax, Ay));
        }

        double lenSquared = (Bx - Ax) * (Bx - Ax) + (By - Ay) * (By - Ay);//|AB|^2
        if (dot >= lenSquared) {
            double length = Math.sqrt((px - Bx) * (px - Bx) + (py - By) * (py - By));//|BP|
            return new Pair<>(length, new Coordinate(Bx, By));
        }

        double t = dot / lenSquared;
        //投影点M
        double x = Ax + t * (Bx - Ax);
        double y = Ay + t * (By - Ay);
        double length = Math.sqrt((px - x) * (px - x) + (y - py) * (y - py));//|PM|
        return new Pair<>(length, new Coordinate(x, y));
    }
}
