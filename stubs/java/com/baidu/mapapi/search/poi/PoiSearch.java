// Stand-in for the Baidu search SDK (com.baidu.mapapi.search): nearby POI search over the stand-in's
// place list (name or address containing the keyword, within the radius, nearest first), answered
// on the main thread.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.standin.PlaceBook;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchNearby(final PoiNearbySearchOption option) {
        if (option == null || option.location == null || option.keyword == null) {
            return false;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(find(option));
                }
            }
        });
        return true;
    }

    private static PoiResult find(PoiNearbySearchOption option) {
        String key = option.keyword.trim();
        List<PoiInfo> matches = new ArrayList<>();
        for (PlaceBook.Place place : PlaceBook.near(option.location.latitude, option.location.longitude, option.radius, false)) {
            // A plain substring test on name and address. In the SDK, the Baidu service answers
            // the search.
            if (!key.isEmpty() && (place.name.contains(key) || place.address.contains(key))) {
                matches.add(PoiInfo.of(place));
            }
        }
        int from = option.pageNum * option.pageCapacity;
        if (from >= matches.size()) {
            return new PoiResult(null, matches.size());
        }
        int to = Math.min(matches.size(), from + option.pageCapacity);
        return new PoiResult(new ArrayList<>(matches.subList(from, to)), matches.size());
    }

    public void destroy() {
        listener = null;
        main.removeCallbacksAndMessages(null);
    }
}
