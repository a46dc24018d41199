/*
 * Moves one AMap marker along a polyline, one linear ValueAnimator per segment. setPath queues the
 * target points with a parallel queue of segment lengths and puts the marker on the first point,
 * creating it if needed; startMoving or resumeMoving pops one point and its length, animates for
 * length over speed, and the end callback chains to the next segment until the queues are empty,
 * when finishMove turns the marker to the last heading. Pausing cancels the animator, and the
 * cancel callback re-queues the unfinished target with its straight-line distance from the marker.
 * Progress reaches the MoveListener as remaining and total distance.
 */
package com.zalvivio.pass.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.util.Log;
import android.view.animation.LinearInterpolator;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SmoothMarkerMover {
    private AMap map;

    //路径距离列表
    private LinkedList<Double> segmentDistances = new LinkedList<>();
    /**
     * After setPath the first point is taken off to place the marker, so this holds only targets
     * still ahead; segmentDistances holds the distance to each of them, and both queues are polled
     * and pushed back together to stay aligned.
     */
    private LinkedList<LatLng> pathPoints = new LinkedList<>();
    /**
     * Both end points are set only by a path of two or more points; a shorter path keeps the
     * previous values.
     */
    private LatLng lastPoint; // 路线最后一个点，小车的最终位置
    private LatLng secondLastPoint;//路线倒数第二个点

    private LatLng nextPoint; // 将要去向的点
    private LatLng currentPosition;

    // 速度，千米/小时
    private float speed;

    private double totalDistance = 0;//总路程
    /**
     * Lowered by a whole segment at each normal end and by passedDistance after a cancel;
     * passedDistance is the part of the current segment covered, and segmentRemaining is their
     * difference as reported to the listener.
     */
    private double remainingDistance = 0;//剩余路程
    private double passedDistance;
    private double segmentRemaining;


    // 小车
    private Marker marker = null;
    // 小车图标
    private BitmapDescriptor icon;
    /**
     * Set when the marker is created before an icon exists, so updateMarkerIcon applies one later.
     */
    private boolean iconPending = false;

    private ValueAnimator animator;
    // 是否被外部重置暂停移动
    private boolean wasCancelled = false;
    // 是否外部暂停移动
    private boolean paused = true;

    // 监听器，通知外部目前移动进度
    private MoveListener listener;


    public SmoothMarkerMover(AMap aMap) {
        map = aMap;
    }


    /**
     * 设置小车的起始位置
     */
    public void setPosition(LatLng position) {
        // A null position is ignored; a single point makes a path with no segments and a total of
        // 0.
        if (position != null) {
            List<LatLng> path = new ArrayList<>();
            path.add(position);
            setPath(path);
        }
    }

    /**
     * 更新小车的移动轨迹，这个方法只是更新移动轨迹，并不直接触发小车的移动
     * 所以一般需要在这个方法前或后，触发{@link #startMoving()}
     */
    public void setPath(List<LatLng> points) {
        // points must hold at least one element, since removeFirst below throws on an empty queue;
        // the caller's list is copied element by element, not kept.
        this.pathPoints.clear();
        for (LatLng point : points) {
            this.pathPoints.add(point);
        }
        if (points.size() > 1) {
            lastPoint = points.get(points.size() - 1);
            secondLastPoint = points.get(points.size() - 2);
        }

        //记录路程列表
        this.segmentDistances.clear();
        totalDistance = 0;
        // n points give n-1 distances from AMapUtils.calculateLineDistance, in metres.
        for (int i = 0; i < points.size() - 1; i++) {
            double distance = AMapUtils.calculateLineDistance(points.get(i), points.get(i + 1));
            segmentDistances.add(distance);
            totalDistance += distance;
        }
        remainingDistance = totalDistance;

        // 设置新的初始点
        LatLng firstPoint = this.pathPoints.removeFirst();
        if (null != marker) {
            // 首先检查原来有没有marker,如果有，更新其位置
            marker.setPosition(firstPoint);
            updateMarkerIcon();
        } else {
            if (null == icon) {
                iconPending = true;
            }
            marker = map.addMarker(new MarkerOptions()
                    .position(firstPoint)
                    .icon(this.icon)
                    .title("")
                    .anchor(0.5f, 0.5f)
            );
        }
    }

    // 更新标记的图标
    private void updateMarkerIcon() {
        if (iconPending) {
            if (null == icon) {
                iconPending = true;
            } else {
                this.marker.setIcon(this.icon);
                iconPending = false;
            }
        }
    }

    /**
     * 设置移动的速度，千米/小时
     *
     * @param kilometersPerHour 速度，千米/小时
     */
    public void setSpeed(float kilometersPerHour) {
        // Takes effect when the next segment starts; changeSpeed applies it to the segment in
        // progress.
        this.speed = kilometersPerHour;
    }

    /**
     * 开启移动
     */
    public void startMoving() {
        // Does nothing when there is no target left or a segment is still moving.
        if (!(pathPoints.size() < 1)) {
            // Returning while an animator runs avoids two animations driving the marker at once.
            if (animator != null && animator.isRunning()) {
                return;
            }
            paused = false;
            moveToNextSegment();
        }
    }

    // 动画到下一个路径点
    private void moveToNextSegment() {
        if (pathPoints.size() < 1) {
            finishMove();
        } else {
            // Polling the length here and the point below keeps the queues in step. Duration is
            // metres over km/h times 3600, which comes out in milliseconds: 100 m at 36 km/h lasts
            // 10000 ms. With speed 0 the quotient is infinite and the cast gives Long.MAX_VALUE.
            final double segmentDistance = segmentDistances.poll();
            //计算两个路径点之间的移动时间
            long animDuration = (long) (segmentDistance / speed * 60 * 60);

            // Starts from the marker's current position, not the previous path point, which lets a
            // re-queued target resume from where a cancel left the marker.
            LatLng start = marker.getPosition();
            nextPoint = pathPoints.poll();
            Log.d("ContentValues", "next: " + nextPoint.toString());

            final LngLatPoint startPoint = new LngLatPoint(start.longitude, start.latitude);
            final LngLatPoint endPoint = new LngLatPoint(nextPoint.longitude, nextPoint.latitude);

            float rotateAngle = calculateBearing(start, nextPoint);
            // calculateBearing gives degrees clockwise from north; the marker angle is 360 minus
            // that plus the camera bearing, so heading east with an unrotated map sets 270.
            marker.setRotateAngle(360 - rotateAngle + map.getCameraPosition().bearing);

            animator = ValueAnimator.ofObject(new PointEvaluator(),
                    startPoint, endPoint);
            animator.setDuration(animDuration);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    LngLatPoint pp = (LngLatPoint) valueAnimator.getAnimatedValue();
                    currentPosition = new LatLng(pp.getLatitude(), pp.getLongitude());
                    Log.d("ContentValues", "current: " + startPoint.toString());
                    marker.setPosition(currentPosition);

                    // Share of the segment covered, scaled by elapsed time: 4 s into a 100 m, 10 s
                    // segment is 40 m, so with 300 m remaining the listener gets 260.
                    passedDistance = segmentDistance * valueAnimator.getCurrentPlayTime() / animDuration;
                    segmentRemaining = remainingDistance - passedDistance;

                    if (listener != null) {
                        if (segmentRemaining < 0) {
                            segmentRemaining = 0;
                        }
                        listener.onProgress(segmentRemaining, totalDistance);
                    }
                }
            });

            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // On a cancel Android calls onAnimationCancel before this, so the unfinished
                    // part is already re-queued and only passedDistance is taken off; paused is
                    // set before the cancel, which stops the chain.
                    if (!wasCancelled) {
                        // 修改剩余路程
                        remainingDistance -= segmentDistance;
                    } else {
                        remainingDistance -= passedDistance;
                    }

                    if (!paused) {
                        moveToNextSegment();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    wasCancelled = true;
                    // The interrupted target goes back to the head of the queue with its
                    // straight-line distance from where the marker stopped.
                    pathPoints.addFirst(nextPoint);
                    double distance = AMapUtils.calculateLineDistance(marker.getPosition(), pathPoints.get(0));
                    segmentDistances.addFirst(distance);
                }
            });
            animator.start();
        }
    }

    /**
     * Notifies the listener first, then, for a path of two or more points, turns the marker along
     * the last segment and snaps it to the final point.
     */
    private void finishMove() {
        if (listener != null) {
            listener.onPathFinished();
        }
        if (secondLastPoint == null || lastPoint == null) {
            return;
        }
        // 将小车转向到路线中最末端的角度
        float rotateAngle = calculateBearing(secondLastPoint, lastPoint);
        marker.setRotateAngle(360 - rotateAngle + map.getCameraPosition().bearing);
        marker.setPosition(lastPoint);
    }


    /**
     * Planar heading from raw degree differences, atan2 of the longitude change over the latitude
     * change, in the range -180 to 180.
     */
    private float calculateBearing(LatLng start, LatLng end) {
        double startLatitude = start.latitude;
        double endLatitude = end.latitude;
        double startLongitude = start.longitude;
        double endLongitude = end.longitude;
        float bearing = (float) (Math.atan2(endLongitude - startLongitude, endLatitude - startLatitude) / Math.PI * 180.0);
        return bearing;
    }

    /**
     * 暂停移动
     */
    public void pauseMoving() {
        // paused is set before the cancel so the end callback does not start the next segment.
        if (!paused) {
            paused = true;
            animator.cancel();
        }
    }

    /**
     * 暂停移动
     */
    public void pauseMoving2() {
        if (!paused) {
            paused = true;
            animator.cancel();
        }
    }

    /**
     * 改变速度
     */
    public void changeSpeed(float speed) {
        // Pausing re-queues the rest of the segment and resuming restarts it at the new speed from
        // the marker's position; if the mover was already paused, this still starts it moving.
        pauseMoving2();
        this.speed = speed;
        resumeMoving();
    }


    /**
     * 恢复移动
     */
    public void resumeMoving() {
        // Unlike startMoving this does not check for a running animator, and an empty queue goes
        // straight to finishMove.
        if (paused) {
            paused = false;
            moveToNextSegment();
        }
    }

    /**
     * 从map中获取marker实例
     */
    public Marker getMarker() {
        return marker;
    }

    /**
     * 获取当前的位置
     */
    public LatLng getPosition() {
        return this.marker == null ? null : marker.getPosition();
    }

    /**
     * 释放掉资源
     */
    public void destroy() {
        pauseMoving();
        if (icon != null) {
            icon.recycle();
        }
        if (marker != null) {
            marker.destroy();
            marker = null;
        }

        pathPoints.clear();
        segmentDistances.clear();
    }

    public void setIcon(BitmapDescriptor icon) {
        // The previous descriptor is recycled before the new one replaces it, and an existing
        // marker switches at once.
        if (this.icon != null) {
            this.icon.recycle();
        }
        this.icon = icon;
        if (this.marker != null) {
            this.marker.setIcon(icon);
        }
    }

    public void setMarkerRotation(float rotation) {
        if (this.marker != null) {
            // Unlike the moving code, this angle ignores the camera bearing.
            this.marker.setRotateAngle(360 - rotation);
        }
    }

    public void setVisible(boolean visible) {
        if (this.marker != null) {
            this.marker.setVisible(visible);
        }

    }

    public void setListener(MoveListener listener) {
        this.listener = listener;
    }

    /**
     * onProgress fires on every animation frame with the distance left, clamped at 0;
     * onPathFinished fires when the queue is drained.
     */
    public interface MoveListener {
        /**
         * 小车移动的进度监听
         *
         * @param remainingDistance 剩余的移动距离，这个会一直变化，逐渐减少到0
         * @param totalDistance     从路线中的起点到终点的距离
         */
        void onProgress(double remainingDistance, double totalDistance);

        void onPathFinished();
    }
}
