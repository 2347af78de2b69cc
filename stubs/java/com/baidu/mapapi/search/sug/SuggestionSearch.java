// Stand-in for the Baidu search SDK (com.baidu.mapapi.search): suggestions from the stand-in's place
// list: a city named by the keyword first, then places whose name or address holds it (those in the
// request's city before the others), answered on the main thread.
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.standin.PlaceBook;

import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {
    private static final int MAX_SUGGESTIONS = 10;

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetSuggestionResultListener listener;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public boolean requestSuggestion(final SuggestionSearchOption option) {
        if (option == null || option.keyword == null || option.city == null) {
            return false;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetSuggestionResult(find(option));
                }
            }
        });
        return true;
    }

    private static SuggestionResult find(SuggestionSearchOption option) {
        String key = option.keyword.trim();
        String city = PlaceBook.cityKey(option.city);
        List<PlaceBook.Place> cities = new ArrayList<>();
        List<PlaceBook.Place> inCity = new ArrayList<>();
        List<PlaceBook.Place> elsewhere = new ArrayList<>();
        for (PlaceBook.Place place : PlaceBook.places()) {
            if (key.isEmpty()) {
                break;
            }
            if (place.city) {
                if (PlaceBook.cityKey(place.name).equals(PlaceBook.cityKey(key))) {
                    cities.add(place);
                }
            } else if (place.name.contains(key) || place.address.contains(key)) {
                (PlaceBook.cityKey(place.cityName).equals(city) ? inCity : elsewhere).add(place);
            }
        }
        List<SuggestionResult.SuggestionInfo> list = new ArrayList<>();
        List<PlaceBook.Place> ordered = new ArrayList<>(cities);
        ordered.addAll(inCity);
        ordered.addAll(elsewhere);
        for (PlaceBook.Place place : ordered) {
            if (list.size() == MAX_SUGGESTIONS) {
                break;
            }
            SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
            info.key = place.name;
            info.city = place.cityName;
            info.district = place.district;
            info.address = place.address;
            info.uid = place.uid;
            info.pt = new LatLng(place.lat, place.lng);
            list.add(info);
        }
        return new SuggestionResult(list.isEmpty() ? null : list);
    }

    public void destroy() {
        listener = null;
        main.removeCallbacksAndMessages(null);
    }
}
