// Stand-in for AMap search SDK com.amap.api.services.poisearch.PoiSearch: keyword/area search over the
// stand-in place data (Places), answered on the main looper.
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers from the local Places data instead of AMap's online search: it matches keyword and city,
 * drops places outside the bound's radius, slices out the requested page and reports success to
 * the listener.
 */
public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String keyword;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 1;

        /**
         * The type argument is ignored here, so results are not narrowed by place category as
         * AMap's Query does.
         */
        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
            this.city = city;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.radius = radiusInMeters;
        }
    }

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public SearchBound getBound() {
        return bound;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        final ArrayList<PoiItem> pois = new ArrayList<>();
        List<Places.Place> found = Places.find(query.keyword, query.city);
        int from = (query.pageNum - 1) * query.pageSize;
        for (int i = 0; i < found.size(); i++) {
            Places.Place p = found.get(i);
            if (bound != null && Places.distance(bound.center.getLatitude(), bound.center.getLongitude(), p.lat, p.lng) > bound.radius)
                continue;
            pois.add(new PoiItem(p));
        }
        final ArrayList<PoiItem> page = new ArrayList<>(pois.subList(Math.min(from, pois.size()), Math.min(from + query.pageSize, pois.size())));
        final OnPoiSearchListener l = listener;
        Places.post(new Runnable() {
            @Override
            public void run() {
                if (l != null) l.onPoiSearched(new PoiResult(page), AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }
}
