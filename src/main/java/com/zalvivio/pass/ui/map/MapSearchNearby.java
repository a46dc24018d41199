/*
 * Repeats an AMap nearby search every five seconds around a center point and hands each result to
 * a callback supplied by the caller. The constructor registers this object as the search listener
 * and fixes the query's coordinate type, radius, time range and driving-distance mode.
 * startSearchNearby or startSearch posts the first message. SearchHandler then fires the
 * asynchronous search and posts itself again with a 5000 ms delay. The pending message doubles as
 * the running flag, so stopSearchNearby ends the loop by removing that message along with the
 * listener.
 */
package com.zalvivio.pass.ui.map;

import android.os.Handler;
import android.os.Message;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.nearby.NearbySearch;
import com.amap.api.services.nearby.NearbySearchFunctionType;
import com.amap.api.services.nearby.NearbySearchResult;
import com.zalvivio.frame1.base.BaseActivity;

import java.lang.ref.WeakReference;

/**
 * 搜索周围可接订单路线
 */
public class MapSearchNearby implements NearbySearch.NearbyListener {
    /**
     * Created before the query is set up. It holds this object only weakly, so the repeating
     * messages do not keep an abandoned searcher reachable; once it is collected, handleMessage
     * stops posting again.
     */
    private final SearchHandler handler;
    private NearbySearch nearbySearch;
    private NearbySearch.NearbyQuery nearbyQuery;

    private NearbyCallback callback;
    private LatLonPoint centerPoint;

    private static final int RADIUS_RANGE_MIN = 2000;//搜索范围
    private static final int DEFAULT_CACHE_TIME = 60;//默认结果失效时长
    /**
     * This message code triggers each search and, through hasMessages, also tells whether the loop
     * is running.
     */
    private static final int VALUE_MESSAGE_WHAT = 0X25;

    private MapSearchNearby(BaseActivity activity, NearbyCallback callback) {
        this.callback = callback;

        handler = new SearchHandler(this);

        nearbySearch = NearbySearch.getInstance(activity);
        nearbySearch.addNearbyListener(this);

        nearbyQuery = new NearbySearch.NearbyQuery();
        nearbyQuery.setCoordType(1);//设置坐标系类型
        nearbyQuery.setRadius(RADIUS_RANGE_MIN);//查询的半径
        nearbyQuery.setTimeRange(DEFAULT_CACHE_TIME);//查询从现在起，至未来的秒数。比如3600，则查询1小时后消失的点
        nearbyQuery.setType(NearbySearchFunctionType.DRIVING_DISTANCE_SEARCH);//查询方式：驾车距离
    }

    /**
     * 构造器
     *
     * @param activity activity
     * @param callback 数据回调
     * @return MapSearchNearby
     */
    public static MapSearchNearby get(BaseActivity activity, NearbyCallback callback) {
        return new MapSearchNearby(activity, callback);
    }

    /**
     * 启动定时搜索周围
     */
    public void startSearchNearby(LatLonPoint centerPoint) {
        // A pending message means the loop is already scheduled, so a second start is ignored
        // instead of doubling the polling rate. A null centerPoint is not checked and is passed
        // straight to the query.
        if (handler.hasMessages(VALUE_MESSAGE_WHAT) || nearbyQuery == null || nearbySearch == null)
            return;
        nearbyQuery.setCenterPoint(centerPoint);
        // Removing before adding leaves the listener registered after an earlier stopSearchNearby,
        // without this call adding it a second time.
        nearbySearch.removeNearbyListener(this);
        nearbySearch.addNearbyListener(this);
        // Sent with no delay, so the first search runs on the next handler turn; later ones follow
        // from handleMessage.
        handler.sendEmptyMessage(VALUE_MESSAGE_WHAT);
    }

    /**
     * Stores the center for startSearch and also updates the live query, so a running loop
     * searches around the new point from its next run onward.
     */
    public void setSearchCenter(LatLonPoint centerPoint) {
        this.centerPoint = centerPoint;
        nearbyQuery.setCenterPoint(centerPoint);
    }

    public boolean isSearchStarted() {
        return handler.hasMessages(VALUE_MESSAGE_WHAT);
    }

    public void startSearch() {
        startSearchNearby(centerPoint);
    }

    /**
     * Stopping first clears the pending message, which would otherwise make startSearch return
     * early. The new loop uses the stored centerPoint.
     */
    public void restartSearch() {
        stopSearchNearby();
        startSearch();
    }

    /**
     * 关闭定时搜索周围
     */
    public void stopSearchNearby() {
        // Removes the queued next run and the listener; a search already sent no longer delivers
        // a result to the callback.
        handler.removeMessages(VALUE_MESSAGE_WHAT);
        nearbySearch.removeNearbyListener(this);
    }

    @Override
    public void onUserInfoCleared(int i) {
        //清除用户信息回调。
    }

    @Override
    public void onNearbyInfoSearched(NearbySearchResult nearbySearchResult, int resultCode) {
        // Every result is forwarded, including ones whose resultCode reports a failure; the code
        // itself is not passed on.
        if (this.callback != null) {
            callback.onNearbyInfo(nearbySearchResult);
        }
    }

    @Override
    public void onNearbyInfoUploaded(int i) {
        //发送当前高德+设备ID用户信息的回调。
    }

    /**
     * 搜索周围Handler
     */
    private static class SearchHandler extends Handler {
        private WeakReference<MapSearchNearby> searchNearbyWeakReference;

        public SearchHandler(MapSearchNearby searchNearby) {
            this.searchNearbyWeakReference = new WeakReference<>(searchNearby);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == VALUE_MESSAGE_WHAT) {
                MapSearchNearby searchNearby = searchNearbyWeakReference.get();
                if (searchNearby == null)
                    return;
                searchNearby.nearbySearch.searchNearbyInfoAsyn(searchNearby.nearbyQuery);
                // The next search is sent 5000 ms later whether or not this asynchronous search
                // has returned yet.
                this.sendEmptyMessageDelayed(VALUE_MESSAGE_WHAT, 5000);//每5秒重复搜索一次
            }
        }
    }

    public interface NearbyCallback {
        void onNearbyInfo(NearbySearchResult searchResult);
    }
}
