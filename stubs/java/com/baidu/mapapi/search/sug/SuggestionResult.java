// Stand-in for the Baidu search SDK (com.baidu.mapapi.search): the suggestions for a keyword.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class SuggestionResult extends SearchResult {
    private final List<SuggestionInfo> allSuggestions;

    SuggestionResult(List<SuggestionInfo> allSuggestions) {
        this.allSuggestions = allSuggestions;
        if (allSuggestions == null) {
            error = ERRORNO.RESULT_NOT_FOUND;
        }
    }

    /** null when nothing was found. */
    public List<SuggestionInfo> getAllSuggestions() {
        return allSuggestions;
    }

    public static class SuggestionInfo {
        public String key;
        public String city;
        public String district;
        public String address;
        public String uid;
        public LatLng pt;

        @Override
        public String toString() {
            return "SuggestionInfo{key='" + key + "', city='" + city + "', district='" + district
                    + "', address='" + address + "', uid='" + uid + "', pt=" + pt + "}";
        }
    }
}
